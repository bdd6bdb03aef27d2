/*
 * Exercises logistic regression through the view, the control bar and the model. Left and right
 * mouse presses on the view add samples of label 1 and label 0, the first shown in green. Runs
 * started from the control bar fit two betas in threads that the searches helper counts, and Stop
 * and Clear must end them and restore the starting model. The optimize step is checked directly
 * against the log-likelihood, and two paint tests check where a sample and the curve land in
 * pixels.
 */
package lanteNix;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import applications6034.FXLogisticCurveFitting;
import support.Ui;
import utilities.Sample;

class LogisticCurveFittingTest {

	/**
	 * Presses land half way down a 400 × 400 view, so only x and the button vary.
	 */
	private void press(RegressionView view, int x, int button, int mask) {
		// Sized in the same Swing task, so no later layout of the wrapped panel resizes it first.
		Ui.runSwing(() -> {
			view.setSize(400, 400);
			view.dispatchEvent(
					new MouseEvent(view, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), mask, x, 200, 1, false, button));
		});
	}

	private double curve(RegressionModel model, double x) {
		// Evaluates the fitted curve at x from the model's two current betas.
		return RegressionModel.sigmoid(model.getBetas().get(0), model.getBetas().get(1), x);
	}

	private long searches() {
		// Counts live threads whose class is declared inside the application class; the tests read
		// this count to tell whether a run is still going.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getEnclosingClass() == LogisticCurveFittingApplication.class).count();
	}

	/** Starts the wrapper and returns its application once the wrap has started it */
	private LogisticCurveFittingApplication start() {
		FXLogisticCurveFitting fx = Ui.onFx(() -> new FXLogisticCurveFitting());
		Ui.runFx(fx::startApplication);
		Ui.waitUntil(10000, () -> fx.getView().getContent() != null);
		// The wrap starts the application in the same Swing task that sets the content.
		Ui.runSwing(() -> {});
		return fx.getApplication();
	}

	@Test
	void samplesAreFittedAndClearRestoresTheStart() {
		LogisticCurveFittingApplication app = start();
		RegressionView view = app.getRegressionView();
		// Pixel 100 becomes sample x −3.5 and pixel 300 becomes 3.5, that is 0.035 per pixel on
		// either side of 0 at pixel 200.
		press(view, 100, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);
		press(view, 300, MouseEvent.BUTTON3, InputEvent.BUTTON3_DOWN_MASK);
		RegressionModel model = app.getModel();
		assertEquals(List.of(-3.5, 1.0), model.getSamples().get(0).getVector());
		assertEquals(Color.GREEN, model.getSamples().get(0).getColor());
		assertEquals(List.of(3.5, 0.0), model.getSamples().get(1).getVector());

		Ui.press(app.getControlBar(), "Run 10 times");
		// The fit is good once the curve lies above 0.5 at the label-1 sample and below 0.5 at the
		// label-0 sample.
		Ui.waitUntil(15000, () -> curve(model, -3.5) > 0.5 && curve(model, 3.5) < 0.5);
		// The second beta, which starts at 1, has turned negative, as a curve falling from left to
		// right needs here.
		assertTrue(model.getBetas().get(1) < 0);
		// Stop wakes a run from its delay and ends it, so a Run right after goes alone
		Ui.waitUntil(10000, () -> searches() == 0);
		Ui.press(app.getControlBar(), "Run");
		Ui.press(app.getControlBar(), "Stop");
		// No run thread is left once Stop has returned.
		assertEquals(0, searches());
		Ui.press(app.getControlBar(), "Clear");
		// Clear puts back the betas (0, 1) and the rate 0.05 and drops every sample.
		assertEquals(List.of(0.0, 1.0), model.getBetas());
		assertEquals(0.05, model.getRate());
		assertTrue(model.getSamples().isEmpty());
	}

	@Test
	void aRunPressedDuringARunReplacesIt() {
		LogisticCurveFittingApplication app = start();
		Ui.press(app.getControlBar(), "Run");
		Ui.press(app.getControlBar(), "Run 10 times");
		// The second press replaces the first run, so only one run thread is alive.
		assertEquals(1, searches());
		Ui.press(app.getControlBar(), "Stop");
		assertEquals(0, searches());
	}

	private double logLikelihood(RegressionModel model) {
		double sum = 0;
		for (Sample s : model.getSamples()) {
			double p = curve(model, s.getVector().get(0));
			// Adds log p for a label-1 sample and log(1 − p) for a label-0 sample.
			sum += Math.log(s.getVector().get(1) == 1 ? p : 1 - p);
		}
		return sum;
	}

	private Sample sample(double x, double label) {
		return new Sample(label == 1 ? Color.GREEN : Color.RED, new Vector<>(List.of(x, label)));
	}

	@Test
	void optimizeNeverLowersTheLikelihoodAndHalvesTheRateOfAnUndoneStep() {
		RegressionModel model = new RegressionModel();
		model.addSample(sample(-2, 1));
		model.addSample(sample(-1, 0));
		model.addSample(sample(1, 1));
		model.addSample(sample(2, 0));
		// With a rate of 1000 the first step overshoots, so optimize undoes it and halves the rate
		// to 500, leaving the betas at (0, 1).
		model.rate = 1000;
		model.optimize();
		assertEquals(500, model.getRate());
		assertEquals(List.of(0.0, 1.0), model.getBetas());
		for (int i = 0; i < 30; i++) {
			double before = logLikelihood(model);
			model.optimize();
			// Each later step keeps or raises the likelihood.
			assertTrue(logLikelihood(model) >= before);
		}

		model.clear();
		// With one label-1 sample at x = 3 the likelihood goes on rising as the curve steepens, so
		// the betas have no finite best; twenty steps must not throw, and the second beta grows
		// past 1.
		model.addSample(sample(3, 1));
		assertDoesNotThrow(() -> {
			for (int i = 0; i < 20; i++)
				model.optimize();
		});
		assertTrue(model.getBetas().get(1) > 1);
	}

	@Test
	void aLabelOneSampleLandsInTheTopBand() {
		RegressionView view = new RegressionView();
		// A hundred curve values of 0.5 draw a flat line across the middle.
		view.setValues(Collections.nCopies(100, 0.5));
		// At x = 5, so to the right of the rate label: pixel column 171.
		view.setSamples(List.of(sample(5, 1)));
		view.setSize(200, 200);
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		view.paint(image.getGraphics());
		// The label-1 sample is drawn in green near the top at row 10, while row 190 in the same
		// column keeps the white background.
		assertEquals(Color.GREEN.getRGB(), image.getRGB(166, 10));
		assertEquals(Color.WHITE.getRGB(), image.getRGB(166, 190));
	}

	@Test
	void aSampleAtTheRightEdgeIsDrawnOnTheCurve() {
		RegressionView view = new RegressionView();
		view.setValues(Collections.nCopies(100, 0.5));
		// The sample sits at the model's largest x, the right edge of the plot.
		view.setSamples(List.of(sample(RegressionModel.max, 1)));
		view.setSize(200, 200);
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		view.paint(image.getGraphics());
		// The black point on the curve, half way down at 10 + 180 / 2
		assertEquals(Color.BLACK.getRGB(), image.getRGB(195, 100));
	}
}
