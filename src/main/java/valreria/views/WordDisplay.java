/*
 * Draws a feature grid for a WordPattern. The top band shows each column's phoneme symbol, each
 * later band shows one feature's state in every column, and a left margin shows the feature names.
 * colors holds an optional fill for each cell, indexed [row][col], and is sized from the word in
 * setWord. setColor fills one cell and repaints, while yipAndSussman and boosting both clear every
 * fill.
 */
package valreria.views;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Arrays;

import javax.swing.JPanel;

import valreria.models.Feature;
import valreria.models.Phoneme;
import valreria.models.WordPattern;

/**
 * Shows a word pattern as a grid: one row per feature, labelled with its name, and one column per
 * phoneme, headed by its symbol. Cells hold +, - or nothing (star), and boosting colours the cells
 * of its classifiers. Switching mode starts again from an uncoloured grid.
 */
public class WordDisplay extends JPanel {
	private WordPattern word;
	/**
	 * Starts as 0x0 so that clearing before any word is set does nothing. setWord replaces it with
	 * [feature count][column count].
	 */
	private Color[][] colors = new Color[0][0];

	public WordDisplay() {
		setBackground(Color.WHITE);
		setOpaque(true);
	}

	public void yipAndSussman() {
		for (Color[] row : colors) {
			Arrays.fill(row, null);
		}
		repaint();
	}

	public void boosting() {
		yipAndSussman();
	}

	public void setWord(WordPattern word) {
		this.word = word;
		// The row count comes from column 0's feature array, and paintComponent reads
		// colors[row][col] for every column up to that count. An empty word gives a 0x0 array.
		colors = new Color[word.size() == 0 ? 0 : word.getFeatureArray(0).size()][word.size()];
		repaint();
	}

	/**
	 * A row or column outside the grid made by the last setWord throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setColor(int row, int col, Color color) {
		colors[row][col] = color;
		repaint();
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Returning here on an empty word also keeps the cell width from dividing by zero.
		if (word == null || word.size() == 0) {
			return;
		}
		int rows = word.getFeatureArray(0).size();
		FontMetrics metrics = g.getFontMetrics();
		int labelWidth = 0;
		for (int row = 0; row < rows; row++) {
			labelWidth = Math.max(labelWidth, metrics.stringWidth(Phoneme.getFeatureName(row)));
		}
		// Adds a 10-pixel gap: 5 before the labels, which are drawn at x 5, and 5 after them.
		labelWidth += 10;
		// Example: a panel 410 wide with labels taking 90 and 4 columns gives cellWidth 80. Any
		// remainder of the integer division is left as a right margin.
		int cellWidth = (getWidth() - labelWidth) / word.size();
		// The height is split into rows + 1 equal bands, and band 0 holds the symbols.
		int cellHeight = getHeight() / (rows + 1);
		// Adding half the ascent to a band's middle puts the baseline so the glyphs sit roughly
		// centred in the band.
		int ascent = metrics.getAscent() / 2;
		for (int col = 0; col < word.size(); col++) {
			int x = labelWidth + col * cellWidth;
			g.setColor(Color.BLACK);
			String symbol = Phoneme.getSymbol(word.getFeatureArray(col));
			g.drawString(symbol, x + (cellWidth - metrics.stringWidth(symbol)) / 2, cellHeight / 2 + ascent);
			for (int row = 0; row < rows; row++) {
				int y = (row + 1) * cellHeight;
				if (colors[row][col] != null) {
					g.setColor(colors[row][col]);
					g.fillRect(x, y, cellWidth, cellHeight);
				}
				g.setColor(Color.GRAY);
				g.drawRect(x, y, cellWidth, cellHeight);
				int state = word.getFeature(row, col).getState();
				// PLUS draws "+", MINUS draws the Unicode minus sign, and any other state draws an
				// empty string.
				String text = state == Feature.PLUS ? "+" : state == Feature.MINUS ? "\u2212" : "";
				// Text is white on a filled cell so it stays readable, and black on a blank one.
				g.setColor(colors[row][col] != null ? Color.WHITE : Color.BLACK);
				g.drawString(text, x + (cellWidth - metrics.stringWidth(text)) / 2, y + cellHeight / 2 + ascent);
			}
		}
		g.setColor(Color.BLACK);
		// Each label is drawn in the middle of its own row's band, below the symbol band.
		for (int row = 0; row < rows; row++) {
			g.drawString(Phoneme.getFeatureName(row), 5, (row + 1) * cellHeight + cellHeight / 2 + ascent);
		}
	}
}
