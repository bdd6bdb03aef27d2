package games.models;

import java.awt.Color;
import java.util.Vector;

/** 

A max node has Min nodes for children, or leaves on the last row

*/
public class MaxNode extends AlphaBetaNode {

	public MaxNode(String name) {
		super(name);
		super.color = Color.black;
	}

	//--------------------------------------------------------------------

	public void generateChildren(int n) {
		for (int i = 0; i < n; i++){
			System.out.println("Min");
			addNeighbor(new MinNode("Minimizing node"));
		}
	}

	//--------------------------------------------------------------------

	// Builds a tree of alternating Max and Min rows, with leaves
	//    on the last row
	public void generateChildren(int limit, int branchingFactor) {
		generateChildren(limit,0, branchingFactor);
	}

	/**
	 * Row 0 is the root's children, and leaves go at row limit-1. So limit 4 with b 2 gives 16
	 * leaves, and limit 1 puts leaves directly under the root. With a limit below 1 the leaf row
	 * is never reached.
	 */
	public void generateChildren(int limit, int row, int branchingFactor) {

		// Create the appropriate kind of player for this depth
		if (row == limit-1) {	  
			for (int i = 0; i < branchingFactor; i++)
				addNeighbor(new LeafNode("Leaf, " + row + ", " + i));
			return;

		} else {
			for (int i = 0; i < branchingFactor; i++)
				addNeighbor(new MinNode("Min, " + row + ", " + i));
		}

		// Recursive case, generate rows of descendants
		Vector children = getChildren();
		// These children are the MinNodes added just above, so the cast holds on a freshly built
		// node.
		for (int i = 0; i < children.size(); i++) {
			MinNode node = ((MinNode)children.elementAt(i));
			node.generateChildren(limit, row+1, branchingFactor);
		}
	}

	//----------------------------------------------------------------

	public static void main(String argv[]) {
		MaxNode root = new MaxNode("Root");
		// With limit 2 and branching 3, this builds 3 min nodes with 3 leaves each, for 9 leaves.
		root.generateChildren(2,3);
		System.out.println(root);
	}

}// class
