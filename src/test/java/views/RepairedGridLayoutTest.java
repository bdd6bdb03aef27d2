/*
 * Checks that RepairedGridLayout fills a two-row grid of five labels column by column and spreads
 * the leftover pixels of an uneven panel size over the cells.
 */
package views;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class RepairedGridLayoutTest {

	@Test
	void childrenFillRowsAndColumns() {
		JPanel panel = new JPanel(new RepairedGridLayout(2, 0));
		for (int i = 0; i < 5; i++) {
			panel.add(new JLabel("" + i));
		}
		// Three columns in 100 pixels give widths 33, 33 and 34, and two rows in 41 give heights
		// 20 and 21.
		panel.setSize(100, 41);
		panel.doLayout();
		// Five children in two rows take three columns; the cells share the spare pixels.
		assertEquals(new Rectangle(0, 0, 33, 20), panel.getComponent(0).getBounds());
		assertEquals(new Rectangle(66, 0, 34, 20), panel.getComponent(2).getBounds());
		assertEquals(new Rectangle(0, 20, 33, 21), panel.getComponent(3).getBounds());
		assertEquals(new Rectangle(33, 20, 33, 21), panel.getComponent(4).getBounds());
	}
}
