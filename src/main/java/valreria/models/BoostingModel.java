package valreria.models;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import valreria.applications.ValreriaApplication;

/**
 * Boosting algorithm for Optimality Theory feature matrices
 * 
 */
public class BoostingModel extends LearningModel {
	
	ArrayList<Classifier> classifiers;
	ArrayList<Classifier> rule;
	
	/**
	 * Set up weights and generate hypotheses
	 */
	public void setup() {
		initializeWeights();
		generateClassifiers();
	}
	
	/**
	 * Add one more classifier to the rule, or raise the weight of
	 * a classifier already in it
	 */
	public void step() {
		System.out.println("\n\n");
		Classifier next = findBestClassifier();
		double error = getErrorRate(next);
		// Alpha is half the log of (1-error)/error. An error of 0.2 gives 0.5*ln 4 ≈ 0.69, an
		// error of 0.5 gives 0, and above 0.5 alpha goes negative. An error of 0 or 1 makes it
		// infinite.
		double alpha = -0.5 * Math.log(error / (1 - error));
		System.out.println("Alpha is " + alpha);
		// Candidates are the same objects every step and equality is identity, so picking one
		// already in the rule adds to its alpha instead of adding a duplicate.
		if (! (getRule().contains(next))) {
			next.setAlpha(alpha);
			getRule().add(next);
		} else {
			System.out.println("Adjusting weight of existing clasifier " +
					next + " from " + next.getAlpha() + " to " + (next.getAlpha() + alpha));
			
			next.setAlpha(next.getAlpha() + alpha);
		}
		// Uses the error measured before any reweighting, so this must come after alpha is
		// computed.
		reweightSamples(next, error);
		calculateError();
		showSortedClassifiers();
	}

	/**
	 * Debugging code for listing and evaluating classifiers
	 */
	private void showSortedClassifiers() {
		// Ordering comes from compareTo, so classifiers that compare as 0 are listed once. The
		// errors shown are those stored by findBestClassifier, before this step's reweighting.
		TreeSet<Classifier> sorter = new TreeSet<Classifier>();
		sorter.addAll(getClassifiers());
		Iterator<Classifier> i = sorter.iterator();
		while (i.hasNext()) {
			Classifier c = i.next();
			System.out.println("Error: " + c.getError() + ", " + c);
		}
	}

	/**
	 * Get the overall error rate for the entire boosted rule.
	 * @return the error rate (0 to 1, based on the number of incorrectly classified words)
	 */
	public double calculateError() {
		int errors = 0;
		ArrayList<Word> samples = getAllSamples();
		Iterator<Word> w = samples.iterator();
		while (w.hasNext()) {
			double score =0;
			Word word = w.next();
			Iterator<Classifier> c = getRule().iterator();
			while (c.hasNext()) {
				Classifier classifier = c.next();
				double alpha = classifier.getAlpha();
				boolean test = classifier.testWord(word);
				if (test) {
					score += alpha;
				} else {
					score -= alpha;
				}
			}
			// A score of exactly 0 counts as correct in both lists.
			if (score < 0 && getPositives().contains(word)) {
				errors++;
			} else if (score > 0 && getNegatives().contains(word)) {
				errors++;
			}
		}
		System.out.println("For " + getRule().size() + " classifiers, overall error count "
				+ errors);
		System.out.println("Overall error rate " + (((double)errors) / samples.size()));
		// With no samples this is 0/0, which gives NaN.
		return ((double)errors) / samples.size();
	}

	/**
	 * Choose the classifier with the smallest error rate
	 * @return the classifier
	 */
	public Classifier findBestClassifier() {
		if (getClassifiers().size() == 0) {
			return null;
		}
		// Ties keep the earliest classifier in the list. ACCEPT_ALL and REJECT_ALL are appended
		// last, so they win only with strictly less error.
		Classifier result = getClassifiers().get(0);
		double leastError = getErrorRate(result);
		Iterator<Classifier> i = getClassifiers().iterator();
		while (i.hasNext()) {
			Classifier candidate = i.next();
			double candidateError = getErrorRate(candidate);
			// Stored so that showSortedClassifiers can order by it.
			candidate.setError(candidateError);
			if (candidateError < leastError) {
				result = candidate;
				leastError = candidateError;
			}
		}
		System.out.println("\nBest classifier is " + result);
		return result;
	}
	
	/**
	 * Set initial weights for all samples
	 */
	public void initializeWeights() {
		int size = getSampleSize();
		// Every word starts with the same weight, so 4 samples get 0.25 each and the weights sum
		// to 1.
		double initialWeight = 1.0 / size;
		Iterator<Word> i = getPositives().iterator();
		while (i.hasNext()) {
			i.next().setWeight(initialWeight);
		}
		Iterator<Word> j = getNegatives().iterator();
		while (j.hasNext()) {
			j.next().setWeight(initialWeight);
		}
	}
	
	/**
	 * Update sample weights based on the classifier
	 * @param classifier
	 * @param error
	 */
	public void reweightSamples(Classifier classifier, double error) {
		Word word;
		ArrayList<Word> samples = getPositives();
		double weight;
		double difference = 1-error;

		// First adjust the positives
		Iterator<Word> i = samples.iterator();
		while (i.hasNext()) {
			word = i.next();
			// Correct words are divided by 2(1-error) and wrong ones by 2*error. Each group then
			// sums to 0.5 if the weights summed to 1 when the error was measured. With error 0.25,
			// a wrong word at 0.1 becomes 0.2 and a correct one becomes about 0.067.
			weight = 0.5 * word.getWeight();
			if (classifier.testWord(word)) {
				weight = weight / difference;
			} else {
				weight = weight / error;
			}
			word.setWeight(weight);
		}
		
		// Then negatives, to make sure weights sum to 1.
		samples = getNegatives();
		
		Iterator<Word> j = samples.iterator();
		while (j.hasNext()) {
			word = j.next();
			weight = 0.5 * word.getWeight();
			// A negative counts as correct when the classifier rejects it.
			if (! classifier.testWord(word)) {
				weight = weight / difference;
			} else {
				weight = weight / error;
			}
			word.setWeight(weight);
		}
	}
	
	/**
	 * Evaluate error rate for a classifier
	 * @param classifier
	 * @return error rate (0-1)
	 */
	public double getErrorRate(Classifier classifier) {
		double error = 0;
		ArrayList<Word> samples = getPositives();
		Iterator<Word> i = samples.iterator();
		while (i.hasNext()) {
			Word word = i.next();
			if (!classifier.testWord(word)) {
				// This is a weighted error, and it is a fraction only while the weights sum to 1.
				error += word.getWeight();
			}
		}
		samples = getNegatives();
		Iterator<Word> j = samples.iterator();
		while (j.hasNext()) {
			Word word = j.next();
			if (classifier.testWord(word)) {
				error += word.getWeight();
			}
		}
		return error;
	}
	
	/**
	 * Create a list of all possible classifiers.
	 * For every feature row and every column up to the minimum word length
	 * (or only the last such column when the final-syllable option is selected)
	 * an UP and a DOWN classifier is generated, plus one classifier that
	 * accepts all words and one that rejects all words.
	 */
	public void generateClassifiers() {
		getClassifiers().clear();
		getRule().clear();
		
		Word word;
		
		// Columns stop at the shortest word, so every column exists in every sample.
		int span = getMinimumWordLength();
		
		System.out.println("Minimum word length is " + span);
		
		word = getSamplePositive();
		if (word == null) {
			return;
		}
		
		int start = 0;
		if (ValreriaApplication.boostingFinalButton.isSelected()) {
			start = span - 1;
		}
		
		for (int c=start; c<span; c++) {
			// The row count comes from the first positive's first column and is taken to hold for
			// every column of every word.
			for (int r=0; r<word.getFeatureArray(0).size(); r++) {
				// Inserting at the front keeps these ahead of the two catch-all classifiers, in
				// reverse order of generation.
				getClassifiers().add(0, new Classifier(r,c,Classifier.POSITIVE_UP));
				getClassifiers().add(0, new Classifier(r,c,Classifier.POSITIVE_DOWN));
			}
		}
		// A classifier that accepts every word
		getClassifiers().add(new Classifier(Classifier.ACCEPT_ALL));
		// A classifier that rejects every word
		getClassifiers().add(new Classifier(Classifier.REJECT_ALL));
		
	}
	
	public ArrayList<Classifier> getClassifiers() {
		if (classifiers == null) {
			classifiers = new ArrayList<Classifier>();
		}
		return classifiers;
	}
	public void setClassifiers(ArrayList<Classifier> classifiers) {
		this.classifiers = classifiers;
	}
	public ArrayList<Classifier> getRule() {
		if (rule == null) {
			rule = new ArrayList<Classifier>();
		}
		return rule;
	}
}
