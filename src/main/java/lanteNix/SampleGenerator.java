package lanteNix;

import Jama.Matrix;

import java.util.ArrayList;
import java.util.List;

import logging.Mark;

/**
 * Generates synthetic samples for several hypothetical "animals", described
 * by height and optionally weight, together with a one-hot output naming the animal.
 */
public class SampleGenerator {

	/**
	 * Modes are plain ints compared with ==.
	 */
	public static int HEIGHT_ONLY = 0;
	public static int HEIGHT_AND_WEIGHT = 1;
	public static int SIMPLEST = 2;
	
	private int mode = HEIGHT_ONLY;

	public int heightChoices = 9;
	public int weightChoices = 4;
	public int typeChoices = 3;

	private int index = 0;

	private double randomFrequency = 0.1;

	private List<Animal> animals = new ArrayList<>();

	/**
	 * Extend here.  Note that this changes output as well.
	 */
	public Sample getSample(Animal animal) {
		if (mode == HEIGHT_AND_WEIGHT) {
			return new Sample(animal.getName(), getHeightAndWeightSample(animal), getTypeSample(animal));
		} else if (mode == SIMPLEST) {
			return getSimplestSample();
		} else {
			// defaults to HEIGHT_ONLY
			return new Sample(animal.getName(), getHeightSample(animal), getTypeSample(animal));
		}
	}
	
	int sample = 0;
	
	private Sample getSimplestSample() {
		// Post-increment makes the first call return "Zero", and calls then alternate. Input and
		// output are both the one-element label.
		if (sample++ % 2 == 1) {
			return new Sample("One", getSimpleHeightSample(1), getSimpleHeightSample(1));
		} else {
			return new Sample("Zero", getSimpleHeightSample(0), getSimpleHeightSample(0));
		}
	}

	private Matrix getSimpleHeightSample(int index) {
		List<Double> values = new ArrayList<>();
		values.add((double) index);
		return listToMatrix(values);
	}

	/**
	 * Return a matrix of 0s with a 1 at the position of the given animal.
	 */
	private Matrix getTypeSample(Animal animal) {
		List<Double> values = new ArrayList<>();
		for (Animal x:getAnimals()) {
			if (x == animal) {
				values.add(1.0);
			} else {
				values.add(0.0);
			}
		}
		return listToMatrix(values);
	}

	/**
	 * Return a matrix of 0s followed by as many 1s as the animal's height.
	 */
	private Matrix getHeightSample(Animal animal) {
		int height = animal.getHeight();
		double r = Math.random();
		// For example, heightChoices 9 and height 3 give six 0s then three 1s. The length stays
		// heightChoices only when height lies in 0..heightChoices.
		int heightLimit = heightChoices - height;
		List<Double> values = new ArrayList<>();
		for (int i = 0; i < heightLimit; i++) {
			values.add(0.0);
		}
		for (int i = heightLimit; i < heightChoices; i++) {
			values.add(1.0);
		}
		return listToMatrix(values);
	}

	/**
	 * Return the height pattern followed by the weight pattern, each a run of 0s
	 * followed by a run of 1s.
	 */
	private Matrix getHeightAndWeightSample(Animal animal) {
		int height = animal.getHeight();
		int weight = animal.getWeight();
		double r = Math.random();
		int heightLimit = heightChoices - height;
		int weightLimit = weightChoices - weight;
		// Clamping keeps the total length at heightChoices + weightChoices, 13 by default. An
		// oversized height gives all 1s, and a negative one gives all 0s.
		heightLimit = Math.max(heightLimit, 0);
		heightLimit = Math.min(heightChoices, heightLimit);
		weightLimit = Math.max(weightLimit, 0);
		weightLimit = Math.min(weightChoices, weightLimit);
		List<Double> heightValues = new ArrayList<>();
		for (int i = 0; i < heightLimit; i++) {
			heightValues.add(0.0);
		}
		for (int i = heightLimit; i < heightChoices; i++) {
			heightValues.add(1.0);
		}
		List<Double> weightValues = new ArrayList<>();
		for (int i = 0; i < weightLimit; i++) {
			weightValues.add(0.0);
		}
		for (int i = weightLimit; i < weightChoices; i++) {
			weightValues.add(1.0);
		}
		heightValues.addAll(weightValues);
		return listToMatrix(heightValues);
	}

	/**
	 * Return a sample of a randomly chosen animal, or sometimes a noise sample, 
	 * just for variety.
	 */
	public Sample getAnimalSample() {
		if (mode == SIMPLEST) {
			return getSimplestSample();
		}
		// Returns a noise sample with probability randomFrequency, 0.1 by default.
		if (Math.random() < randomFrequency) {
			return getNoiseSample();
		}
		List<Animal> animals = getAnimals();
		int count = animals.size();
		double random = Math.random();
		for (int i=0; i<count; i++) {
			// Picks each animal with equal chance. With 3 animals, random in [0, 1/3) gives the
			// first and [1/3, 2/3) the second.
			if (random < (i + 1.0) / count) {
				return getSample(animals.get(i));
			}
		}
		return getSample(animals.get(count));
	}

	public Sample getNoiseSample() {
		if (mode == HEIGHT_AND_WEIGHT) {
			// The all-zero output names no animal.
			return new Sample("Noise", getNoiseMatrix(heightChoices + weightChoices),
					getZeroMatrix(getAnimals().size()));
		} else {
			return new Sample("Noise", getNoiseMatrix(heightChoices), getZeroMatrix(getAnimals().size()));
		}
	}
	
	public Matrix getNoiseMatrix(int size) {
		List<Double> values = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			values.add(Math.random() > 0.5 ? 1.0 : 0.0);
		}
		return listToMatrix(values);
	}

	/**
	 * Just a zero sample, please.
	 */
	public Sample getZeroSample() {
		if (mode == HEIGHT_AND_WEIGHT) {
			return new Sample("", getZeroMatrix(heightChoices, weightChoices), getZeroMatrix(getAnimals().size()));
		} else if (mode == SIMPLEST) {
			Sample sample = new Sample("", getZeroMatrix(1), getZeroMatrix(1));
			Mark.say("New sample:", sample);
			return sample;
		} else {
			return new Sample("", getZeroMatrix(heightChoices), getZeroMatrix(getAnimals().size()));
		}
	}
	
	public Matrix getZeroMatrix(int size) {
		List<Double> values = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			values.add(0.0);
		}
		return listToMatrix(values);
	}

	public Matrix getZeroMatrix(int heightChoices2, int weightChoices2) {
		List<Double> values = new ArrayList<>();
		for (int i = 0; i < heightChoices2 + weightChoices2; i++) {
			values.add(0.0);
		}
		return listToMatrix(values);
	}

	/**
	 * Builds a 1 x n row vector. matrixToList reads back only row 0.
	 */
	public static Matrix listToMatrix(List<Double> l) {
		Matrix m = new Matrix(1, l.size());
		for (int i = 0; i < l.size(); i++) {
			m.set(0, i, l.get(i));
		}
		return m;
	}

	public static List<Double> matrixToList(Matrix m) {
		List<Double> result = new ArrayList<>();
		for (int i = 0; i < m.getColumnDimension(); i++) {
			result.add(m.get(0, i));
		}
		return result;
	}

	public Sample getNoisyAnimalSample() {
		Sample sample = getAnimalSample();
		// The input edge is jiggled with probability 0.25.
		addNoise(sample, 0.25);
		return sample;
	}

	/**
	 * Start again from the first animal.
	 */
	public Sample getFirstSample() {
		index = 0;
		return getNextSample();
	}

	/**
	 * Circularly query the animals.
	 */
	public Sample getNextSample() {
		if (mode == SIMPLEST) {
			return getSimplestSample();
		}
		// Cycles through the animals. An empty animal list makes the modulo throw
		// ArithmeticException.
		Sample sample = getSample(getAnimals().get(index++ % getAnimals().size()));
		return sample;
	}

	public Sample getNextNoisySample() {
		Sample sample = getSample(getAnimals().get(index++ % getAnimals().size()));
		// Frequency 1.0 jiggles every sample.
		addNoise(sample, 1.0);
		return sample;
	}

	/**
	 * With the given probability, jiggle the edge of the input pattern by one position.
	 */
	private void addNoise(Sample s, double frequency) {
		addNoise(s.getInput(), frequency);
	}
	
	/**
	 * With the given probability, either clear the first 1 or set the 0 just before it.
	 */
	private void addNoise(Matrix m, double frequency) {
		// Noise therefore applies with probability frequency.
		if (Math.random() > frequency) {
			return;
		}
		// Defaults to one past the last column when the pattern has no 1. For example, 0 0 1 1
		// gives index 2, then becomes 0 0 0 1 (cleared) or 0 1 1 1 (extended).
		int index = m.getColumnDimension();
		for (int i = 0; i < m.getColumnDimension(); i++) {
			double reference = m.get(0, i);
			if (reference == 1.0) {
				index = i;
				break;
			}
		}
		if (Math.random() > 0.5) {
			m.set(0, Math.min(index, m.getColumnDimension() - 1), 0.0);
		} else if (index > 0) {
			index--;
			m.set(0, index, 1.0);
		}
	}

	/**
	 * @return the animals
	 */
	public List<Animal> getAnimals() {
		return animals;
	}

	/**
	 * @param animals the animals to set
	 */
	public void setAnimals(ArrayList<Animal> animals) {
		// Stores the given list itself, not a copy.
		this.animals = animals;
	}

	/**
	 * @return the mode
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * @param mode the mode to set
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * @param f frequency of noise samples
	 */
	public void setRandom(double f) {
		this.randomFrequency = f;
		
	}


}
