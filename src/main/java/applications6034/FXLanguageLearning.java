/*
 * Wraps a LanguageLearningApplication in a JavaFX SwingNode under the label returned below. The
 * node and the application are each constructed the first time they are requested and then reused,
 * with Mark.say reporting the construction. start hands both to wrapLegacyApplication on the Swing
 * event thread. stop and restart are empty.
 */
package applications6034;

import velnoTro.FXApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

import galdelin.applications.LanguageLearningApplication;

import utilities.Mark;

public class FXLanguageLearning extends FXApplication {

	LanguageLearningApplication application;
	private SwingNode view;

	@Override
	public SwingNode getView() {
		if (view == null) {
			view = new SwingNode();
		}
		return view;
	}

	public LanguageLearningApplication getApplication() {
		if (application == null) {
			application = new LanguageLearningApplication();
			Mark.say("Constructing", application.getClass());
		}
		return application;
	}

	// This is the label on the navigation bar item
	@Override
	public String getNavigationBarItem() {
		return "Kirby XXX";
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
