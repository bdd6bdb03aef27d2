/*
 * Drives the support-vector machine screen through its wrapped Swing content, pressing buttons by
 * their text and then reading the shared model. All tests share one application built once in
 * show, so each test chooses its own sample set and kernel by pressing buttons. An observer added
 * in show records the first model notification that arrives on a SvmModel.LearningThread. start
 * uses that thread to get hold of the run a Start press launched, so tests can join it or check it
 * has ended. The delay slider is set to zero so learning runs without pauses unless a test raises
 * it.
 */
package svm.applications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import applications6034.FXSVM;
import support.Ui;
import svm.models.Kernal;
import svm.models.Sample;
import svm.models.SvmModel;
import svm.models.Unknown;
import svm.views.SampleView;

class SupportVectorMachineTest {

	static FXSVM fx = new FXSVM();
	static SupportVectorMachineApplication application;
	static JComponent content;
	/**
	 * Holds the learning thread the observer saw; start clears it to null before each press so
	 * compareAndSet can record the thread of the new run.
	 */
	static AtomicReference<Thread> learner = new AtomicReference<>();

	@BeforeAll
	static void show() {
		content = Ui.showWrapped(fx);
		application = fx.getApplication();
		// The slider is a static field changed on the Swing thread; zero delay keeps the joins
		// below from waiting through pauses.
		Ui.runSwing(() -> SupportVectorMachineApplication.delaySlider.setValue(0));
		application.getModel().addObserver((o, arg) -> {
			// Only notifications sent from a learning thread count; those sent on any other
			// thread, such as the caller's, are ignored.
			if (Thread.currentThread() instanceof SvmModel.LearningThread)
				learner.compareAndSet(null, Thread.currentThread());
		});
	}

	/**
	 * Presses Start and gives back the learning thread it started, heard through its notifications.
	 */
	private Thread start() {
		learner.set(null);
		Ui.press(content, "Start");
		// Waits up to 10000 ms for the new thread's first notification; if none comes, get returns
		// null and a caller's join then throws a NullPointerException.
		Ui.waitUntil(10000, () -> learner.get() != null);
		return learner.get();
	}

	@Test
	void twoPointsGiveTwoSupportVectorsAndTheViewSeesTheFlags() throws InterruptedException {
		List<Boolean> shadedWithFlags = new ArrayList<>();
		// Records, at each SHADING notification, whether every sample was flagged as support; the
		// last entry shows the flags at the final shading.
		application.getModel().addObserver((o, arg) -> {
			if (arg == SvmModel.SHADING)
				shadedWithFlags.add(application.getModel().getSamples().stream().allMatch(Sample::getSupport));
		});
		Ui.press(content, "Two points");
		Ui.press(content, "Linear");
		// An idle Stop first leaves the next Start to learn.
		Ui.press(content, "Stop");
		Thread learning = start();
		learning.join(10000);
		assertFalse(learning.isAlive());
		for (Sample s : application.getModel().getSamples()) {
			assertTrue(s.getSupport());
			assertFalse(s.getWrong());
		}
		// The point (.5, .5) is expected to lie on the learned boundary, where the output is 0
		// within .05.
		assertEquals(0, application.getModel().output(new Unknown(.5, .5)), .05);
		assertTrue(shadedWithFlags.get(shadedWithFlags.size() - 1));
	}

	@Test
	void radialKernelSeparatesTheRings() throws InterruptedException {
		Ui.press(content, "Rings");
		Ui.press(content, "Radial");
		Ui.press(content, "Next parameter");
		Ui.press(content, "Next parameter");
		// Two Next parameter presses after Radial must leave the static Kernal.sigma at exactly
		// 1/3 before learning starts.
		assertEquals(1.0 / 3, Kernal.sigma);
		Thread learning = start();
		learning.join(60000);
		assertFalse(learning.isAlive());
		assertTrue(application.getModel().getSamples().stream().noneMatch(Sample::getWrong));
	}

	@Test
	void stopEndsALongRun() throws InterruptedException {
		Ui.press(content, "Rings");
		Ui.press(content, "Linear");
		// A 300 delay slows each step, so the run is still going when Rings and Start are pressed
		// again.
		Ui.runSwing(() -> SupportVectorMachineApplication.delaySlider.setValue(300));
		Thread learning = start();
		// The configuration chosen again during the run makes Start active, but Start then adds no
		// second learner.
		Ui.press(content, "Rings");
		Ui.press(content, "Start");
		// Counts LearningThread instances across the whole JVM; fewer than two means the second
		// Start added no learner.
		assertTrue(Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof SvmModel.LearningThread).count() < 2);
		Ui.press(content, "Stop");
		// Woken from its delay and ended, so the Start right after learns anew
		assertFalse(learning.isAlive());
		// A list of under 5000 entries is taken to show Stop cut the run short.
		assertTrue(application.getModel().getLaGrangians().size() < 5000);
		Ui.runSwing(() -> SupportVectorMachineApplication.delaySlider.setValue(0));
		Ui.press(content, "Two points");
		// Learning the two-point set with no delay checks that the stopped run left the model able
		// to start again; join waits up to 10000 ms.
		start().join(10000);
	}

	@Test
	void startWithNoSamplesLeavesTheBarReady() {
		Ui.press(content, "Clear");
		Ui.press(content, "Start");
		// isEnabled is read on the Swing thread; Start pressed with no samples must leave the
		// button enabled.
		assertTrue(Ui.onSwing(application.startButton::isEnabled));
	}

	@Test
	void leftClickAddsAPlusAndAnyOtherAMinus() {
		Ui.press(content, "Clear");
		Ui.runSwing(() -> {
			SampleView view = application.getSampleView();
			// The view draws the unit square in a centred square 90% of its shorter side; for a
			// 400 by 300 view, side is 270, x is 65 + 67 = 132 and y is 15 + 67 = 82.
			int side = (int) (.9 * Math.min(view.getWidth(), view.getHeight()));
			int x = (view.getWidth() - side) / 2 + side / 4;
			int y = (view.getHeight() - side) / 2 + side / 4;
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1,
					false, MouseEvent.BUTTON1));
			// The same spot pressed with the right button adds the second sample, so the list
			// holds the plus first and then the minus; a quarter side from the top left reads as
			// x1 .25 and x2 .75.
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, x, y, 1,
					false, MouseEvent.BUTTON3));
		});
		List<Sample> samples = application.getModel().getSamples();
		assertEquals(2, samples.size());
		assertEquals(1, samples.get(0).y());
		assertEquals(-1, samples.get(1).y());
		assertEquals(.25, samples.get(0).x1(), .01);
		assertEquals(.75, samples.get(0).x2(), .01);
	}
}
