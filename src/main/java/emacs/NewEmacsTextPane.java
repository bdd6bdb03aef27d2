/*
 * Wraps one EmacsTextPane, created with the pane, in a scroll pane's viewport and hands it out.
 */
package emacs;

import javax.swing.JScrollPane;

/**
 * A scrolling Emacs-keyed text pane.
 */
public class NewEmacsTextPane extends JScrollPane {

	private EmacsTextPane editorPane;

	public NewEmacsTextPane() {
		editorPane = new EmacsTextPane();
		setViewportView(editorPane);
	}

	public EmacsTextPane getEditorPane() {
		return editorPane;
	}
}
