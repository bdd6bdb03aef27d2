package io;

/**
 * A class that scans through XML-style tags with tagNameStart and tagNameEnd
 * using next(). Returns the entire string starting at tagNameStart and ending
 * with tagNameEnd.
 * <br />
 * This class does very little error checking. It will likely freak out if it
 * encounters any errors, particularly unmatched tags.
*/
public class IteratorForXML {
	String input;
	String start;
	String end;
	String nextResult;
	
	/**
	 * For development
	 */
	boolean test = false;

   /**
    * Constructor with double tag name constraints
    */
	public IteratorForXML(String i, String s, String e) {
		input = i;
		start = s;
		end = e;
		// Primes nextResult with the first block. The null returned here is discarded, so hasNext
		// is true before the first call to next.
		next();
	} // end IteratorForXML
	
  	/**
    * Constructor with single tag name
    */
   public IteratorForXML(String i, String t) {
		this(i, t, t);
	} // end IteratorForXML
	
   /**
    * Whether another result is available
    */
   public boolean hasNext() {
     if(nextResult != null) {
       return true;
     }
	   return false;
   } // end hasNext
	
   /**
    *  Returns the next block from the START tag through the END tag
    *  (i.e. <LIST>world</LIST> for: Hello<LIST>world</LIST>)
    *  or 
	 * returns null
    */
   public String next() {
     // Hands back the block found by the previous call, then looks ahead for the one after it so
     // hasNext needs no scan.
     String thisResult = nextResult;
   	 int first = -1;
     int pointer = 0;
   	 
   	 // find the next start tag name
     boolean go = true;
   	 while(go) {	
   	    first = input.indexOf("<" + start, pointer); // if first is 0, then input starts with the tag...

   	    if(first >= 0 ) {
   	       // Rejects longer names sharing the prefix. With start "LI", "<LIST>" is skipped because
   	       // the character after "<LI" is 'S'.
   	       char c = input.charAt(first + start.length() + 1); // check if first character is a space or "greater-than"
   	       if(c == ' ' || c == '>') {
   	         go = false;
   	       } else {
   		       // Moving one position at a time finds the same match again until pointer passes it.
   		       pointer++;
   	       }
   	    } else {
   		    go = false;
   	    }
   	 } // end while loop looking for next start tag name
   	 
   	 int last = input.indexOf("</" + end + ">", first); // the end tag
   	 last = input.indexOf(">", last); // move to the closing bracket of the end tag
   	 
   	 if(first >= 0 && last > first) { // if the closing string is after the start tag...
	     nextResult = input.substring(first, last + 1);
	     // The consumed text is dropped, so each search restarts at 0. In main the first call
	     // yields "<LI>Block 1</LI>" and input then begins "nothing here".
	     input = input.substring(last + 1);
   	 } else {
	     nextResult = null; // else the start or end tag doesn't exist
	   }
   	  
   	 return thisResult;
   } // end next
	
   /**
    * For development
    */
   public static void main(String[] argv) {
   	String input = "Hello world<LI>Block 1</LI>nothing here<LI>Block 2</LI><LIST>blah blah\n\nblah<LI>this is a test</LI><LI>me too</LI>";
   	IteratorForXML iterator = new IteratorForXML(input, "LI");
   	while(iterator.hasNext()) {
   		System.out.println(iterator.next());
   	}
   } // end main

} // end IteratorForXML
