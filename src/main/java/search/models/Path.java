package search.models;

import java.util.Vector;

/**
 * A path of nodes, from the start to the node most recently reached.
 */
public class Path extends Vector<Node> {

	public Path() {
	}

	public Path(Path path) {
		super(path);
	}

}
