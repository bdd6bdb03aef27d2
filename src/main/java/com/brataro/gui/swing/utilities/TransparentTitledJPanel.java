package com.brataro.gui.swing.utilities;

import com.brataro.gui.swing.WConstants;

/**
 * A TitledJPanel whose title label is drawn opaque in the title panel colour.
 * 
 */
public class TransparentTitledJPanel extends TitledJPanel {
	private static final long serialVersionUID = 802492857773001124L;

	/**
	 * This constructor leaves the title label as TitledJPanel made it.
	 */
	public TransparentTitledJPanel() {
		super();
	}

	public TransparentTitledJPanel(String title) {
		super(title);
		redoTitle();
	}

	public TransparentTitledJPanel(String title, String border) {
		super(title, border);
		redoTitle();
	}

	/**
	 * A label paints its background only when opaque, so opacity is needed for the colour to show.
	 */
	private void redoTitle() {
		getTitleLabel().setOpaque(true);
		getTitleLabel().setBackground(WConstants.TitlePanelColor);
	}

}
