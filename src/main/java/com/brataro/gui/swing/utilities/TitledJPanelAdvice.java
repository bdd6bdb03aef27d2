package com.brataro.gui.swing.utilities;

import javax.swing.JLabel;

/**
 * The advice strip of a SpecialJPanel; it holds the advice as styled HTML text.
 * 
 */
public class TitledJPanelAdvice extends JLabel {
	private static final long serialVersionUID = 1L;
}
