/*
 * Hosts a CircleArtApplication inside a SwingNode labelled "Circle art". getView and
 * getApplication each build their object once and return it on later calls, and Mark.say reports
 * the first construction. start runs wrapLegacyApplication on the Swing event thread. stop and
 * restart do nothing.
 */
package applications6034;

import art.CircleArtApplication;

import velnoTro.FXApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

import utilities.Mark;

public class FXCircleArt extends FXApplication {

	CircleArtApplication application;
	private SwingNode view;

	@Override
	public SwingNode getView() {
		if (view == null) {
			view = new SwingNode();
		}
		return view;
	}

	public CircleArtApplication getApplication() {
		if (application == null) {
			application = new CircleArtApplication();
			Mark.say("Constructing", application.getClass());
		}
		return application;
	}

	// This is the label on the navigation bar item
	@Override
	public String getNavigationBarItem() {
		return "Circle art";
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
