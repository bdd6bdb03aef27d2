package notes.views;

import javax.swing.JPanel;

/**
 * Shown in place of a topic that another program opens.
 */
public class BlankPanel extends JPanel {
}
