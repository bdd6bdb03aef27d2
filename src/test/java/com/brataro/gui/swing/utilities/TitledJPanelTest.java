/*
 * Checks how the letters of TitledJPanel choose border edges, and how PanelRow sizes a row that
 * has an advice strip.
 */
package com.brataro.gui.swing.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Insets;

import org.junit.jupiter.api.Test;

class TitledJPanelTest {

	@Test
	void includeBordersAddsEdgesAndSetBordersReplacesThem() {
		TitledJPanel panel = new TitledJPanel("Step", "r");
		panel.includeBorders("bt");
		// Starting from r, adding b and t gives insets of 1 at top, 0 at left, 1 at bottom and 1
		// at right.
		assertEquals(new Insets(1, 0, 1, 1), panel.getInsets());
		panel.setBorders("L");
		// setBorders drops all earlier edges and keeps only the left one, and the upper-case L
		// counts as left.
		assertEquals(new Insets(0, 1, 0, 0), panel.getInsets());
	}

	@Test
	void panelRowAsksForItsAdviceStripBelowTheRow() {
		PanelRow row = new PanelRow();
		TitledJPanel panel = new TitledJPanel("Step");
		panel.setPreferredSize(new Dimension(100, 50));
		row.add(panel);
		row.setAdvice("Pick one");
		int strip = row.getAdvicePanel().getPreferredSize().height;
		// The row asks for the panel's 100 by 50 plus the height of the strip; a strip of 20 would
		// make it 100 by 70.
		assertEquals(new Dimension(100, 50 + strip), row.getPreferredSize());
	}
}
