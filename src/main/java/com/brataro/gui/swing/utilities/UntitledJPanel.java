package com.brataro.gui.swing.utilities;

import java.awt.LayoutManager;

/**
 * A TitledJPanel that does not show its title bar (except for the constructors
 * that only pass through to the TitledJPanel ones).
 * 
 */
public class UntitledJPanel extends com.brataro.gui.swing.utilities.TitledJPanel {
	private static final long serialVersionUID = -1030140150646383820L;

	/**
	 * These three constructors leave the title bar as TitledJPanel sets it.
	 */
	public UntitledJPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}

	public UntitledJPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}

	public UntitledJPanel(LayoutManager layout) {
		super(layout);
	}

	public UntitledJPanel() {
		super();
		// The title bar is hidden only after the superclass has built it.
		setShowTitleBar(false);
	}

	public UntitledJPanel(String guides) {
		super("", guides);
		setShowTitleBar(false);
	}

	public UntitledJPanel(String title, String guides) {
		super(title, guides);
		setShowTitleBar(false);
	}

}
