/*
 * Exits the whole program when a watched window starts closing.
 */
package games.views;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ApplicationCloser extends WindowAdapter
{ 
    public void windowClosing( WindowEvent e ) 
    {
        // Zero status reports a normal exit.
        System.exit(0);
    }     
}
