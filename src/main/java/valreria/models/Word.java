package valreria.models;

import java.util.ArrayList;
import java.util.Observable;

/**
 * A word as one FeatureArray per phoneme, counting columns from the first phoneme. Equality is
 * identity.
 */
public class Word extends Observable {
	String name;
	ArrayList<FeatureArray> featureArrays = new ArrayList<FeatureArray>();
	private double weight;

	/**
	 * Makes a word from phoneme symbols separated by ".", such as "k.{.t".
	 */
	public static Word makeWord(String string) {
		Word word = new Word();
		word.name = string;
		for (String symbol : string.split("\\.")) {
			word.featureArrays.add(copy(Phoneme.getFeatureArray(symbol)));
		}
		return word;
	}

	/**
	 * Makes the pattern a copy of the word, with Features of its own.
	 */
	public static void copy(Word word, WordPattern pattern) {
		pattern.name = word.name;
		pattern.featureArrays = new ArrayList<FeatureArray>();
		for (FeatureArray array : word.featureArrays) {
			pattern.featureArrays.add(copy(array));
		}
	}

	private static FeatureArray copy(FeatureArray array) {
		Feature[] features = new Feature[array.size()];
		for (int i = 0; i < features.length; i++) {
			features[i] = (Feature) array.getFeature(i).clone();
		}
		return new FeatureArray(features);
	}

	public String getName() {
		return name;
	}

	public int size() {
		return featureArrays.size();
	}

	public FeatureArray getFeatureArray(int col) {
		return featureArrays.get(col);
	}

	public Feature getFeature(int row, int col) {
		return getFeatureArray(col).getFeature(row);
	}

	public void addFeatureArray(FeatureArray array) {
		featureArrays.add(array);
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public void changed() {
		setChanged();
		notifyObservers();
	}
}
