/*
 * Holds two values, set once by the constructor and never changed afterwards; either may be null.
 */
package utilities;

/**
 * Two values held together.
 */
public class Pair<A, B> {

	private A first;

	private B second;

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

}
