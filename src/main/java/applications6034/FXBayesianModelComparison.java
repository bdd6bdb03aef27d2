/*
 * Shows a BayesianModelComparisonApplication through a JavaFX SwingNode under "Model comparison".
 * Both the node and the application are created lazily and kept for later calls, and Mark.say
 * reports the construction. start schedules wrapLegacyApplication with the two objects on the
 * Swing event thread. stop and restart do nothing.
 */
package applications6034;

import bayes.applications.BayesianModelComparisonApplication;

import velnoTro.FXApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

import utilities.Mark;

public class FXBayesianModelComparison extends FXApplication {

	BayesianModelComparisonApplication application;
	private SwingNode view;

	@Override
	public SwingNode getView() {
		if (view == null) {
			view = new SwingNode();
		}
		return view;
	}

	public BayesianModelComparisonApplication getApplication() {
		if (application == null) {
			application = new BayesianModelComparisonApplication();
			Mark.say("Constructing", application.getClass());
		}
		return application;
	}

	// This is the label on the navigation bar item
	@Override
	public String getNavigationBarItem() {
		return "Model comparison";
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
