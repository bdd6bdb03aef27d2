package io;

/**
 * A temporary class to bundle data returned from ParseTags.findString()
 *
	*/
	class Node {
	/**
	 * Tag name
	 */
	String tag;
	
	/**
	 * Index in the parse tree at this point
	 */
  	int index;

    /**
     * Default direction used - always down
     */
   	String direction = "down"; // default for now
    
	/**
	 * Constructor with the tag name and index. Does not keep the brackets. This is purely a book-keeping class
	 */
	public Node(String t, int i) {
		// index is the zero-based count of sibling pairs passed over at this level before this
		// tag.
		tag = t;
		index = i;
	} // end Node
	
	/**
	 * The leading newline puts each node on its own line when the path Vector is printed.
	 */
	public String toString() {
		return "\n"+direction+" through "+tag+" at "+index;
	} // end toString
} // end class Node
