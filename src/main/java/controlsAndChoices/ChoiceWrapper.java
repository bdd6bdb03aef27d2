package controlsAndChoices;

import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A titled box that stacks its choices vertically. Radio buttons added here get the listener, when
 * one is given.
 */
public class ChoiceWrapper extends JPanel {

	protected ActionListener listener;

	public ChoiceWrapper(String title) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createTitledBorder(title));
	}

	public ChoiceWrapper(String title, ActionListener listener) {
		this(title);
		this.listener = listener;
	}

	public void add(JRadioButton button) {
		listen(button);
		super.add(button);
	}

	protected void listen(JRadioButton button) {
		if (listener != null)
			button.addActionListener(listener);
	}
}
