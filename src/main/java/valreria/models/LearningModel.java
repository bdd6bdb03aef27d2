/*
 * Holds a learner's positive and negative sample words and derives the sample count, a combined
 * list and the shortest and longest word lengths from them. As an Observable it informs its
 * observers through changed(). The getters create the lists on first use.
 */
package valreria.models;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;

public class LearningModel extends Observable {
	ArrayList<Word> positives;
	ArrayList<Word> negatives;
	
	/**
	 * Reads the fields directly, so it throws NullPointerException if either list has not yet been
	 * created through its getter or setter.
	 */
	public int getSampleSize() {
		return positives.size() + negatives.size();
	}
	
	/**
	 * Create a list containing both positives and negatives 
	 */
	public ArrayList<Word> getAllSamples() {
		ArrayList<Word> result = new ArrayList<Word>();
		result.addAll(getPositives());
		result.addAll(getNegatives());
		return result;
	}

	/** 
	 * Get the longest item in either the positives or negatives
	 */
	public int getMaximumWordLength() {
		int result = 0;
		Iterator<Word> i = getPositives().iterator();
		while (i.hasNext()) {
			result = Math.max(result, i.next().size());
		}
		Iterator<Word> j = getNegatives().iterator();
		while (j.hasNext()) {
			result = Math.max(result, j.next().size());
		}
		return result;
	}

	/** 
	 * Get the length of the smallest item in either the positives or negatives
	 */
	public int getMinimumWordLength() {
		// Seeding with the maximum makes an empty sample set give 0; with lengths 3, 5 and 4 the
		// seed is 5 and the result 3.
		int result = getMaximumWordLength();
		Iterator<Word> i = getPositives().iterator();
		while (i.hasNext()) {
			result = Math.min(result, i.next().size());
		}
		Iterator<Word> j = getNegatives().iterator();
		while (j.hasNext()) {
			result = Math.min(result, j.next().size());
		}
		return result;
	}
	
	public ArrayList<Word> getNegatives() {
		if (negatives == null) {
			negatives = new ArrayList<Word>();
		}
		return negatives;
	}
	public void setNegatives(ArrayList<Word> negatives) {
		this.negatives = negatives;
	}
	public ArrayList<Word> getPositives() {
		if (positives == null) {
			positives = new ArrayList<Word>();
		}
		return positives;
	}
	public void setPositives(ArrayList<Word> positives) {
		this.positives = positives;
	}
	public void addPositive(Word p) {
		getPositives().add(p);
	}
	public void addNegative(Word p) {
		getNegatives().add(p);
	}
	public Word getSamplePositive() {
		if (getPositives().size() >0) {
			return positives.get(0);
		}
		return null;
	}
	
	public void clearSamples() {
		getPositives().clear();
		getNegatives().clear();
	}
	/**
	 * setChanged must come first, because Observable notifies observers only when marked changed.
	 */
	public void changed() {
		setChanged();
		notifyObservers();
	}
	

}
