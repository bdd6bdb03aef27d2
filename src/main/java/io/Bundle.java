package io;

/**
 * Temporary data class to bundle data sent back from ParseTags.getNextMatchedTags
 *
*/
class Bundle {
	/**
	 * The tag name (not including attributes)
	 */
	String tag;
	
	/**
	 * The tag name (including attributes)
	 */
	String longTag;
	
	/**
	 * The end position of the first tag
	 */
	int left; 
	
	/**
	 * The end position of the second tag
	 */
	int right;
	
	/**
	 * The literal stuff between tags (the extracted tag)
	 */
	String stuff;

   	/**
    	* Set bundle's data with values
    	*/
	public Bundle(String t, String lt, int l, int r, String s) {
		// left is local to the string that was scanned, while right also includes the offset of
		// any skipped prefix.
		tag = t;
		longTag = lt; 
		left = l;
		right = r;
		stuff = s;
	} // end constructor
	
	public String toString() {
		return "Bundle = "+left+", "+right;
	} // end toString
} // end class Bundle
