/*
 * Checks that SummaryPanel adds a component for a label and for a text field but none for a null
 * center cell, and that the field's text appears as the text of a JLabel.
 */
package com.brataro.gui.swing.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class SummaryPanelTest {

	@Test
	void aNullCellStaysEmptyAndAFieldShowsItsText() {
		SummaryPanel summary = new SummaryPanel();
		summary.addLeft("Name");
		summary.addCenter(null);
		summary.addRight(new JTextField("Boston"));
		assertEquals(2, summary.getComponentCount());
		assertEquals("Boston", ((JLabel) summary.getComponent(1)).getText());
	}
}
