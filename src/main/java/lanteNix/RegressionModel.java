package lanteNix;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This model implements a basic logistic regression with constant and a single variable.
 */
public class RegressionModel {
	
	/**
	 * The model's x range is [-reach, reach], so [-7, 7]. min, max and getProportionateValue all
	 * derive from it.
	 */
	private static double reach = 7.0;
	
	public static double min = -reach;
	public static double max = reach;

	/**
	 * Tweak this to change the jiggle rate of the system in response to examples.
	 */
	private double rateAnchor = 0.05;

	List<utilities.Sample> samples;
	List<Double> betas;
	/**
	 * Starts at rateAnchor, 0.05. optimize() then scales it and clear() resets it.
	 */
	double rate = rateAnchor;
	
	/**
	 * Constructor.
	 */
	public RegressionModel() {
		clear();
	}
	
	/**
	 * Standard sigmoid curve.
	 */
	public static double sigmoid(double x) {
		return sigmoid(0.0, 1.0, x); 
	}
	
	/**
	 * Sigmoid curve with parameters b0 (offset) and b1 (steepness).
	 */
	public static double sigmoid(double b0, double b1, double x) {
		// Computes 1 / (1 + e^-(b0 + b1*x)). For example, b0=0, b1=1, x=0 gives 0.5. A larger b1
		// makes the step steeper, and b0 shifts it along x.
		return 1.0 / (1 + Math.exp(-b0 - b1 * x));
	}

	/**
	 * Create a list of 100 values, evenly distributed between [min .. max] on the sigmoid curve.
	 */
	public List<Double> generateValues() {
		int w = 100;
		ArrayList<Double> result = new ArrayList<>();
		Double span = max - min;
		for (int i = 0; i < w; i++) {
			// The step is 14/100 = 0.14, so x runs -7, -6.86, ..., 6.86. max itself is never
			// sampled.
			double value = (i * span / w) + min;
			result.add(sigmoid(getB0(), getB1(), value));
		}
		return result;
	}
	
	public void addSample(utilities.Sample s) {
		getSamples().add(s);
	}
	
	public List<utilities.Sample> getSamples() {
		if (samples == null) {
			samples = new ArrayList<>();
		}
		return samples;
	}
	
	public List<Double> getBetas() {
		if (betas == null) {
			betas = new ArrayList<>();
		}
		return betas;
	}

	/**
	 * Before we can tune the model, we need to have samples for both 0 and 1.
	 */
	public boolean isReadyToSearch() {
		// Reads the label at vector index 1. Any label other than 1 counts as zero. An empty
		// sample list returns false.
		boolean one = false;
		boolean zero = false;
		for (utilities.Sample sample:samples) {
			if (sample.getVector().get(1).intValue() == 1) {
				one = true;
			} else {
				zero = true;
			}
			if (one && zero) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Here's the actual search.
	 * 
	 * We calculate adjustments for b0 and b1 for each sample, based on that sample's 
	 * prediction error.
	 * 
	 * We also keep the delta suggested for each beta coefficient between examples,
	 * and then we increment or decrement the betas.
	 * 
	 * We figure out delta log-likelihood on a global basis (all samples) and if this is not
	 * a performance improvement, we decrease the rate and backtrack to the previous beta values. 
	 * 
	 * If we are paying off, we increasing rate.
	 */
	public void optimize() {
		// Each step sums the log-likelihood gradient over all samples, (y - p) for b0 and x*(y -
		// p) for b1, then scales it by rate.
		double deltaB0 = 0.0;
		double deltaB1 = 0.0;
		double initialP = computePerformance();
		for (utilities.Sample sample:getSamples()) {
			double x = sample.getVector().get(0);
			double y = sample.getVector().get(1);
			double b0 = getB0();
			double b1 = getB1();
			double sigmoid = sigmoid(b0, b1, x);
			double d = sigmoid;
			if (y == 0) {
				d = (1.0 - d);
			}
			deltaB0 += (y - sigmoid);
			deltaB1 += x * (y - sigmoid);
		}
		deltaB0 *= rate;
		deltaB1 *= rate;
		
		incrementB0(deltaB0);
		incrementB1(deltaB1);

		double revisedP = computePerformance();
		// A drop in log-likelihood undoes the step and halves the rate, for example 0.05 to 0.025.
		// An equal or better result keeps the step and grows the rate by 10%, for example 0.05 to
		// 0.055.
		if (revisedP < initialP) {
			rate /= 2.0;
			incrementB0(-deltaB0);
			incrementB1(-deltaB1);			
		} else {
			rate *= 1.1;
		}
	}
	
	/**
	 * Log-likelihood of all samples under the current betas.
	 */
	private double computePerformance() {
		// Sums log P(label) over all samples. The result is 0 for no samples and otherwise at most
		// 0. It is -Infinity if any predicted probability reaches exactly the wrong label.
		double sum = 0.0;
		for (utilities.Sample sample:getSamples()) {
			double x = sample.getVector().get(0);
			double y = sample.getVector().get(1);
			double b0 = getB0();
			double b1 = getB1();
			double sigmoid = sigmoid(b0, b1, x);
			double d = sigmoid;
			if (y == 0) {
				d = (1.0 - d);
			}
			sum += Math.log(d);
		}
		return sum;
	}

	/**
	 * Index 0 holds b0 and index 1 holds b1. clear() guarantees both entries exist.
	 */
	private void incrementB0(double d) {
		getBetas().set(0, getBetas().get(0) + d);
	}

	private void incrementB1(double d) {
		getBetas().set(1, getBetas().get(1) + d);
	}

	private double getB0() {
		return getBetas().get(0);
	}
	
	private double getB1() {
		return getBetas().get(1);
	}

	/**
	 * Whether we are doing 1d regression or 2d regression, we sometimes need to know
	 * just a proportionate value of the range we are working with.
	 * @param proportion
	 */
	public double getProportionateValue(double proportion) {
		// Maps a proportion to x: 0 gives -7, 0.5 gives 0, 1 gives 7.
		return min + (proportion * reach * 2);
	}

	public double getRate() {
		return rate;
	}

	/**
	 * For retraining.
	 */
	public void clear() {
		// Resets to b0=0, b1=1, the standard sigmoid, with no samples.
		getSamples().clear();
		getBetas().clear();
		getBetas().add(0.0);
		getBetas().add(1.0);
		rate = rateAnchor;
	}
	
}
