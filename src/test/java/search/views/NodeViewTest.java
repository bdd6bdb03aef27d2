package search.views;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import games.views.MinimaxView;
import support.Ui;

class NodeViewTest {

	void paint(NodeView view) {
		view.setSize(400, 300);
		view.paint(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
	}

	@Test
	void inverseTransformMapsPixelsBackToModelPoints() {
		Ui.runSwing(() -> {
			NodeView view = new NodeView();
			view.windowFraction = 0.5;
			view.addCircle("S", 0, 0);
			view.addCircle(1000, 500);
			paint(view);
			// The extent 1000 x 500 fills half of 400 x 300 evenly: 0.2 pixels a unit, centred.
			Point2D model = view.getInverseTransform().transform(new Point2D.Double(100, 100), null);
			assertEquals(0, model.getX(), 1e-6);
			assertEquals(0, model.getY(), 1e-6);
			model = view.getInverseTransform().transform(new Point2D.Double(300, 200), null);
			assertEquals(1000, model.getX(), 1e-6);
			assertEquals(500, model.getY(), 1e-6);
		});
	}

	@Test
	void minimaxViewDrawsOneFramePerCircle() {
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
			view.addNode("B", 100, 100);
			view.addBranch(Color.red, 0, 0, 100, 100);
			paint(view);
		});
		assertEquals(3, frames[0]);
	}
}
