/*
 * Puts a BasicSearchApplication into a SwingNode and drives two of its menu items into a set
 * state. Both the node and the application are created lazily, once. start wraps them on the Swing
 * event thread and then clicks noFilter and depthItem. restart repeats only the clicks, on the
 * already wrapped application.
 */
package applications6034;

import velnoTro.FXApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

import search.applications.BasicSearchApplication;

import utilities.Mark;

public class FXBasicSearch extends FXApplication {

	BasicSearchApplication application;
	private SwingNode view;

	@Override
	public SwingNode getView() {
		if (view == null) {
			view = new SwingNode();
		}
		return view;
	}

	public BasicSearchApplication getApplication() {
		if (application == null) {
			application = new BasicSearchApplication();
		}
		return application;
	}

	// This is the label on the navigation bar item
	@Override
	public String getNavigationBarItem() {
		return "Basic search";
	}

	@Override
	public void start() {
		Mark.say("Start basic search");
		SwingUtilities.invokeLater(
				() -> {
					wrapLegacyApplication(getView(), getApplication());
					// Each item is cleared first so the following doClick starts from a known
					// state. doClick then runs the item's click handling and listeners on this
					// event thread, after the wrapping call above has returned.
					getApplication().noFilter.setSelected(false);
					getApplication().noFilter.doClick();
					getApplication().depthItem.setSelected(false);
					getApplication().depthItem.doClick();
				}

				);
	}

	@Override
	public void stop() {
	}

	@Override
	public void restart() {
		Mark.say("Restart basic search");
		// Same reset as start, run on the Swing event thread.
		SwingUtilities.invokeLater(
				() -> {
					getApplication().noFilter.setSelected(false);
					getApplication().noFilter.doClick();
					getApplication().depthItem.setSelected(false);
					getApplication().depthItem.doClick();
				}

				);
	}

}
