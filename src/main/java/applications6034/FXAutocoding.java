/*
 * Hosts an AutocodingApplication inside a JavaFX SwingNode. The node and the application are each
 * created on first request and reused afterwards, and the first construction is reported through
 * Mark.say. start queues the wrapLegacyApplication call onto the Swing event thread. stop and
 * restart are empty.
 */
package applications6034;

import lanteNix.AutocodingApplication;

import velnoTro.FXApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

import utilities.Mark;

public class FXAutocoding extends FXApplication {

	AutocodingApplication application;
	private SwingNode view;

	@Override
	public SwingNode getView() {
		if (view == null) {
			view = new SwingNode();
		}
		return view;
	}

	/**
	 * Return an instance of AutocodingApplication, lazy load it if necessary
	 */
	public AutocodingApplication getApplication() {
		if (application == null) {
			application = new AutocodingApplication();
			Mark.say("Constructing", application.getClass());
		}
		return application;
	}

	@Override
	public String getNavigationBarItem() {
		return "Auto coding";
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
