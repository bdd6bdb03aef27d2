/*
 * Wraps an ArtShowApplication in a JavaFX SwingNode labelled "Sculpture calculations". The view
 * and the application are each built on first use and then reused, and construction is announced
 * through Mark.say. start defers wrapLegacyApplication to the Swing event thread. stop and restart
 * have no effect.
 */
package applications6034;

import bayes.applications.ArtShowApplication;

import velnoTro.FXApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

import utilities.Mark;

public class FXBayesianArtShow extends FXApplication {

	ArtShowApplication application;
	private SwingNode view;

	@Override
	public SwingNode getView() {
		if (view == null) {
			view = new SwingNode();
		}
		return view;
	}

	public ArtShowApplication getApplication() {
		if (application == null) {
			application = new ArtShowApplication();
			Mark.say("Constructing", application.getClass());
		}
		return application;
	}

	// This is the label on the navigation bar item
	@Override
	public String getNavigationBarItem() {
		return "Sculpture calculations";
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
