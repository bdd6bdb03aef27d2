/*
 * Wraps a BoostingApplication in a JavaFX SwingNode under "Boosting". The node and the application
 * are each created on first use and reused afterwards. start hands both to wrapLegacyApplication
 * on the Swing event thread. stop and restart perform no work.
 */
package applications6034;

import boosting.applications.BoostingApplication;

import velnoTro.FXApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

public class FXBoosting extends FXApplication {

	BoostingApplication application;
	private SwingNode view;

	@Override
	public SwingNode getView() {
		if (view == null) {
			view = new SwingNode();
		}
		return view;
	}

	public BoostingApplication getApplication() {
		if (application == null) {
			application = new BoostingApplication();
		}
		return application;
	}

	// This is the label on the navigation bar item
	@Override
	public String getNavigationBarItem() {
		return "Boosting";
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
