package games.models;

/** 

   A branch links a parent node to one of its children

*/
public class Branch {
	
	MinimaxNode parent;
	MinimaxNode child;
	
	/**
	 * Neither reference is checked for null.
	 */
	public Branch(MinimaxNode parent, MinimaxNode child) {
		this.parent = parent;
		this.child = child;
	}
	
    //----------------------------------------------------------------
	
	public MinimaxNode getChild() {
		return child;
	}
	
	public MinimaxNode getParent() {
		return parent;
	}
	
}//class
