package lanteNix;

import Jama.Matrix;

import java.util.ArrayList;
import java.util.List;

/**
 * A layered net of sigmoid nodes, described by a list of LayerDescriptions, trained by
 * back-propagation on samples from a SampleGenerator.
 */
public class DeepNetModel {

	/**
	 * In recognizer mode the training target is the sample's output; in any other mode it is the
	 * sample's input, so the net learns to reproduce what it is given.
	 */
	public static int AUTOCODER = 1;
	public static int RECOGNIZER = 2;

	private int mode = RECOGNIZER;

	private double rate = 1.0;

	private int trainingCount = 0;

	private SampleGenerator sampleGenerator;

	private List<LayerDescription> layerDescriptions = new ArrayList<>();

	/**
	 * One 1 x n row per layer, input first, from the last forward pass of the current sample.
	 */
	private List<Matrix> valueLists = new ArrayList<>();

	private Sample currentSample;

	public DeepNetModel() {
		ArrayList<Animal> animals = new ArrayList<>();
		animals.add(new Animal("Cat", 2, 1));
		animals.add(new Animal("Dog", 5, 2));
		animals.add(new Animal("Horse", 8, 4));
		getSampleGenerator().setAnimals(animals);
	}

	/**
	 * Runs the current sample forward and keeps the activations as the value lists.
	 */
	public void forward() {
		valueLists = forward(currentSample.getInput(), getLayerDescriptions());
	}

	/**
	 * Each layer's activations are sigmoid(C * previous' - T)', a 1 x n row like the input.
	 */
	private List<Matrix> forward(Matrix input, List<LayerDescription> layers) {
		List<Matrix> values = new ArrayList<>();
		values.add(input);
		Matrix a = input;
		for (LayerDescription layer : layers) {
			Matrix net = layer.getConnections().times(a.transpose()).minus(layer.getThresholds());
			a = new Matrix(1, net.getRowDimension());
			for (int i = 0; i < net.getRowDimension(); i++) {
				a.set(0, i, RegressionModel.sigmoid(net.get(i, 0)));
			}
			values.add(a);
		}
		return values;
	}

	public Matrix getOutput(Sample sample) {
		List<Matrix> values = forward(sample.getInput(), getLayerDescriptions());
		return values.get(values.size() - 1);
	}

	public Matrix getTarget(Sample sample) {
		return mode == RECOGNIZER ? sample.getOutput() : sample.getInput();
	}

	/**
	 * One step of back-propagation of the squared error, adjusting connections and thresholds in
	 * place.
	 */
	public void train(Sample sample) {
		List<LayerDescription> layers = getLayerDescriptions();
		List<Matrix> values = forward(sample.getInput(), layers);
		Matrix output = values.get(values.size() - 1);
		// delta is a column, (target - output) * output * (1 - output) at the output layer
		Matrix delta = derivative(output).arrayTimes(getTarget(sample).minus(output).transpose());
		for (int k = layers.size() - 1; k >= 0; k--) {
			LayerDescription layer = layers.get(k);
			Matrix previous = values.get(k);
			Matrix back = layer.getConnections().transpose().times(delta);
			layer.getConnections().plusEquals(delta.times(previous).times(rate));
			// The threshold is subtracted, so it moves against the delta.
			layer.getThresholds().minusEquals(delta.times(rate));
			delta = derivative(previous).arrayTimes(back);
		}
	}

	/**
	 * The sigmoid's derivative a * (1 - a), as a column.
	 */
	private Matrix derivative(Matrix a) {
		Matrix result = new Matrix(a.getColumnDimension(), 1);
		for (int i = 0; i < a.getColumnDimension(); i++) {
			result.set(i, 0, a.get(0, i) * (1 - a.get(0, i)));
		}
		return result;
	}

	/**
	 * The largest |target - output| over the given samples.
	 */
	public double getMaximumError(List<Sample> samples) {
		double max = 0;
		for (Sample sample : samples) {
			Matrix error = getTarget(sample).minus(getOutput(sample));
			for (int i = 0; i < error.getColumnDimension(); i++) {
				max = Math.max(max, Math.abs(error.get(0, i)));
			}
		}
		return max;
	}

	public SampleGenerator getSampleGenerator() {
		if (sampleGenerator == null) {
			sampleGenerator = new SampleGenerator();
		}
		return sampleGenerator;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getTrainingCount() {
		return trainingCount;
	}

	public void setTrainingCount(int trainingCount) {
		this.trainingCount = trainingCount;
	}

	public List<Matrix> getValueLists() {
		return valueLists;
	}

	public List<LayerDescription> getLayerDescriptions() {
		return layerDescriptions;
	}

	public void setLayerDescriptions(List<LayerDescription> layerDescriptions) {
		this.layerDescriptions = layerDescriptions;
	}

	/**
	 * Only records the sample; forward() runs it.
	 */
	public void setCurrentSample(Sample currentSample) {
		this.currentSample = currentSample;
	}

}
