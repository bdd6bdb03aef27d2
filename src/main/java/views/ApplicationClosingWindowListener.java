package views;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Ends the whole program when any window it is attached to begins closing.
 */
class ApplicationClosingWindowListener extends WindowAdapter {
	// Window listener that ends the program when the window closes
	public ApplicationClosingWindowListener() {
	}

	public void windowClosing(WindowEvent e) {
		System.exit(0);
	}
}
