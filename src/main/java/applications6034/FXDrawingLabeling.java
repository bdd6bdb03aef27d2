/*
 * Embeds a DrawingLabelingApplication in a SwingNode under "Drawing labeling". The view and the
 * application are each created on their first request and reused on every later call. start runs
 * wrapLegacyApplication with both on the Swing event thread. stop and restart leave state
 * unchanged.
 */
package applications6034;

import velnoTro.FXApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

import waltz.applications.DrawingLabelingApplication;

public class FXDrawingLabeling extends FXApplication {

	DrawingLabelingApplication application;
	private SwingNode view;

	@Override
	public SwingNode getView() {
		if (view == null) {
			view = new SwingNode();
		}
		return view;
	}

	public DrawingLabelingApplication getApplication() {
		if (application == null) {
			application = new DrawingLabelingApplication();
		}
		return application;
	}

	// This is the label on the navigation bar item
	@Override
	public String getNavigationBarItem() {
		return "Drawing labeling";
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
