/*
 * Window listener that exits the whole program with status 0 as soon as its window starts closing,
 * and reports to standard error if that exit call throws.
 */
package emacs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ApplicationClosingWindowListener extends WindowAdapter {
    EmacsTextPane notes;

    public ApplicationClosingWindowListener(EmacsTextPane n) {
	notes = n;
    }

    public void windowClosing(WindowEvent w) {
	try {
	    System.exit(0);
	} catch (Exception e) {
	    System.err.println("Could not exit");
	    e.printStackTrace();
	}
	System.err.println("Should not have got here!");
    }
}
