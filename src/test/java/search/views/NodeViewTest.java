/*
 * Paints NodeView and MinimaxView on the Swing thread into a 400 by 300 image to check the
 * pixel-to-model mapping, where labels and messages land, and how many frames are drawn. paint()
 * sizes and paints the view, after which its inverse transform is read.
 */
package search.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import games.views.MinimaxView;
import support.Ui;

class NodeViewTest {

	BufferedImage paint(NodeView view) {
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		view.setSize(400, 300);
		view.paint(image.getGraphics());
		return image;
	}

	@Test
	void inverseTransformMapsPixelsBackToModelPoints() {
		Ui.runSwing(() -> {
			NodeView view = new NodeView();
			view.windowFraction = 0.5;
			// Given the stated extent, the circles' edges span 0 to 1000 across and 0 to 500 down.
			view.addCircle("S", 15, 15);
			view.addCircle(985, 485);
			paint(view);
			// The extent of the circles, 1000 x 500, fills half of 400 x 300 evenly: 0.2 pixels a
			// unit, centred.
			Point2D model = view.getInverseTransform().transform(new Point2D.Double(100, 100), null);
			// Half the image is 200 by 150; 0.2 pixels a unit makes the drawing 200 by 100,
			// centred from (100, 100) to (300, 200), so those pixels map to (0, 0) and (1000,
			// 500).
			assertEquals(0, model.getX(), 1e-6);
			assertEquals(0, model.getY(), 1e-6);
			model = view.getInverseTransform().transform(new Point2D.Double(300, 200), null);
			assertEquals(1000, model.getX(), 1e-6);
			assertEquals(500, model.getY(), 1e-6);
		});
	}

	@Test
	void labelsStayInsideAndCirclesBelowTheMessages() {
		Ui.runSwing(() -> {
			NodeView wide = new NodeView();
			// Two long labels at the drawing's left and right edges test that text is kept inside
			// the image.
			wide.addCircle("Office hours", 0, 0);
			wide.addCircle("Office hours", 100, 0);
			BufferedImage image = paint(wide);
			for (int y = 0; y < 300; y++)
				assertTrue(image.getRGB(0, y) == Color.WHITE.getRGB() && image.getRGB(399, y) == Color.WHITE.getRGB(), "row " + y);
			NodeView tall = new NodeView();
			tall.addCircle(0, 0);
			tall.addCircle(0, 300);
			tall.addMessage("Assignments: 8");
			paint(tall);
			// The message's line ends above the top circle
			Point2D line = tall.getInverseTransform().transform(new Point2D.Double(0, 10 + tall.getFontMetrics(tall.getFont()).getHeight()), null);
			// The top circle is centred at y = 0, so its edge is at -circleRadius; the message
			// must end above it.
			assertTrue(line.getY() < -tall.circleRadius);
		});
	}

	@Test
	void minimaxViewDrawsOneFramePerCircle() {
		// A one-element array serves as a counter the anonymous class can change.
		int[] frames = { 0 };
		Ui.runSwing(() -> {
			MinimaxView view = new MinimaxView() {
				protected void drawFrame(Graphics2D g, Circle c, int xOffset, int yOffset) {
					frames[0]++;
					super.drawFrame(g, c, xOffset, yOffset);
				}
			};
			view.addNode("Root", Color.black, Color.white, 0, 0);
			view.addNode("A", Color.black, Color.yellow, 100, 0);
			// Three nodes and one branch: the expected 3 frames mean one per node and none for the
			// branch.
			view.addNode("B", 100, 100);
			view.addBranch(Color.red, 0, 0, 100, 100);
			paint(view);
		});
		assertEquals(3, frames[0]);
	}
}
