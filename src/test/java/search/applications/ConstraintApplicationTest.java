/*
 * Runs the map coloring and scheduling constraint solvers through their FX wrappers under each
 * search option, then checks the solutions, the counts, Stop and restart. The show helper starts a
 * wrapper on the FX thread and waits until its SwingNode holds the Swing view. The run helper sets
 * delay 0, picks the option and clicks Start in one event-thread task, then waits up to 20 s for
 * Start to be enabled again, which is taken as the end of the search. assertSolved requires every
 * variable to have a value that differs from each neighbor's.
 */
package search.applications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

import applications6034.FXMapColoring;
import applications6034.FXScheduling;
import search.models.ConstraintModel;
import support.Ui;
import velnoTro.FXApplication;

class ConstraintApplicationTest {

	private void show(FXApplication wrapper, javafx.embed.swing.SwingNode view) {
		Ui.runFx(wrapper::startApplication);
		Ui.waitUntil(10000, () -> view.getContent() != null);
	}

	/**
	 * Runs a search with the option at delay 0 and waits until the bar is ready again.
	 */
	private void run(ConstraintApplication application, JRadioButton option) {
		Ui.runSwing(() -> {
			application.delaySlider.setValue(0);
			option.doClick();
			application.startButton.doClick();
		});
		Ui.waitUntil(20000, () -> Ui.onSwing(() -> application.startButton.isEnabled()));
	}

	private void assertSolved(ConstraintModel model) {
		for (String v : model.getVariables()) {
			assertNotNull(model.getValue(v), v);
			for (String n : model.getNeighbors(v))
				assertFalse(model.getValue(v).equals(model.getValue(n)), v + " and " + n);
		}
	}

	@Test
	void mapColoringSolvesUnderEachOptionAndRestarts() {
		FXMapColoring wrapper = new FXMapColoring();
		show(wrapper, wrapper.getView());
		MapColoringApplication application = wrapper.getApplication();
		int[] counts = new int[3];
		JRadioButton[] options = { application.noneItem, application.forwardItem, application.propagationItem };
		for (int i = 0; i < 3; i++) {
			run(application, options[i]);
			assertSolved(application.getModel());
			// Keeps each option's assignment count for the comparison below.
			counts[i] = application.getModel().getAssignmentCount();
			if (i == 0)
				assertTrue(application.getModel().getBacktrackCount() > 0);
		}
		// Forward checking makes no more assignments than no option, and propagation makes no more
		// than forward checking.
		assertTrue(counts[2] <= counts[1] && counts[1] <= counts[0]);

		Ui.runSwing(() -> {
			application.delaySlider.setValue(1000);
			application.startButton.doClick();
			// Start and then Stop in the same event-thread task, with a 1000 delay, so the run is
			// stopped early.
			application.stopButton.doClick();
		});
		Ui.waitUntil(5000, () -> Ui.onSwing(() -> application.startButton.isEnabled()));

		// Starting the wrapper again resets the model: no assignments, no values and the "none"
		// option selected.
		Ui.runFx(wrapper::startApplication);
		Ui.waitUntil(10000, () -> application.getModel().getAssignmentCount() == 0);
		Ui.runSwing(() -> {
			for (String region : application.getModel().getVariables())
				assertNull(application.getModel().getValue(region));
			assertTrue(application.noneItem.isSelected());
		});
	}

	@Test
	void schedulingPutsEveryTaskInASlot() {
		FXScheduling wrapper = new FXScheduling();
		show(wrapper, wrapper.getView());
		SchedulingApplication application = wrapper.getApplication();
		for (JRadioButton option : new JRadioButton[] { application.noneItem, application.forwardItem,
				application.propagationItem }) {
			run(application, option);
			assertSolved(application.getModel());
		}
		// Each column, the emptied unscheduled one too, is headed by a grey node
		BufferedImage image = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
		AffineTransform toPixels = Ui.onSwing(() -> {
			application.getView().setSize(600, 600);
			application.getView().paint(image.getGraphics());
			// Inverting the view's inverse transform gives the transform from model coordinates to
			// pixels.
			return application.getView().getInverseTransform().createInverse();
		});
		for (int column = 0; column < 4; column++) {
			// Each column head sits at model point (150 × column, -50), so columns 0 to 3 are at x
			// = 0, 150, 300 and 450.
			Point2D p = toPixels.transform(new Point2D.Double(150 * column, -50), null);
			assertEquals(Color.LIGHT_GRAY.getRGB(), image.getRGB((int) p.getX(), (int) p.getY()), "column " + column);
		}
		// restart runs on the event thread and clears every assignment.
		Ui.runSwing(application::restart);
		assertEquals(0, application.getModel().getAssignmentCount());
		assertNull(application.getModel().getValue("Quiz"));
	}

	@Test
	void schedulingStopEndsTheSearchBeforeTheNextStart() {
		FXScheduling wrapper = new FXScheduling();
		show(wrapper, wrapper.getView());
		SchedulingApplication application = wrapper.getApplication();
		Ui.runSwing(() -> {
			application.delaySlider.setValue(300);
			application.startButton.doClick();
		});
		Ui.waitUntil(10000, () -> application.getModel().getAssignmentCount() > 0);
		// The thread is kept so the test can check, inside Stop's own event-thread task, that it
		// has already ended.
		Thread stopped = application.searchThread;
		Ui.runSwing(() -> {
			application.stopButton.doClick();
			assertFalse(stopped.isAlive());
		});
		// The next search counts alone, as one search does
		run(application, application.noneItem);
		// One search with no option makes 10 assignments and 2 backtracks; any count left over
		// from the stopped run would raise these numbers.
		assertEquals(10, application.getModel().getAssignmentCount());
		assertEquals(2, application.getModel().getBacktrackCount());
	}
}
