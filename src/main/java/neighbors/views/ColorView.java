package neighbors.views;

import java.awt.Color;
import java.awt.Graphics;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import utilities.Sample;

/**
 * Draws a grid of cell colours over the unit square, then the samples on top. Unit-square
 * coordinates are scaled to the current pixel size, with y flipped so 0 is at the bottom, as in
 * BoxDisplay.
 */
public class ColorView extends JPanel {

	private int radius = 8;

	List<Sample> samples;

	/**
	 * Indexed [x][y], y counted from the bottom; a null cell stays white.
	 */
	Color[][] cellColors;

	public ColorView() {
		setOpaque(true);
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createLineBorder(Color.black));
	}

	public void setSamples(List<Sample> samples) {
		this.samples = samples;
		repaint();
	}

	public Color[][] getCellColors() {
		return cellColors;
	}

	public void setCellColors(Color[][] cellColors) {
		this.cellColors = cellColors;
		repaint();
	}

	/**
	 * Forgets the cells and the samples.
	 */
	public void clear() {
		cellColors = null;
		samples = null;
		repaint();
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		Color[][] cells = cellColors;
		if (cells != null) {
			drawCells(cells, g);
		}
		List<Sample> points = samples;
		if (points != null) {
			points.stream().forEach(sample -> drawPoint(sample, g));
		}
	}

	private void drawCells(Color[][] cells, Graphics g) {
		int width = getWidth();
		int height = getHeight();
		for (int i = 0; i < cells.length; i++) {
			for (int j = 0; j < cells[i].length; j++) {
				if (cells[i][j] != null) {
					// Cell edges are rounded separately, so neighbouring cells leave no gaps.
					int x1 = i * width / cells.length;
					int x2 = (i + 1) * width / cells.length;
					int y1 = height - (j + 1) * height / cells[i].length;
					int y2 = height - j * height / cells[i].length;
					g.setColor(cells[i][j]);
					g.fillRect(x1, y1, x2 - x1, y2 - y1);
				}
			}
		}
	}

	private void drawPoint(Sample sample, Graphics g) {
		int width = getWidth();
		int height = getHeight();
		int xSample = (int) (width * sample.getVector().get(0));
		int ySample = height - (int) (sample.getVector().get(1) * height);
		g.setColor(sample.getColor());
		g.fillOval(xSample - radius, ySample - radius, 2 * radius, 2 * radius);
		g.setColor(Color.black);
		g.drawOval(xSample - radius, ySample - radius, 2 * radius, 2 * radius);
	}

}
