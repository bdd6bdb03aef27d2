package valreria.models;

/**
 * An entry in a boosting rule.
 * The classifier examines a particular feature and tells us
 * whether a word is grammatical or not.
 * If no feature is specified, the classifier accepts or rejects all
 * words (in which case row and column are irrelevant)
 */
public class Classifier implements Comparable {

	/**
	 * Directions and modes live in separate fields, so the shared values (0 for POSITIVE_UP and
	 * NORMAL, 1 for POSITIVE_DOWN and ACCEPT_ALL) do not collide.
	 */
	public static int POSITIVE_UP = 0;
	public static int POSITIVE_DOWN = 1;
	public static int NORMAL = 0;
	public static int ACCEPT_ALL = 1;
	public static int REJECT_ALL = 2;
	
	private int row;
	private int column;
	private int direction;
	private double alpha;
	// set in findBestClassifier, so we can refer to it later.
	private double error;
	
	int mode = Classifier.NORMAL;
	
	
	/**
	 * Special-case constructor for classifiers that take into account
	 * all words without considering features.
	 * This is used to accept or reject all possible words during learning.
	 */
	public Classifier(int m) {
		// Row, column and direction stay 0 here, and toString still prints them.
		mode = m;
	}
	
	/**
	 * Default constructor for classifiers that consider one feature
	 * @param r the row of the feature to examine
	 * @param c the column of the feature to examine
	 * @param d the direction of contrast that determines whether a
	 * word is good or not
	 */
	public Classifier(int r, int c, int d) {
		row = r;
		column = c;
		direction = d;
	}
	
	/**
	 * Apply the classifier to a word.
	 * @param word
	 * @return TRUE if the word conforms to the rule specified by this classifer.
	 */
	public boolean testWord(Word word) {
		if (mode == ACCEPT_ALL) {
			return true;
		}
		if (mode == REJECT_ALL) {
			return false;
		}
		// A star state (2) matches neither direction, so it always tests false.
		Feature feature = word.getFeature(row,column);
		if (feature.getState() == Feature.PLUS && direction == POSITIVE_UP) {
			return true;
		}
		if (feature.getState() == Feature.MINUS && direction == POSITIVE_DOWN) {
			return true;
		}
		return false;	
	}
	
	/**
	 * Simple string description of this classifier
	 * @return a String.
	 */
	@Override
	public String toString() {
		String result = "[" + row + ", " + column + ", ";
		if (mode == ACCEPT_ALL) {
			result += "ALL]";
		} else if (mode == REJECT_ALL) {
			result += "NONE]";
		} else if (direction == POSITIVE_UP) {
			result += "UP]";
		} else {
			result += "DOWN]";
		}
		result += ", " + alpha;
		return result;
	}
	
	public double getAlpha() {
		return alpha;
	}
	public void setAlpha(double alpha) {
		this.alpha = alpha;
	}
	public int getColumn() {
		return column;
	}
	public int getRow() {
		return row;
	}
	public int getDirection() {
		return direction;
	}
	public int getMode() {
		return mode;
	}
	public void setError(double candidateError) {
		error = candidateError;		
	}
	public double getError() {
		return error;
	}
	@Override
	public int compareTo(Object o) {		
		if (!(o instanceof Classifier)) {
			System.err.println("Bungled call to Classifier.compareTo");
		}
		// A non-Classifier argument is still cast after the message, which throws
		// ClassCastException.
		Classifier other = (Classifier) o;
		if (this.getError() > other.getError()) {
			return 1;
		} else if (this.getError() < other.getError()) {
			return -1;
		} else {
			// On equal error a catch-all classifier places itself before a normal one.
			// Otherwise the higher row, then the higher column, then the lower direction, comes first.
			if (mode != other.getMode()) {
				if (mode == NORMAL) {
					return 1;
				} else if (other.getMode() == NORMAL) {
					return -1;
				} else {
					return mode < other.getMode() ? -1 : 1;
				}
			} else {
				if (this.getRow() < other.getRow()) {
					return 1;
				} else if (this.getRow() > other.getRow()) {
					return -1;
				} else {
					if (this.getColumn() < other.getColumn()) {
						return 1;
					} else if (this.getColumn() > other.getColumn()) {
						return -1;
					} else {
						if (this.getDirection() < other.getDirection()) {
							return -1;
						} else if (this.getDirection() > other.getDirection()) {
							return 1;
						}
						return 0;
					}
				}			
			}
		}		
	}
}
