/*
 * Embeds a LogisticCurveFittingApplication in a JavaFX SwingNode under "Logistic curve fitting".
 * The view and the application are each created on first request and reused afterwards, with the
 * construction reported through Mark.say. start queues wrapLegacyApplication onto the Swing event
 * thread. stop and restart do nothing.
 */
package applications6034;

import lanteNix.LogisticCurveFittingApplication;

import velnoTro.FXApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

import utilities.Mark;

public class FXLogisticCurveFitting extends FXApplication {

	LogisticCurveFittingApplication application;
	private SwingNode view;

	@Override
	public SwingNode getView() {
		if (view == null) {
			view = new SwingNode();
		}
		return view;
	}

	public LogisticCurveFittingApplication getApplication() {
		if (application == null) {
			application = new LogisticCurveFittingApplication();
			Mark.say("Constructing", application.getClass());
		}
		return application;
	}

	// This is the label on the navigation bar item
	@Override
	public String getNavigationBarItem() {
		return "Logistic curve fitting";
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
