package applications6034;

import velnoTro.FXApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

import neighbors.applications.NearestNeighborsApplication;

import utilities.Mark;

/**
 * Shows the Swing NearestNeighborsApplication inside a SwingNode.
 */
public class FXNearestNeighbors extends FXApplication {

	NearestNeighborsApplication application;
	private SwingNode view;

	@Override
	public SwingNode getView() {
		if (view == null) {
			view = new SwingNode();
		}
		return view;
	}

	public NearestNeighborsApplication getApplication() {
		// Built on the first call and reused after that, so the log line appears once.
		if (application == null) {
			application = new NearestNeighborsApplication();
			Mark.say("Constructing", application.getClass());
		}
		return application;
	}

	// This is the label on the navigation bar item
	@Override
	public String getNavigationBarItem() {
		return "Nearest neighbors";
	}

	@Override
	public void start() {
		// Queued for the Swing event thread, so start returns before the wrap runs.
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
