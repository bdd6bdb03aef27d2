package applications6034;

import velnoTro.FXApplication;

import games.applications.GameTreeApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

/**
 * Wrap GameTreeApplication into FXApplication
 */
public class FXGameTree extends FXApplication {
	GameTreeApplication application;
	private SwingNode view;

	@Override
	public SwingNode getView() {
		// Created once; the same node is handed to every wrap.
		if (view == null)
			view = new SwingNode();
		return view;
	}

	/**
	 * Return an instance of GameTreeApplication, lazy load it if necessary
	 */
	public GameTreeApplication getApplication() {
		// Built on the first call; every later call returns the same instance.
		if (application == null)
			application = new GameTreeApplication();

		return application;
	}

	// This is the label on the navigation bar item
	@Override
	public String getNavigationBarItem() {
		return "Games";
	}

	@Override
	public void start() {
		// The wrap runs later on the Swing event thread, after start has returned.
		SwingUtilities.invokeLater(
			() -> {
				wrapLegacyApplication(getView(), getApplication());
			} 

		);
	}

	@Override
	public void stop() {}
	
	@Override
	public void restart() {
		
	}

}
