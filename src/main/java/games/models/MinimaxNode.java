package games.models;

import io.Tags;

import java.awt.Color;
import java.util.Vector;

import search.models.BasicNode;

/**

  MinimaxNodes are the base for both Leaf nodes (which have
    values determined by a function) and Min or Max nodes
    which have their data determined by recursive minimaxing

*/
public abstract class MinimaxNode extends BasicNode {
	
	Color color; // color of the node
	Color background = Color.white;
	int value; // used to hold the value of this node
	
	//--------------------------------------------------------------------
	
	public MinimaxNode() {
		super();
	}
	
	public MinimaxNode(String name) {
		super(name);
	}
	
	//--------------------------------------------------------------------
	
	public String toString() {
		String result = "";
		// Recurses through the whole subtree, nesting each child's tagged text inside "children".
		for (int i = 0; i < getChildren().size(); i++) {
			MinimaxNode node = (MinimaxNode)getChildren().elementAt(i);
			result += node.toString();
		}
		result = Tags.tag("children", result);		
		return Tags.tag("node", Tags.tag("name",super.getName()) + result);
	}
	
	public int getValue() {
		return value;
	}
	
	public void setValue(int v) {
		value = v;
	}

	public abstract String getLabel();
	
	//--------------------------------------------------------------------

	public Color getColor() {
		return color;
	}
	
	public Color getBackgroundColor() {
		return background;
	}
	
	public void setBackgroundColor(Color c) {
		background = c;
	}
		
	/** List of children of this node */
	public Vector getChildren() {
		return super.getNeighbors();
	}
	
	/**
	 * Every non-leaf is cast to AlphaBetaNode, so a plain MinimaxNode subclass here would throw.
	 * The whole subtree is reset.
	 */
	public void clearLeaves() {
		if (this instanceof LeafNode)
			((LeafNode)this).reset();
		else {
			((AlphaBetaNode)this).reset();
			Vector nodes = getChildren();  
			for (int i = 0; i < nodes.size(); i++) {	  
				MinimaxNode child = (MinimaxNode)nodes.elementAt(i);
				child.clearLeaves();
			}
		}
	}
	
	/**
	 * Follows the leftmost child whose value equals this node's, stopping at a node with no
	 * children. Children skipped by an alpha-beta cutoff may still hold values from an earlier
	 * search. Reading a leaf here counts it in LEAVES_SCORED if the search never reached it.
	 */
	public void markGamePath() {

		setBackgroundColor(Color.yellow);
		int thisValue = getValue();

		Vector nodes = getChildren();  
		// Which child?
		for (int i = 0; i < nodes.size(); i++) {	  
			MinimaxNode child = (MinimaxNode)nodes.elementAt(i);
			int childValue = child.getValue();

			if (thisValue == childValue) { 
				child.markGamePath();
				return;
			}
		}// for
	}// method

}//class
