/*
 * Provides a Swing "Speed" menu of four plain items that set a frames-per-second value. getPause
 * turns that value into milliseconds per frame. The items are not grouped, so the menu shows no
 * current choice. It starts at 4 fps, which is a 250 ms pause.
 */
package utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class SpeedMenu extends JMenu {
	Integer unlimited = 10000;
	Integer fps = 4;
	JMenuItem slowItem = new JMenuItem("1 frame/sec");
    JMenuItem mediumItem = new JMenuItem("4 frames/sec");
    JMenuItem mediumFastItem = new JMenuItem("30 frames/sec");
    JMenuItem fastItem = new JMenuItem("No delay");
	
	public SpeedMenu() {
		super("Speed");
		this.add(slowItem);
		LocalActionListener listener = new LocalActionListener();
		slowItem.addActionListener(listener);		
		this.add(mediumItem);
		mediumItem.addActionListener(listener);
		this.add(mediumFastItem);
		mediumFastItem.addActionListener(listener);
		this.add(fastItem);
		fastItem.addActionListener(listener);	
	}
	
	/**
	 * Integer division: 1 gives 1000, 4 gives 250, 30 gives 33, and 1000 ("No delay") still gives
	 * a 1 ms pause.
	 */
	public int getPause() {
		return 1000/fps;
	}
	
	public int getFps() {
		return fps;
	}
	
	/**
	 * One listener is shared by all four items and tells them apart by source identity.
	 */
	class LocalActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source == slowItem) fps = 1;
			else if (source == mediumItem) fps = 4;
			else if (source == mediumFastItem) fps = 30;
			else if (source == fastItem) fps = 1000;
		}
	}
}
