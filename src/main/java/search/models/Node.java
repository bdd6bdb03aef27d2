package search.models;

/**
 * A street intersection: its position in meters, y growing north, and a name or null.
 */
public class Node extends BasicNode {

	int x;
	int y;

	public Node(String name, int x, int y) {
		super(name);
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

}
