package valreria.models;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Yip & Sussman learning: patterns start as the positives and are generalised step by step, each
 * merged with a positive it does not yet match. Merges that match a negative are dropped.
 */
public class YipModel extends LearningModel {
	private ArrayList<WordPattern> choices = new ArrayList<WordPattern>();

	public void clear() {
		choices = new ArrayList<WordPattern>();
		for (Word positive : getPositives()) {
			WordPattern pattern = new WordPattern();
			Word.copy(positive, pattern);
			choices.add(pattern);
		}
	}

	/**
	 * One generalisation step. The choices become the new merges, the one matching the most
	 * positives first; none are left once no merge stays clear of the negatives.
	 */
	public void search() {
		ArrayList<WordPattern> merges = new ArrayList<WordPattern>();
		for (WordPattern pattern : choices) {
			for (Word positive : getPositives()) {
				if (matches(pattern, positive)) {
					continue;
				}
				WordPattern merge = merge(pattern, positive);
				if (countMatched(merge, getNegatives()) == 0 && !contains(merges, merge)) {
					merges.add(merge);
				}
			}
		}
		merges.sort(Comparator.comparingInt(p -> -countMatched(p, getPositives())));
		choices = merges;
	}

	public ArrayList<WordPattern> getChoices() {
		return choices;
	}

	public int countMatched(WordPattern pattern, ArrayList<Word> words) {
		int count = 0;
		for (Word word : words) {
			if (matches(pattern, word)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The pattern is aligned on the word's last phoneme; every feature that is not a star must be
	 * equal, and a pattern longer than the word has nothing to match its first columns.
	 */
	private boolean matches(WordPattern pattern, Word word) {
		int shift = word.size() - pattern.size();
		for (int col = 0; col < pattern.size(); col++) {
			for (int row = 0; row < pattern.getFeatureArray(col).size(); row++) {
				int state = pattern.getFeature(row, col).getState();
				if (state != Feature.STAR && (col + shift < 0 || word.getFeature(row, col + shift).getState() != state)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Keeps the features where the two agree, aligned on the last phoneme, and stars the others.
	 */
	private WordPattern merge(WordPattern pattern, Word word) {
		WordPattern result = new WordPattern();
		int size = Math.min(pattern.size(), word.size());
		for (int col = 0; col < size; col++) {
			FeatureArray a = pattern.getFeatureArray(pattern.size() - size + col);
			FeatureArray b = word.getFeatureArray(word.size() - size + col);
			int[] states = new int[a.size()];
			for (int row = 0; row < states.length; row++) {
				int state = a.getFeature(row).getState();
				states[row] = state == b.getFeature(row).getState() ? state : Feature.STAR;
			}
			result.addFeatureArray(new FeatureArray(states));
		}
		return result;
	}

	private boolean contains(ArrayList<WordPattern> patterns, WordPattern pattern) {
		for (WordPattern p : patterns) {
			if (p.size() == pattern.size() && matches(p, pattern) && matches(pattern, p)) {
				return true;
			}
		}
		return false;
	}
}
