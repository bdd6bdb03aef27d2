package applications6034;

import velnoTro.FXApplication;

import ga.applications.GeneticAlgorithmsApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

/**
 * Wrap GeneticAlgorithmsApplication into FXApplication
 */
public class FXGeneticAlgorithms extends FXApplication {
	GeneticAlgorithmsApplication application;
	private SwingNode view;

	@Override
	public SwingNode getView() {
		// Created once; the same node is handed to every wrap.
		if (view == null)
			view = new SwingNode();
		return view;
	}

	/**
	 * Return an instance of GeneticAlgorithmsApplication, lazy load it if necessary
	 */
	public GeneticAlgorithmsApplication getApplication() {
		// Built on the first call; every later call returns the same instance.
		if (application == null)
			application = new GeneticAlgorithmsApplication();

		return application;
	}

	// This is the label on the navigation bar item
	@Override
	public String getNavigationBarItem() {
		return "Gentic algorithms";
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
	public void stop() {}
	
	@Override
	public void restart() {
		
	}

}
