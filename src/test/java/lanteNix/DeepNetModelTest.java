/*
 * Checks the network arithmetic on a net with one input, one hidden and one output node. Forward
 * values must match a hand computation with the sigmoid, the maximum error must be the distance of
 * the output from its target, one training step must lower that error, and in autocoder mode the
 * target becomes the input itself.
 */
package lanteNix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import Jama.Matrix;

class DeepNetModelTest {

	private double sigmoid(double x) {
		return 1 / (1 + Math.exp(-x));
	}

	@Test
	void forwardMatchesHandComputationAndTrainingLowersTheError() {
		DeepNetModel model = new DeepNetModel();
		model.setMode(DeepNetModel.RECOGNIZER);
		model.setLayerDescriptions(List.of(
				new LayerDescription(new Matrix(new double[][] { { 2 } }), new Matrix(new double[][] { { 1 } })),
				new LayerDescription(new Matrix(new double[][] { { -3 } }), new Matrix(new double[][] { { -0.5 } }))));
		Sample sample = new Sample(new Matrix(new double[][] { { 1 } }), new Matrix(new double[][] { { 1 } }));
		model.setCurrentSample(sample);
		// No values exist until forward has run.
		assertTrue(model.getValueLists().isEmpty());
		model.forward();
		List<Matrix> values = model.getValueLists();
		// The hand computation subtracts each layer's second matrix: hidden = sigmoid(2·1 − 1) =
		// sigmoid(1) ≈ 0.731, and output = sigmoid(−3·0.731 + 0.5) ≈ sigmoid(−1.69) ≈ 0.155.
		double hidden = sigmoid(2 * 1 - 1);
		double output = sigmoid(-3 * hidden + 0.5);
		// The lists hold the input, the hidden value and the output, in that order.
		assertEquals(3, values.size());
		assertEquals(1.0, values.get(0).get(0, 0), 1e-12);
		assertEquals(hidden, values.get(1).get(0, 0), 1e-12);
		assertEquals(output, values.get(2).get(0, 0), 1e-12);
		// The target is 1, so the error is 1 − output, about 0.845.
		assertEquals(1 - output, model.getMaximumError(List.of(sample)), 1e-12);

		model.train(sample);
		assertTrue(model.getMaximumError(List.of(sample)) < 1 - output);
		// In the other mode the target is the input itself.
		model.setMode(DeepNetModel.AUTOCODER);
		Sample autocoded = new Sample(new Matrix(new double[][] { { 0 } }), new Matrix(new double[][] { { 1 } }));
		// The input is 0, so in this mode the error equals the output itself, whatever the stored
		// target.
		assertEquals(model.getOutput(autocoded).get(0, 0), model.getMaximumError(List.of(autocoded)), 1e-12);
	}
}
