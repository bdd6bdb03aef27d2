/*
 * Subclass of DefaultStyledDocument that adds no members, so it behaves exactly like its parent.
 */
package emacs;

import javax.swing.text.DefaultStyledDocument;

@SuppressWarnings("serial")
class MyDocument extends DefaultStyledDocument {
	
}
