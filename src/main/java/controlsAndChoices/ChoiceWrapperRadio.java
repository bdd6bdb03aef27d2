package controlsAndChoices;

import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Radio buttons added here share one ButtonGroup, so at most one is selected.
 */
public class ChoiceWrapperRadio extends ChoiceWrapper {

	private ButtonGroup group = new ButtonGroup();

	public ChoiceWrapperRadio(String title, ActionListener listener) {
		super(title, listener);
	}

	public ChoiceWrapperRadio(String title, ActionListener listener, JRadioButton... buttons) {
		this(title, listener);
		for (JRadioButton b : buttons)
			add(b);
	}

	@Override
	public void add(JRadioButton button) {
		group.add(button);
		super.add(button);
	}

	/**
	 * Joins the group and the listener without placing the button in this box.
	 */
	public void addToGroupOnly(JRadioButton button) {
		group.add(button);
		listen(button);
	}

	/**
	 * Same as addToGroupOnly: the button is chosen by code, never shown.
	 */
	public void addWithoutShowing(JRadioButton button) {
		addToGroupOnly(button);
	}
}
