/*
 * Embeds a CoinModelingApplication in a JavaFX SwingNode under "Coin modeling". The view and the
 * application are each built on first request and reused afterwards, with the construction
 * reported through Mark.say. start defers the wrapLegacyApplication call to the Swing event
 * thread. stop and restart are empty.
 */
package applications6034;

import bayes.applications.CoinModelingApplication;

import velnoTro.FXApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

import utilities.Mark;

public class FXCoinModeling extends FXApplication {

	CoinModelingApplication application;
	private SwingNode view;

	@Override
	public SwingNode getView() {
		if (view == null) {
			view = new SwingNode();
		}
		return view;
	}

	public CoinModelingApplication getApplication() {
		if (application == null) {
			application = new CoinModelingApplication();
			Mark.say("Constructing", application.getClass());
		}
		return application;
	}

	// This is the label on the navigation bar item
	@Override
	public String getNavigationBarItem() {
		return "Coin modeling";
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
