package com.brataro.gui.swing.utilities;

import java.awt.GridLayout;

/**
 * Lays its panels side by side in one row of equal cells.
 * 
 */
public class HorizontalGridPanel extends SpecialJPanel {
	private static final long serialVersionUID = 1L;

	public HorizontalGridPanel() {
		setLayout(new GridLayout(1, 0));
	}
}
