/*
 * Shows an OptimalSearchApplication inside a SwingNode under "Optimal search". Both objects are
 * created lazily, once each. start wraps them on the Swing event thread and then clicks bBItem.
 * restart repeats that click without wrapping again.
 */
package applications6034;

import velnoTro.FXApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

import search.applications.OptimalSearchApplication;

public class FXOptimalSearch extends FXApplication {

	OptimalSearchApplication application;
	private SwingNode view;

	@Override
	public SwingNode getView() {
		if (view == null) {
			view = new SwingNode();
		}
		return view;
	}

	public OptimalSearchApplication getApplication() {
		if (application == null) {
			application = new OptimalSearchApplication();
		}
		return application;
	}
	
	@Override
	public String getNavigationBarItem() {
		return "Optimal search";
	}
	
	@Override
	public void start() {
		SwingUtilities.invokeLater(
				() -> {
					wrapLegacyApplication(getView(), getApplication());
					// bBItem is cleared first so that doClick starts from a known state. doClick
					// runs its click handling on this event thread, after the wrapping call has
					// returned.
					getApplication().bBItem.setSelected(false);
					getApplication().bBItem.doClick();
				}
		);
	}

	@Override
	public void stop() {
	}

	@Override
	public void restart() {
		// Same reset as start, run later on the Swing event thread.
		SwingUtilities.invokeLater(
				() -> {
					getApplication().bBItem.setSelected(false);
					getApplication().bBItem.doClick();
				}
		);
	}

}
