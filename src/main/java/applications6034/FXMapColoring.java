/*
 * Embeds a MapColoringApplication in a SwingNode labelled "Map coloring". The node and the
 * application are each built on first use and then reused. start wraps them on the Swing event
 * thread. restart forwards to the application's own restart.
 */
package applications6034;

import velnoTro.FXApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

import search.applications.MapColoringApplication;

public class FXMapColoring extends FXApplication {
	MapColoringApplication application;
	private SwingNode view;

	@Override
	public SwingNode getView() {
		if (view == null)
			view = new SwingNode();
		return view;
	}

	/**
	 * Return an instance of MapColoringApplication, lazy load it if necessary
	 */
	public MapColoringApplication getApplication() {
		if (application == null)
			application = new MapColoringApplication();

		return application;
	}

	@Override
	public String getNavigationBarItem() {
		return "Map coloring";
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
		// If start has not run yet, getApplication builds the application at this point. The
		// application's restart then runs on the Swing event thread.
		SwingUtilities.invokeLater(
		    () -> getApplication().restart());
	}

}
