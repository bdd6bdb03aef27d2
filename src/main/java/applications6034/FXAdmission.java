/*
 * Embeds an AdmissionApplication in a JavaFX SwingNode shown under the label below. getView and
 * getApplication each build their object on the first call and return that same object afterwards.
 * start passes both to wrapLegacyApplication on the Swing event thread. stop and restart do
 * nothing.
 */
package applications6034;

import bayes.applications.AdmissionApplication;

import velnoTro.FXApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

import logging.Mark;

public class FXAdmission extends FXApplication {

	AdmissionApplication application;
	private SwingNode view;

	@Override
	public SwingNode getView() {
		if (view == null) {
			view = new SwingNode();
		}
		return view;
	}

	public AdmissionApplication getApplication() {
		if (application == null) {
			application = new AdmissionApplication();
			Mark.say("Constructing", application.getClass());
		}
		return application;
	}

	// This is the label on the navigation bar item
	@Override
	public String getNavigationBarItem() {
		return "Admission XXX";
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
