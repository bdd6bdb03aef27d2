package som.models;

/**
 * A cell of a grid: column x and row y. VectorMap reads the fields directly.
 */
public class Coordinates {
	int x, y;
	public Coordinates(int x, int y) {
		this.x = x;
		this.y = y;
	}
	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}
	public String toString() {
		return "[" + x + ", " + y + "]"; 
	}
}
