/*
 * Drives three neural-net demos through their user interfaces. The train helper hands the progress
 * display a fresh list, presses Train, waits until the list holds one value per wanted epoch and
 * presses Stop. The first test then checks the training count, that the error fell, and which
 * output is brightest for each animal, and rebuilds the net from the choices. The second starts
 * the autocoder from its JavaFX wrapper and checks that each animal's input is rebuilt. The third
 * paints the simplest net before and after starting it.
 */
package lanteNix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import Jama.Matrix;
import applications6034.FXAutocoding;
import support.Ui;

class DeepNetApplicationTest {

	/**
	 * Presses Train, waits for the given epochs and presses Stop; returns the graph's values.
	 */
	private Vector<Double> train(DeepNetApplication app, int epochs) {
		Vector<Double> values = new Vector<>();
		// The wait below depends on the display adding to this same list, so its size counts the
		// reported values.
		app.getProgressDisplay().setValues(values);
		Ui.press(app.getControlBar(), "Train");
		Ui.waitUntil(30000, () -> values.size() >= epochs);
		Ui.press(app.getControlBar(), "Stop");
		// Waiting for Train to be enabled again makes sure the run has ended before the values are
		// read.
		Ui.waitUntil(5000, () -> app.train.isEnabled());
		return values;
	}

	private int brightest(Matrix row) {
		// Returns the column of the largest value in row 0; the strict comparison keeps the lower
		// index on a tie.
		int best = 0;
		for (int i = 0; i < row.getColumnDimension(); i++)
			if (row.get(0, i) > row.get(0, best))
				best = i;
		return best;
	}

	@Test
	void miniWrapperStartsTheDeepNetAndTrainingTeachesItTheAnimals() throws Exception {
		DeepNetApplication app = new DeepNetApplication();
		Ui.runSwing(() -> {
			try {
				// The wrapper's checked exception is rethrown unchecked so the Swing task can run
				// it and a failure still ends the test.
				new MiniWrapper(app).runLegacyApplication();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		Window frame = Ui.onSwing(() -> SwingUtilities.getWindowAncestor(app.getView()));
		assertTrue(frame instanceof JFrame && frame.isVisible());
		assertTrue(app.isStarted());
		assertEquals(2, app.getModel().getLayerDescriptions().size());

		Vector<Double> values = train(app, 50);
		synchronized (app) {
			// Every reported value stands for epochSize training steps, so 50 values with an
			// epochSize of 10 would need a count of 500.
			assertEquals(app.getModel().getTrainingCount(), app.epochSize * values.size());
		}
		// A noise sample can by chance match an animal's pattern, so one late value may be high.
		assertTrue(Collections.min(values.subList(values.size() - 5, values.size())) < values.get(0));
		List<Animal> animals = app.getModel().getSampleGenerator().getAnimals();
		for (int i = 0; i < animals.size(); i++) {
			// Pressing an animal's button sets up that animal's sample; the largest value in the
			// last layer's row must then sit at the animal's own position i.
			Ui.press(app.getView(), animals.get(i).getName());
			List<Matrix> rows = app.getModel().getValueLists();
			assertEquals(i, brightest(rows.get(rows.size() - 1)));
		}

		Ui.press(app.getControlBar(), "Reset");
		// Reset empties the very list the display was given.
		assertTrue(values.isEmpty());
		assertEquals(0, app.getModel().getTrainingCount());
		// The choices rebuild the model, so the layer list and the first connection matrix are
		// read only after both presses.
		Ui.press(app.getChoiceRow(), "3");
		Ui.press(app.getChoiceRow(), "Height and weight");
		assertEquals(4, app.getModel().getLayerDescriptions().size());
		assertEquals(13, app.getModel().getLayerDescriptions().get(0).getConnections().getColumnDimension());
		Ui.runSwing(frame::dispose);
	}

	@Test
	void autocodingRebuildsEachAnimalsHeightPattern() {
		FXAutocoding fx = Ui.onFx(() -> new FXAutocoding());
		Ui.runFx(fx::startApplication);
		Ui.waitUntil(10000, () -> fx.getView().getContent() != null);
		// The wrap starts the application in the same Swing task that sets the content.
		Ui.runSwing(() -> {});
		AutocodingApplication app = fx.getApplication();
		assertEquals(3, app.getModel().getLayerDescriptions().get(0).getConnections().getRowDimension());
		train(app, 50);
		for (Animal animal : app.getModel().getSampleGenerator().getAnimals()) {
			Matrix input = app.getModel().getSampleGenerator().getSample(animal).getInput();
			// Each output column is rounded to a whole number and compared with the input, and the
			// animal's name labels a failure.
			Matrix output = app.getModel().getOutput(new Sample(input, input));
			for (int i = 0; i < input.getColumnDimension(); i++)
				assertEquals(input.get(0, i), Math.round(output.get(0, i)), animal.getName());
		}
	}

	private void paint(JComponent view) {
		// Sizing and laying out first gives the children bounds, and painting into an off-screen
		// image runs the paint code without a screen.
		view.setSize(500, 1000);
		view.doLayout();
		view.paint(new BufferedImage(500, 1000, BufferedImage.TYPE_INT_RGB).getGraphics());
	}

	@Test
	void worldsSimplestNetStartsWithAChainOfThreeNodes() {
		WorldsSimplestNet net = new WorldsSimplestNet();
		// Painting before start checks that the view copes with a net that has no values yet.
		Ui.runSwing(() -> paint(net.getView()));
		net.start();
		assertEquals(2, net.getModel().getLayerDescriptions().size());
		List<Matrix> values = net.getModel().getValueLists();
		assertEquals(1, values.size());
		assertEquals(1, values.get(0).getRowDimension());
		assertEquals(1, values.get(0).getColumnDimension());
		// After start the value list holds a single 1×1 matrix that is still 0.0.
		assertEquals(0.0, values.get(0).get(0, 0));
		Ui.runSwing(() -> paint(net.getView()));
		assertTrue(net.getNetworkView().getHeight() > 0);
	}
}
