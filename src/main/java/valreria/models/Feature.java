/*
 * Holds one feature value as a mutable integer state, with constants naming the minus, plus and
 * star states; toString gives a readable label.
 */
package valreria.models;

public class Feature {

	public static final int MINUS = 0;
	public static final int PLUS = 1;
	public static final int STAR = 2;

	private int state;

	public Feature(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	@Override
	public String toString() {
		String result = "<Feature: ";
		// Any state other than MINUS or PLUS prints as star.
		if (state == MINUS) {
			result += "minus";
		} else if (state == PLUS) {
			result += "plus";
		} else {
			result += "star";
		}
		result += ">";
		return result;
	}
	/**
	 * Builds a fresh Feature with the same state rather than calling super.clone, so callers
	 * receive an Object and must cast.
	 */
	@Override
	public Object clone() {
		return new Feature(getState());
	}
}
