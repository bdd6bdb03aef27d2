package io;

import java.io.File;
import java.util.Vector;

/** A collection of static methods to parse XML tags
	* and scan for values
	*
*/
public class ParseTags extends Tags {

  	/** Currently returns the given string unchanged
    */	
   private static String nextTag(String s) {
      return s;
   } // end nextTag

   /** 
    * Start the search. 
    * @param waldo A string to match against some XML tag's data
    * @param s an XMLish string to search
    */
	public static Vector findString(String waldo, String s) {
		System.out.println("\n\n*****\nLooking for: "+waldo);
		return findString(waldo, s, new Vector());
	} // end findString

	/** 
    * Traverse a tree of XML-style tags and returns a vector with a tree-trail of
    * the path to the tag where the string is found
    * Uses ParseTags.getNextMatchedTags
		* An empty vector means the tag is not found
		* Called the first time with an empty vector
    */
	private static Vector findString(String waldo, String s, Vector p) {
		// Each level extends its own copy, so a deeper call never alters the caller's path.
		Vector path = (Vector)p.clone();
		
	   int index = 0;
	   Bundle bundle;
	   String result;
	   // Scans sibling pairs left to right and descends into the first whose trimmed content
	   // contains waldo. The path ends at the deepest such pair and is returned unchanged if no
	   // pair at this level contains it.
	   while((bundle = ParseTags.getNextMatchedTags(s)) != null) {
	      result = bundle.stuff;
	      result = result.trim();
	      if(result.indexOf(waldo) >= 0) {
		      path.add(new Node(bundle.longTag, index));
			   return ParseTags.findString(waldo, result, path);
	      } // end if
	      index++;
	      // right already includes the offset of skipped prefixes, so it points just past this
	      // pair's closing '>' within s.
	      s = s.substring(bundle.right);
	   } // end while
		return path;
	} // end findString
	
	/**
	 * Find the next pair of matching XML tags. A simple wrapper to call the recursive method
	 * @param s the XML-ish string to find matching tags within
	 * @return Bundle one matched set of pair tags (could contain nested sets)
	 */
	public static Bundle getNextMatchedTags(String s) {
		return getNextMatchedTags(s, 0);
	} // end getNextMatchedTags
	
	/**
	 * Scan the string for the next tag
	 *  
	 * Skips closing tags and tags without a matching end tag
	 * 
	 * @param s an XML-ish String
	 * @param offset position of s within the originally searched string
	 * @return the first outer matched part of the tag. This includes nested tags. Returns null if none.
	 */	
	private static Bundle getNextMatchedTags(String s, int offset) {
		Bundle bundle; // temporary place to hold result until return
		
		int p = s.indexOf("<");
		String tag = null;
		if(p < 0) {
			return null;
		} else {	
			int l = s.indexOf(">", p); // skip in case isolated > occurs
			
			// a closing tag comes first: skip it
			int x = s.indexOf("/");
			// x is the first slash anywhere in s. Only a slash directly after the first '<' marks
			// a closing tag.
			if(p + 1 == x) { // if it is a closing tag
			   // Passing the offset forward keeps right relative to the caller's string.
			   return getNextMatchedTags(s.substring(l + 1), offset + l + 1); // skip past this tag (doesn't matter if it is small)
			}

			// get the name of the tag without brackets
			int i = s.indexOf(">", p);
			int j = s.indexOf(" ", p);
			
			// The name stops at whichever of '>' or space comes first. For "<a href=x>" tag is "a"
			// while longTag is "a href=x".
			if(i >= 0 && j >= 0) { 
				tag = s.substring(p+1, Math.min(i,j)); // tag name is just before the > or space
			} else if(i >= 0) {
				tag = s.substring(p+1, i);
			} else if(j >= 0) {
				tag = s.substring(p+1, j);
			}

			String longTag = s.substring(p+1, l);

			int nestMin = l+1;
			int endMin = l+1;
			int count = 1;
			int end;
			// count tracks the depth of same-name tags. Opening and closing tags are found
			// ignoring case, and only when the name is followed by '>' or a space.
			while(true) {
				int nest = indexBeforeTag(tag, s, nestMin);
				end = indexBeforeTag("/"+tag, s, endMin);
				if(end >=0 && nest >= 0 && end > nest) { 	// if nesting ...
					// nest deeper
					count++;
					nestMin = endMin = nest+1; 					// fall through to another
				} else if (end >= 0 && nest >= 0 && end < nest && count == 1) { // back out fast
					count--; 
					break;
				} else if (end >= 0 && nest >= 0 && end < nest){ // if back out
					count--;
					nestMin = endMin = end+1; 					// fall through to another
				} else if (end >= 0 && count == 0) { // if back all the way
					break;
				} else if (end >= 0 && count == 1) { // if back all the way
					count--;
					break;
				} else if (end >= 0 && count != 0) { // if back only one step
					count--;
					nestMin = endMin = end+1; 					// fall through to another
				} else {
					break;
				}
			} // end while

			// With no closing tag, the opening tag is skipped and its content searched, so a
			// complete inner pair can still be returned.
			if(end < 0) { // if the end mark could not be found
				// in case of missing pair
				// return the first nested element, it might help
				return getNextMatchedTags(s.substring(l+1), offset + l + 1); // skip past this tag (doesn't matter if it is small)
			} 
			String substring = s.substring(l+1, end); // the content between the matched tags
			// left stays local to s. right adds offset and points one past the closing tag's '>'.
			bundle = new Bundle(tag, longTag, l+1, s.indexOf(">", end) + offset + 1, substring);
		}
		return bundle;
	} // end getNextMatchedTags

	/** For development */
	public static void main(String[] argv) {
		try {
			File f = new File("parsetest.txt");		
			String s = TextIOX.readStringFromFile(f);
		   System.out.println(ParseTags.findString("Deal saves climate change treaty", s));
		   System.out.println(ParseTags.findString("Indonesia president sacked", s));
		   System.out.println(ParseTags.findString("Blair halts farm disease clean-up", s));
		   System.out.println(ParseTags.findString("Duval storms to Open glory", s));
		} catch(Exception e) {
		e.printStackTrace();
		}
	} // end main

	/**
	 * Return the part of the string from the first t1 tag through the end of the
	 * following t2 tag, or null if not found.
	 * @param t1 name of first tag to find
	    * @param t2 name of the closing tag to find
	    * @param string A string to search
	    * @return the string passed into string from opening to closing tags 
	 */ 
	public static String extractStringWithTags(String t1, String t2, String string) {
	   String result = null;
	   int b = indexBeforeTag(t1, string);
	   // t2 is matched as written after '<', so ending at a closing tag needs a name like "/LI".
	   // The search starts at b.
	   int e = indexAfterTag(t2, string, b);
	   if(b >= 0 && e >= 0) {
	    result = string.substring(b, e);
	   }
	   return result;
	   } // end extractStringWithTags
	   
	/**
	 * Return the content of a tags - that is, everything between the tags
	 * @param t1 name of first tag
	 * @param t2 name of last tag
	 * @param string the string to search
	 * @return a string with all the characters between tags t1 and t2.
	 */
	 public static String extractStringWithoutTags(String t1, String t2, String string) {
	   String result = null;
	   int b = indexAfterTag(t1, string);
	   int e = indexBeforeTag(t2, string, b);
	   if(b >= 0 && e >= 0) {
	    result = string.substring(b, e);
	   }
	   return result;
	} // end extractStringWithoutTags
	   
	/**
	 * A wrapper to indexBeforeTag
	 */
	protected static int indexBeforeTag(String tag, String string) {
		return indexBeforeTag(tag, string, 0);
	} // end indexBeforeTag
	
 	/** Return the index of the opening bracket of the first instance of the tag, or -1
    	*/
   protected static int indexBeforeTag(String tag, String string, int start) {
      // Both strings are uppercased so matching ignores case. Forms such as "<TAG/>" or a name
      // followed by a newline are not found.
      String STRING = string.toUpperCase();
      String TAG = tag.toUpperCase();
      int i = STRING.indexOf("<"+TAG+">", start);
      int j = STRING.indexOf("<"+TAG+" ", start);
      if(i >= 0 && j >= 0) {
         return Math.min(i, j);
      } else if (i >= 0) {
         return i;
      } else if (j >= 0) {
         return j;
      } else {
				return -1;
      }
    } // end indexBeforeTag
    
 	/** 
 	 * Return the index of the first character after the tag's closing bracket
    	*/
   private static int indexAfterTag(String tag, String string) {
      return indexAfterTag(tag, string, 0);
   } // end indexAfterTag
    
   /**
    * Return the index of the first character after the tag's closing bracket, or -1
    */
   private static int indexAfterTag(String tag, String string, int start) {
      String STRING = string.toUpperCase();
      String TAG = tag.toUpperCase();
      int i = STRING.indexOf("<"+TAG+">", start);
      int j = STRING.indexOf("<"+TAG+" ", start);
      int result = -1;
      if(i >= 0 && j >= 0) {
         result = Math.min(i, j);
      } else if (i >= 0) {
         result = i;
      } else if (j >= 0) {
         result = j;
      } 
      if(result == -1) {
			return result;
      } else {
         // Returns one past the '>' of the opening tag, which is 5 for "<b x>hi".
         int k = 1 + STRING.indexOf( ">", result);
		   return k;
      }
   } // end indexAfterTag

} // end ParseTags
