/*
 * Wraps a LegacyApplication in a 1000 by 500 frame, with its view in the center, plus its control
 * bar to the north and its choice column to the east when the app supplies them. The frame is made
 * visible before app.start() is called.
 */
package lanteNix;

import torvaTor.LegacyApplication;
import torvaTor.LegacyApplicationStartException;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Just make a frame with minimal, fixed layout.
 */
public class MiniWrapper {

	LegacyApplication app;
	public MiniWrapper(LegacyApplication app){
		this.app=app;
	}
	
	public void runLegacyApplication() throws LegacyApplicationStartException {
		JFrame frame = new JFrame();
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		frame.getContentPane().add(panel);
		frame.setBounds(0, 0, 1000, 500);
		panel.add(app.getView(), BorderLayout.CENTER);
		if (app.getControlBar() != null) {
			panel.add(app.getControlBar(), BorderLayout.NORTH);
		}
		if (app.getChoiceColumn() != null) {
			panel.add(app.getChoiceColumn(), BorderLayout.EAST);
		}
		frame.setVisible(true);
		app.start();
	}
}
