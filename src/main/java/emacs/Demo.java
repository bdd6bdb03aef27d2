/*
 * Swing demo that opens a frame holding a NewEmacsTextPane filled with ten identical sample lines.
 * The frame is built and shown on the event dispatch thread, and closing it exits the program.
 */
package emacs;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Emulate some emacs features in a swing text component
 * 
 */
public class Demo extends JFrame {
	public NewEmacsTextPane pane;
	public Demo() {
	    super("TextComponentDemo");
	    pane = new NewEmacsTextPane();
	    getContentPane().add(pane);
	    String test = "";
	    // Builds the sample by repeated concatenation, giving ten newline-terminated copies of the
	    // same sentence.
	    for (int i = 0; i < 10; i++) {
		test = test + "The quick brown fox jumped over the big log\n";
	    }
	    pane.getEditorPane().setText(test);
	}

	private static void createAndShowGUI() {
	    Demo frame = new Demo();
	    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

	    // Display the window.
	    frame.pack();
	    frame.setVisible(true);
	}

	/**
	 * Use an Emacs text pane
	 */
	public static void main(String[] args) {
	    SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
			// Set before any component is created, so the Metal look and feel draws this frame's
			// text in plain rather than bold fonts.
			UIManager.put("swing.boldMetal", Boolean.FALSE); 
			createAndShowGUI();
		    }
		});
	}

}
