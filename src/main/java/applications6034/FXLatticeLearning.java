/*
 * Hosts a LatticeLearningApplication in a SwingNode labelled "Lattice learning". getView and
 * getApplication build their objects lazily and keep them for later calls, and Mark.say reports
 * the application's construction. start runs wrapLegacyApplication on the Swing event thread. stop
 * and restart have no effect.
 */
package applications6034;

import velnoTro.FXApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

import lattice.LatticeLearningApplication;

import utilities.Mark;

public class FXLatticeLearning extends FXApplication {

	LatticeLearningApplication application;
	private SwingNode view;

	@Override
	public SwingNode getView() {
		if (view == null) {
			view = new SwingNode();
		}
		return view;
	}

	public LatticeLearningApplication getApplication() {
		if (application == null) {
			application = new LatticeLearningApplication();
			Mark.say("Constructing", application.getClass());
		}
		return application;
	}

	// This is the label on the navigation bar item
	@Override
	public String getNavigationBarItem() {
		return "Lattice learning";
	}

	@Override
	public void start() {
		SwingUtilities.invokeLater(
				() -> {
					wrapLegacyApplication(getView(), getApplication());
				}

				);
	}

	@Override
	public void stop() {
	}

	@Override
	public void restart() {
	}

}
