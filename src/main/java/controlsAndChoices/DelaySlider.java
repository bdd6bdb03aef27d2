package controlsAndChoices;

import javax.swing.JSlider;

/**
 * The pause between the steps of a demonstration, in milliseconds.
 */
public class DelaySlider extends JSlider {

	public DelaySlider() {
		super(0, 1000, 500);
		setMajorTickSpacing(250);
		setPaintTicks(true);
		setPaintLabels(true);
	}
}
