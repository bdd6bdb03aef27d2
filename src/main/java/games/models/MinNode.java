/*
 * Min node that builds its subtree of max nodes, or leaves on the last row, recursing through
 * MaxNode's matching method one row deeper.
 */
package games.models;

import java.awt.Color;
import java.util.Vector;

public class MinNode extends AlphaBetaNode {

	public MinNode(String name) {
		super(name);
		super.color = Color.red;
	}

	//--------------------------------------------------------------------

	public void generateChildren(int n) {
		// Do nothing...
	}

	public void generateChildren(int limit, int branchingFactor) {
		generateChildren(limit,0, branchingFactor);
	}

	/**
	 * With limit 2 and row 0 the last-row test fails, so this adds max nodes, and each of them, at
	 * row 1, adds leaves.
	 */
	public void generateChildren(int limit, int row, int branchingFactor) {

		// Create the appropriate kind of player for this depth
		if (row == limit-1) {	  
			for (int i = 0; i < branchingFactor; i++)
				addNeighbor(new LeafNode("Leaf, " + row + ", " + i));
			return;
		} else {
			for (int i = 0; i < branchingFactor; i++){
				addNeighbor(new MaxNode("Max, " + row + ", " + i));
			}
			
		}

		// Recursive case, generate rows of descendants
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++) {
			// The cast holds because the branch above added only max nodes here.
			MaxNode node = ((MaxNode)children.elementAt(i));
			node.generateChildren(limit, row+1, branchingFactor);
		}
	}

}//class
