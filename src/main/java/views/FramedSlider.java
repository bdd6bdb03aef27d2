/*
 * A JSlider on an opaque white background, framed by a titled border in 30-point bold Garamond,
 * with labels painted; the five-argument constructor also installs a label table when the one
 * given is not null.
 */
package views;

import java.awt.Color;
import java.awt.Font;
import java.util.Dictionary;

import javax.swing.BorderFactory;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;

/**
 * A Slider with integrated title
 */

public class FramedSlider extends JSlider {
	public FramedSlider(int low, int high, int start, String title) {
		this(low, high, start, title, null);
	}

	public FramedSlider(int low, int high, int start, String title,
			Dictionary dictionary) {
		super(low, high, start);
		this.setBackground(Color.WHITE);
		setOpaque(true);
		TitledBorder border = BorderFactory.createTitledBorder(title);
		border.setTitleFont(new Font("Garamond", Font.BOLD, 30));
		this.setBorder(border);
		setPaintLabels(true);
		if (dictionary != null)
			setLabelTable(dictionary);
	}
}
