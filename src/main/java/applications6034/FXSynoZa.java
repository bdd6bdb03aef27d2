/*
 * Wraps a SynoZaApplication in a JavaFX SwingNode under "Cross-model clustering". getView and
 * getApplication each construct their object on the first call and return that same object on
 * later calls. start passes both to wrapLegacyApplication on the Swing event thread. stop and
 * restart are empty.
 */
package applications6034;

import synoZa.SynoZaApplication;

import velnoTro.FXApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

/**
 * Shows the Swing SynoZaApplication inside a SwingNode.
 */
public class FXSynoZa extends FXApplication {

	SynoZaApplication application;
	private SwingNode view;

	@Override
	public SwingNode getView() {
		if (view == null) {
			view = new SwingNode();
		}
		return view;
	}

	public SynoZaApplication getApplication() {
		if (application == null) {
			application = new SynoZaApplication();
		}
		return application;
	}

	// This is the label on the navigation bar item
	@Override
	public String getNavigationBarItem() {
		return "Cross-model clustering";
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
