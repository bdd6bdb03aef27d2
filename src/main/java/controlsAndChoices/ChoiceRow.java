package controlsAndChoices;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * A horizontal row of choice wrappers, placed below a view.
 */
public class ChoiceRow extends JPanel {

	public ChoiceRow() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	}
}
