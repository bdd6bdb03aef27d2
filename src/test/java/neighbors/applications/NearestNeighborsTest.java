/*
 * Drives the nearest-neighbors screen, a Swing application shown inside its FX wrapper, by
 * pressing its buttons and then reading the application's samples, cell colors and learning
 * thread. One static wrapper is shown before all tests, with its delay slider set to 0. Every test
 * then shares that one application, so each test starts from whatever state the previous one left.
 * The cell helper maps a point in the unit square onto the color grid, and the sample helper picks
 * the first sample of a type. Tests wait for a run to end by joining learningThread for at most 10
 * s before they read any result.
 */
package neighbors.applications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import applications6034.FXNearestNeighbors;
import controlsAndChoices.DelaySlider;
import neighbors.views.ColorView;
import support.Ui;
import utilities.Sample;

class NearestNeighborsTest {

	/**
	 * Static, so the BeforeAll method and every test work on the same window and application.
	 */
	static FXNearestNeighbors fx = new FXNearestNeighbors();
	static NearestNeighborsApplication application;
	static JComponent content;

	@BeforeAll
	static void show() {
		content = Ui.showWrapped(fx);
		application = fx.getApplication();
		// A delay of 0 lets a Start's run finish well within the 10 s joins used below.
		Ui.runSwing(() -> Ui.findComponents(content, DelaySlider.class, s -> true).get(0).setValue(0));
	}

	private Color cell(double x, double y) {
		Color[][] cells = application.getColorView().getCellColors();
		// Both coordinates are scaled by the number of rows, so the grid is read as square. For
		// example, with 100 rows, (.25, .9) reads cells[25][90]. A coordinate of 1.0 would index
		// one past the end, so callers pass values below 1.
		return cells[(int) (x * cells.length)][(int) (y * cells.length)];
	}

	private Sample sample(String type) {
		// get() throws NoSuchElementException when no sample has the type.
		return application.getSamples().stream().filter(s -> s.getType().equals(type)).findFirst().get();
	}

	@Test
	void startColoursEachCellAsItsNearestSample() throws InterruptedException {
		Ui.press(content, "Electrical covers");
		// The "Electrical covers" example loads exactly four samples.
		assertEquals(4, application.getSamples().size());
		// An idle Stop first leaves the next Start to run.
		Ui.press(content, "Stop");
		Ui.press(content, "Start");
		// The join gives up after 10 s even if the run is still going, and the color checks then
		// read whatever cells are there.
		application.learningThread.join(10000);
		assertEquals(sample("Blue").getPastelColor(), cell(.25, .9));
		assertEquals(sample("Green").getPastelColor(), cell(.9, .1));
	}

	@Test
	void anotherExampleDuringARunStartsNoSecondWorkerAndStopEndsTheRun() throws InterruptedException {
		DelaySlider delay = Ui.onSwing(() -> Ui.findComponents(content, DelaySlider.class, s -> true).get(0));
		// A 500 delay keeps the first run alive through the second example, the second Start and
		// the Stop.
		Ui.runSwing(() -> delay.setValue(500));
		Ui.press(content, "Rings of Saturn");
		Ui.press(content, "Start");
		Thread running = application.learningThread;
		Ui.press(content, "Electrical covers");
		Ui.press(content, "Start");
		// The worker is the same Thread object, so a Start during a run started no second worker.
		assertSame(running, application.learningThread);
		Ui.press(content, "Stop");
		// Woken from its delay and ended, so the Start right after runs anew
		assertFalse(running.isAlive());
		Ui.runSwing(() -> delay.setValue(0));
		Ui.press(content, "Start");
		// After the Stop, a Start makes a new thread rather than reusing the ended one.
		assertNotSame(running, application.learningThread);
		application.learningThread.join(10000);
	}

	@Test
	void clickAddsASampleAndClearEmptiesTheSquare() throws InterruptedException {
		Ui.press(content, "Green");
		Ui.runSwing(() -> {
			ColorView view = application.getColorView();
			// The press is a quarter of the way across and a quarter of the way down, and the
			// vector is expected to be (.25, .75), so the sample's y grows upward from the bottom
			// edge.
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, view.getWidth() / 4,
					view.getHeight() / 4, 1, false, MouseEvent.BUTTON1));
		});
		List<Sample> samples = application.getSamples();
		// A click appends its sample, so the new one is last in the list.
		Sample added = samples.get(samples.size() - 1);
		assertEquals("Green", added.getType());
		assertEquals(.25, added.getVector().get(0), .01);
		assertEquals(.75, added.getVector().get(1), .01);

		Ui.press(content, "Start");
		application.learningThread.join(10000);
		Ui.press(content, "Clear");
		Ui.runSwing(() -> {
			assertEquals(0, application.getSamples().size());
			assertNull(application.getColorView().getCellColors());
			// With no samples left, Start is disabled.
			assertFalse(application.startButton.isEnabled());
		});
	}
}
