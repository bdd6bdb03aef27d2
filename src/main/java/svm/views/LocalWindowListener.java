/*
 * Ends the whole Java process when the window it listens to is closing.
 */
package svm.views;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LocalWindowListener
    extends WindowAdapter
{
@Override
public void windowClosing(WindowEvent e)
    {
    System.exit(0);
    }
}
