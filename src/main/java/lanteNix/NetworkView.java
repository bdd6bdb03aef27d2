package lanteNix;

import Jama.Matrix;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.List;

import javax.swing.JComponent;

/**
 * Draws the model's layers as columns of circles, input at the left. Connection lines are green for
 * positive weights and red for negative ones, thicker for larger ones; nodes are shaded from black
 * to white by their activation in the value lists.
 */
public class NetworkView extends JComponent {

	private DeepNetModel model;

	public NetworkView(DeepNetModel model) {
		this.model = model;
	}

	@Override
	public void paintComponent(Graphics g) {
		List<LayerDescription> layers = model.getLayerDescriptions();
		List<Matrix> values = model.getValueLists();
		// Before the layers are set there is nothing to draw.
		if (layers == null || layers.isEmpty()) {
			return;
		}
		int columns = layers.size() + 1;
		int[] sizes = new int[columns];
		sizes[0] = layers.get(0).getConnections().getColumnDimension();
		int maxSize = sizes[0];
		for (int k = 0; k < layers.size(); k++) {
			sizes[k + 1] = layers.get(k).getConnections().getRowDimension();
			maxSize = Math.max(maxSize, sizes[k + 1]);
		}
		int w = getWidth();
		int h = getHeight();
		int radius = Math.max(2, Math.min(w / columns, h / maxSize) / 4);
		Graphics2D g2 = (Graphics2D) g;
		for (int k = 0; k < layers.size(); k++) {
			Matrix connections = layers.get(k).getConnections();
			for (int i = 0; i < sizes[k + 1]; i++) {
				for (int j = 0; j < sizes[k]; j++) {
					double weight = connections.get(i, j);
					g2.setColor(weight > 0 ? Color.GREEN : Color.RED);
					g2.setStroke(new BasicStroke((float) Math.min(radius, 1 + Math.abs(weight))));
					g2.drawLine(x(k, columns), y(j, sizes[k]), x(k + 1, columns), y(i, sizes[k + 1]));
				}
			}
		}
		g2.setStroke(new BasicStroke(1));
		List<Animal> animals = model.getSampleGenerator().getAnimals();
		for (int k = 0; k < columns; k++) {
			for (int i = 0; i < sizes[k]; i++) {
				int x = x(k, columns);
				int y = y(i, sizes[k]);
				// Layers the value lists do not reach stay unshaded.
				if (k < values.size() && i < values.get(k).getColumnDimension()) {
					float v = (float) values.get(k).get(0, i);
					g2.setColor(new Color(v, v, v));
					g2.fillOval(x - radius, y - radius, 2 * radius, 2 * radius);
				}
				g2.setColor(Color.BLACK);
				g2.drawOval(x - radius, y - radius, 2 * radius, 2 * radius);
				if (k == columns - 1 && sizes[k] == animals.size()) {
					g2.drawString(animals.get(i).getName(), x + radius + 5, y + 5);
				}
			}
		}
		int count = model.getTrainingCount();
		g2.drawString(count == 0 ? "Untrained" : "Trained on " + count + " samples", 10, getHeight() - 10);
	}

	private int x(int column, int columns) {
		return (2 * column + 1) * getWidth() / (2 * columns);
	}

	private int y(int row, int rows) {
		return (2 * row + 1) * getHeight() / (2 * rows);
	}

}
