/*
 * Extends the standard Swing editor kit with Emacs-style actions: cutting to end of line,
 * scrolling the caret's paragraph into view, inserting the current date, and re-flowing a
 * paragraph to 75 columns. Each action finds its component from the event and signals failure
 * through the look and feel's error feedback. The paragraph helpers find blank-line boundaries by
 * moving the caret itself, so callers must restore it.
 */
package emacs;

import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;
import javax.swing.text.Utilities;

public class EmacsEditorKit extends DefaultEditorKit {

	public static final String killLineAction = "kill-line";
	
	public static final String centerAction = "center-on-caret";
	
	public static final String dateAction = "date-action";
	
	public EmacsEditorKit () {
		// The action made here is not kept.
		new KillLineAction ();
	}
	
	
	public static class KillLineAction extends TextAction {
	    
		public KillLineAction() {
	        super (killLineAction);
	    }

	    public void actionPerformed(ActionEvent e) {
	        JTextComponent target = getTextComponent(e);
	        if (target != null) {
	            try {
	                int offs = target.getCaretPosition();
	                Utilities.getRowStart(target, offs);
	                int endOffs = Utilities.getRowEnd(target, offs);
	                // Example: in "abc\nxy" with the caret after c, offs equals endOffs, so the
	                // newline is cut too and "xy" joins the line.
	                if (offs == endOffs) {
	                    // Nothing on the line, so remove the newline itself.
	                    endOffs += 1;
	                }
	                // cut() puts the selected text on the clipboard, so it can be pasted back.
	                target.setSelectionStart(offs);
	                target.setSelectionEnd(endOffs);
	                // endOffs is the end of the line, except in the special
	                // case where we were already at the end of the line.
	                target.cut();
	            } catch (BadLocationException bl) {
	                UIManager.getLookAndFeel().provideErrorFeedback(target);
	            }
	        }
	    }

	}
	
 
	 
 	public static class CenterAction extends TextAction {
 	    public CenterAction() {
 	        super (centerAction);
 	    }
 	 
 	    /**
 	     * Moving the caret scrolls it into view; endOfParagraph already walks the caret there, and
 	     * the extra jump and return bring the paragraph end, then the caret, on screen.
 	     */
 	    public void actionPerformed(ActionEvent e) {
 	        JTextComponent target = getTextComponent(e);
 	        if (target != null) {
 	            try {
 	            	// Record caret position
 	        		int offset = target.getCaretPosition();
 	        		// Move caret to end of paragraph to force the scroll...
 	        		target.setCaretPosition (endOfParagraph (target));
 	            	// And back to location.
 	            	target.setCaretPosition (offset);
 	    
 	            } catch (Exception bl) {
 	                UIManager.getLookAndFeel().provideErrorFeedback(target);
 	            }
 	        }
 	   }
	}
 	
 	/**
 	 * Two-digit day, full month name and four-digit year, in the default locale.
 	 */
 	public static SimpleDateFormat dateFormat = 
 			new SimpleDateFormat ("dd MMMMM yyyy");
 	
	public static final String justifyAction = "justify-action";
 	public static class DateAction extends TextAction {
 	    public DateAction() {
 	        super (dateAction);
 	    }
 	 
 	    public void actionPerformed(ActionEvent e) {
 	        JTextComponent target = getTextComponent(e);
 	        if (target != null) {
 	            try {
 	        		int offset = target.getCaretPosition();
 	        		// Collapsing any selection to the caret makes replaceSelection insert rather
 	        		// than overwrite.
 	        		target.setSelectionStart(offset);
 	        		target.setSelectionEnd (offset);
 	        		GregorianCalendar calendar = new GregorianCalendar ();
 	        		String content = dateFormat.format (calendar.getTime());
 	        		target.replaceSelection(content);
 	            } catch (Exception bl) {
 	                UIManager.getLookAndFeel().provideErrorFeedback(target);
 	            }
 	        }
 	   }
	} 	
 	
 	public static class JustifyAction extends TextAction {
 	    public JustifyAction() {
 	        super (justifyAction);
 	    }
 	 
 	    public void actionPerformed(ActionEvent e) {
 	        JTextComponent target = getTextComponent(e);
 	        if (target != null) {
 	            try {
 	            	// Record caret position
 	        		int offset = target.getCaretPosition();
 	        		// Must run before endOfParagraph, which walks forward from wherever the caret
 	        		// is left.
 	        		int start = beginningOfParagraph (target);
 	        		int end   = endOfParagraph (target);
 	        		String fodder = target.getText(start, end-start);
 	        		String result = justify (fodder);
 	        		target.setSelectionStart(start);
 	        		target.setSelectionEnd (end);
 	        		target.replaceSelection(result);
 	        		// The old offset may now point at other text; if it lies past the end, this
 	        		// throws after the text is already replaced.
 	        		target.setCaretPosition(offset);
 	            } catch (Exception x) {
 	                UIManager.getLookAndFeel().provideErrorFeedback(target);
 	            }
 	        }
 	   }
	} 	 	
 	

	/*************************************************************************************
	 * 
	 * Utilities
	 * 
	 *************************************************************************************/

	private static int beginningOfParagraph (JTextComponent target) {
		// Returns the offset just after the nearest "\n\n" above the caret and leaves the caret
		// there. The first step back puts a caret sitting on a "\n\n" in the paragraph above.
		// Example: in "ab\n\ncd" with caret at 5, tests at 4, 3, then 2 match, giving 4. With no
		// blank line above, setCaretPosition(-1) throws and 0 is returned.
		try {
			if (target == null) return 0;

			// Walk backwards until a blank line is found
			target.setCaretPosition(target.getCaretPosition ()-1); 
			while (true) {
				int offset = target.getCaretPosition();
				String test = target.getText(offset, Math.min(2, target.getDocument().getLength() - offset));
				if ("\n\n".equals(test)) {
					target.setCaretPosition(offset+2);
					return target.getCaretPosition();
				}
				target.setCaretPosition(offset-1);
			}
		}catch (Exception e) {
			System.err.println ("Paragraph exception");
			return 0;
		}
	}

	/**
	 * Returns, and leaves the caret at, the first "\n\n" at or after the caret, or the document
	 * length; in "ab\n\ncd" from 0 that is 2.
	 */
	private static int endOfParagraph (JTextComponent target) {
		try {
			if (target == null) return 0;

			// Walk forwards until a blank line is found
			while (true) {
				int offset = target.getCaretPosition();
				if (offset >= target.getDocument().getLength()) return offset;
				String test = target.getText(offset, Math.min(2, target.getDocument().getLength() - offset));
				if ("\n\n".equals(test)) {
					target.setCaretPosition(offset);
					return offset;
				}
				target.setCaretPosition(offset+1);
			}
		}catch (Exception e) {
			System.err.println ("Paragraph exception");
			return 0;
		}
	}

	
	/*
	 * Justify a paragraph
	 */
	private static String justify (String text) {
		// Splits text before each newline followed by a backslash, fills each piece, and joins
		// them with newlines; "one\n\\o two" gives pieces "one" and "\\o two".
		StringBuffer result = new StringBuffer ();
		StringBuffer fodder = new StringBuffer (text);
		while (true) {
			int index = fodder.indexOf("\n\\");
			// After a cut the remainder starts with the separator, so the search skips it.
			if (index == 0) 
				index = fodder.indexOf("\n\\", 1);
			if (index < 0) {
				String s = fodder.toString();
				result.append (justifyChunk (s));
				return result.toString();
			}
			String s = fodder.substring (0, index);
			result.append (justifyChunk (s.trim()));
			fodder = fodder.delete (0, index);
			while (fodder.length() > 0 && fodder.charAt(0)== ' ') {
				fodder.deleteCharAt(0);
			}
			if (!fodder.toString().isEmpty())
					result.append ("\n");
		}
	}
	
	
	/*
	 * Justify a segment of a paragraph
	 */
	private static String justifyChunk (String text) {
		System.out.println ("[[[" + text + "]]]");
		String offset = "";
		// The three-space indent goes on every line, but the final trim removes it from the first,
		// so continuation lines align after "\o ".
		if (text.startsWith("\\o ")) {
			offset = "   ";
		}
		StringBuffer buffer = new StringBuffer (text);
		int index = 0;
				
		// Clean up weirdnesses
		while ((index = buffer.indexOf("\n")) >= 0)
			buffer.replace(index, index+1, " ");
		while ((index = buffer.indexOf("  ")) >= 0)
			buffer.replace(index, index+2, " ");
		// Each ". " becomes ".  "; the increment moves past the period so it is not matched again.
		for (index = 0; (index = buffer.indexOf(". ", index)) >= 0; index++)
			buffer.replace(index, index+2, ".  ");
		
		index = 0;
		int n = 75;
		// 0 means no break point found yet on the current line
		int stopAt = 0;
		StringBuffer result = new StringBuffer ();
		while (true) {
			if (buffer.length() <= n) {
				result.append (offset+buffer.toString().trim());
				return result.toString().trim();
			}
			index = buffer.indexOf(" ", index);
			// No space before column 75: break at the last space seen. Example: spaces at 70 and
			// 80 set stopAt to 70, then 80 breaks the line after 70 characters.
			if (index < 0 || index >= n) {
				if (stopAt != 0) {
					result.append( offset+buffer.substring (0,stopAt).trim()+"\n");
					buffer = buffer.delete(0, stopAt);
					while (buffer.length() > 0 && buffer.charAt(0)== ' ' )
						buffer.deleteCharAt(0);
					index = stopAt = 0;
				}
				else {
					// A word longer than the line is kept whole, with the rest unbroken.
					result.append( offset+buffer.toString());
					return result.toString().trim();
				}
			}else {
				stopAt = index;
				index ++;
			}
		}
		
	}
}
