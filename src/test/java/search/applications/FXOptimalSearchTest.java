/*
 * Checks that every optimal search finds the same shortest path: plain branch and bound, selected
 * by default, sets the reference length and extension count, each other variant must match that
 * length within 1e-6, A* must extend no more nodes, and the two presets must find paths no
 * shorter. run() presses a control-bar button and waits until the head path ends at the goal and
 * Start is enabled again.
 */
package search.applications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.prefs.Preferences;

import javafx.geometry.Point2D;
import javafx.stage.Stage;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

import applications6034.FXOptimalSearch;
import search.models.StreetNet;
import support.Ui;
import velnoTro.FXApplicationWrapper;
import velnoTro.FXFrame;
import velnoTro.FXNavigationPane.NavigationLabel;

class FXOptimalSearchTest {

	OptimalSearchApplication application;
	StreetNet net;

	/** Presses the button and waits for the head path to reach the goal and the bar to be ready. */
	void run(JComponent bar, String button) {
		Ui.press(bar, button);
		// The queue and the button are read in one Swing task, so both describe the same moment of
		// the search.
		Ui.waitUntil(10000, () -> Ui.onSwing(() -> !net.getQueue().isEmpty() && net.getQueue().elementAt(0).lastElement() == net.getGoal()
				&& application.startButton.isEnabled()));
	}

	@Test
	void optimalSearchesAgreeOnTheShortestPath() {
		Preferences.userRoot().remove("Optimal search test.application");
		FXOptimalSearch fx = new FXOptimalSearch();
		// A small window paints each step faster
		FXApplicationWrapper.SCENE = new Point2D(700, 500);
		Ui.runFx(() -> new FXApplicationWrapper(new Stage(), "Optimal search test").include("Search", false, fx));
		Ui.click(Ui.onFx(() -> Ui.findLabeled(FXFrame.getNavigator(), NavigationLabel.class, "Optimal search")));
		Ui.waitUntil(10000, () -> fx.getView().getContent() != null);
		application = Ui.onSwing(fx::getApplication);
		net = application.getModel();
		// Because branch and bound is selected, the first Start below gives the reference values.
		assertTrue(application.bBItem.isSelected());
		Ui.runSwing(() -> BasicSearchApplication.optimalDelaySlider.setValue(0));
		Ui.runSwing(() -> BasicSearchApplication.basicDelaySlider.setValue(0));

		run(application.getControlBar(), "Start");
		// The values are read right after run returns, before any other search changes them.
		double shortest = net.getCurrentPathLength();
		int branchAndBound = net.getExtendedNodeCount();
		for (String item : new String[] { "Branch and bound with extended set", "Branch and bound with admissible heuristic", "A*" }) {
			Ui.press(application.getChoiceColumn(), item);
			run(application.getControlBar(), "Start");
			assertEquals(shortest, net.getCurrentPathLength(), 1e-6, item);
		}
		// A* is the last item run, so this compares its extension count with plain branch and
		// bound's.
		assertTrue(net.getExtendedNodeCount() <= branchAndBound);
		for (String preset : new String[] { "Thief", "Beginner" }) {
			run(application.getControlBar(), preset);
			// A preset may return a longer path than the shortest, never a shorter one.
			assertTrue(shortest <= net.getCurrentPathLength(), preset);
		}
	}
}
