/*
 * Embeds a DogBarkingApplication in a SwingNode labelled "Dog barking calculations". getView and
 * getApplication create their objects the first time they are called and return the same ones
 * afterwards. start runs wrapLegacyApplication on the Swing event thread. stop and restart leave
 * everything unchanged.
 */
package applications6034;

import bayes.applications.DogBarkingApplication;

import velnoTro.FXApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

import utilities.Mark;

public class FXBayesianDogBarking extends FXApplication {

	DogBarkingApplication application;
	private SwingNode view;

	@Override
	public SwingNode getView() {
		if (view == null) {
			view = new SwingNode();
		}
		return view;
	}

	public DogBarkingApplication getApplication() {
		if (application == null) {
			application = new DogBarkingApplication();
			Mark.say("Constructing", application.getClass());
		}
		return application;
	}

	// This is the label on the navigation bar item
	@Override
	public String getNavigationBarItem() {
		return "Dog barking calculations";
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
