package search.models;

import java.util.Vector;

/**
 * A named node with an ordered list of neighbors. addNeighbor links one way only, so game trees
 * built with it keep their children below them.
 */
public class BasicNode {

	String name;
	Vector neighbors = new Vector();

	public BasicNode() {
	}

	public BasicNode(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The neighbors in the order they were added */
	public Vector getNeighbors() {
		return neighbors;
	}

	public void addNeighbor(BasicNode node) {
		neighbors.add(node);
	}

}
