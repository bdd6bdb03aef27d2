package controlsAndChoices;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * A vertical stack of choice wrappers, placed right of a view.
 */
public class ChoiceColumn extends JPanel {

	public ChoiceColumn() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}
}
