/*
 * Drives the basic-search screen end to end through the JavaFX launcher: it opens a wrapper
 * holding the basic and optimal search demos, runs each search type under each filter to the goal,
 * then checks Expert, Pause, Stop and choosing a new goal with a mouse click. The helpers read the
 * street net's queue and the application's buttons inside Swing tasks, since search steps run on
 * that thread, and the test polls them with Ui.waitUntil. The fields application and net are
 * shared by the helpers and are set only once the basic view has content, so no helper may run
 * before that.
 */
package search.applications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.prefs.Preferences;

import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

import applications6034.FXBasicSearch;
import applications6034.FXOptimalSearch;
import search.models.Node;
import search.models.Path;
import search.models.StreetNet;
import support.Ui;
import velnoTro.FXApplicationWrapper;
import velnoTro.FXFrame;
import velnoTro.FXNavigationPane.NavigationLabel;

class FXBasicSearchTest {

	BasicSearchApplication application;
	StreetNet net;

	/**
	 * Yields null on an empty queue, so atGoal can test the head before any search has run.
	 */
	Path head() {
		return Ui.onSwing(() -> net.getQueue().isEmpty() ? null : net.getQueue().elementAt(0));
	}

	/**
	 * Compares by identity: the head path must end at the very goal node object.
	 */
	boolean atGoal() {
		Path head = head();
		return head != null && head.lastElement() == net.getGoal();
	}

	/** The run has ended and the bar is ready again */
	boolean ready() {
		return Ui.onSwing(() -> application.startButton.isEnabled());
	}

	/** The filter chosen on the screen is the one the next search uses */
	boolean filterShown() {
		// FILTER 2 is the value "Use extended list" sets, as the loop below asserts, so the
		// checkbox must be selected exactly when FILTER is 2.
		return Ui.onSwing(() -> application.extendedListFilter.isSelected() == (net.FILTER == 2));
	}

	void show(String label) {
		Ui.click(Ui.onFx(() -> Ui.findLabeled(FXFrame.getNavigator(), NavigationLabel.class, label)));
	}

	@Test
	void searchesTheStreetMap() throws Exception {
		// Removes any value kept under this key by an earlier run, so each run begins from the
		// same state.
		Preferences.userRoot().remove("Basic search test.application");
		FXBasicSearch fx = new FXBasicSearch();
		// A small window paints each step faster
		FXApplicationWrapper.SCENE = new javafx.geometry.Point2D(700, 500);
		FXOptimalSearch optimal = new FXOptimalSearch();
		// The optimal demo is included as well because the test later opens it and comes back to
		// this screen.
		Ui.runFx(() -> new FXApplicationWrapper(new Stage(), "Basic search test").include("Search", false, fx, optimal));
		show("Basic search");
		Ui.waitUntil(10000, () -> fx.getView().getContent() != null);
		// Runs after the wrap, which starts the application on the Swing thread
		application = Ui.onSwing(fx::getApplication);
		net = application.getModel();
		// The start must lie within 20 units of (360, -20); a start at (355, -25), for example,
		// gives hypot(-5, -5), about 7.1.
		assertTrue(Math.hypot(net.getStart().getX() - 360, net.getStart().getY() + 20) <= 20);
		assertTrue(Math.hypot(net.getGoal().getX() - 720, net.getGoal().getY() + 250) <= 20);

		// A delay of zero lets each of the ten runs below reach the goal well within its wait.
		Ui.runSwing(() -> BasicSearchApplication.basicDelaySlider.setValue(0));
		for (String filter : new String[] { "Use extended list", "None" })
			for (String type : new String[] { "Depth first", "Breadth first", "Hill climbing", "Beam (width 3, no backup)", "Best first" }) {
				Ui.press(application.getChoiceColumn(), type);
				// Choosing a type must leave the checkbox matching the filter the search will use.
				assertTrue(filterShown(), type);
				Ui.press(application.getChoiceColumn(), filter);
				assertEquals(filter.equals("None") ? 0 : 2, net.FILTER);
				Ui.press(application.getControlBar(), "Start");
				// Both are needed: the head reaching the goal alone does not show the run has
				// finished and Start is enabled again.
				Ui.waitUntil(10000, () -> atGoal() && ready());
				assertSame(net.getStart(), head().firstElement(), type);
				assertTrue(net.getEnqueuedNodeCount() > 0 && net.getExtendedNodeCount() > 0 && net.getCurrentPathLength() > 0);
			}

		Ui.press(application.getControlBar(), "Expert");
		Ui.waitUntil(10000, () -> atGoal() && ready());
		assertTrue(filterShown());

		// Optimal search, opened meanwhile, leaves this screen its own Stop
		show("Optimal search");
		Ui.waitUntil(10000, () -> optimal.getView().getContent() != null);
		show("Basic search");
		// A delay of 30 slows the steps enough to press Pause in the middle of a run.
		Ui.runSwing(() -> BasicSearchApplication.basicDelaySlider.setValue(30));
		Ui.press(application.getChoiceColumn(), "Breadth first");
		Ui.press(application.getControlBar(), "Start");
		Ui.waitUntil(5000, () -> net.getExtendedNodeCount() > 2);
		// Steps run on the Swing thread: a step begun before Pause may still end, none after it
		Ui.press(application.getControlBar(), "Pause");
		int held = Ui.onSwing(net::getExtendedNodeCount);
		Thread.sleep(300);
		assertTrue(net.getExtendedNodeCount() <= held + 1);
		// A second press of Pause resumes the run; the count must then pass held + 1, which the
		// paused run could not reach.
		Ui.press(application.getControlBar(), "Pause");
		Ui.waitUntil(5000, () -> net.getExtendedNodeCount() > held + 1);
		// and none after Stop, once the search's thread has ended
		Ui.press(application.getControlBar(), "Stop");
		int stopped = Ui.onSwing(net::getExtendedNodeCount);
		// Threads are matched by class name, since the search's thread is not reachable from here.
		Ui.waitUntil(1000, () -> ready() && Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.isAlive() && t.getClass().getName().equals("search.models.StreetNet$SearchThread")));
		assertEquals(stopped, net.getExtendedNodeCount());

		Ui.press(application.getControlBar(), "Set goal");
		// The target must differ from the current goal, so the final assertSame shows the click
		// moved the goal.
		Node target = net.getClosest(150, -370);
		assertNotSame(target, net.getGoal());
		Ui.waitUntil(5000, () -> application.getNodeView().getInverseTransform() != null);
		Ui.runSwing(() -> {
			Point2D pixel = new Point2D.Double();
			try {
				// Inverting the view's inverse transform takes the model point, with the node's y
				// negated, to a pixel; the checked exception is rethrown unchecked because the
				// lambda cannot throw it.
				application.getNodeView().getInverseTransform().inverseTransform(new Point2D.Double(target.getX(), -target.getY()), pixel);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// dispatchEvent delivers the click synchronously on the Swing thread, so the goal has
			// changed when runSwing returns and can be checked at once.
			application.getNodeView().dispatchEvent(new MouseEvent(application.getNodeView(), MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, (int) pixel.getX(), (int) pixel.getY(), 1, false));
		});
		assertSame(target, net.getGoal());
	}
}
