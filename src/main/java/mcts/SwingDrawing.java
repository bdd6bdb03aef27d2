/*
 * Paints the search tree top-down in a JPanel: the root sits centered at the top, and each node's
 * children split its horizontal band into branching equal slots, one per child index. Each disc is
 * tinted green or red by its win/loss balance and labeled with its total, and leaves also show a
 * fan of probe lines down to the bottom edge. Nodes are drawn after their subtrees, so each disc
 * covers the ends of the edges that meet it.
 */
package mcts;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.List;

import javax.swing.JPanel;

import utilities.Sleep;

public class SwingDrawing extends JPanel {
	
	int diameter = 100;
    int radius;
	int halfWidth;
	int halfHeight;
	
	MCTSNode root;

	
	public SwingDrawing() {
		setOpaque(true);
		setBackground(Color.WHITE);
	}
	
	public void addNode(MCTSNode n) {		
		repaint();
	}
	@Override
	public void paint(Graphics gc) {
		super.paint(gc);
		if (root == null) return;
		int width = getWidth();
		int height = getHeight();
		halfWidth = width/2;
		halfHeight = height/2;
		radius = diameter/2;
		drawRoot(0, gc, halfWidth, halfHeight, root);  // Start at the "top" of the radius
	}
	
	/**
	 * The root's center is at y = diameter, the value passed to drawChildren as parentY.
	 */
	private void drawRoot(int i, Graphics gc, int halfWidth, int halfHeight, MCTSNode root) {
		if (root == null) return;
		// With only one branch, the root will be under the center of the spread of children
		gc.drawOval(halfWidth-diameter/2, diameter/2, diameter, diameter);
		drawChildren(gc, root, halfWidth, diameter, 0, 2*halfWidth);
		setFill(gc, root, diameter);
		gc.fillOval(halfWidth-diameter/2, diameter/2, diameter, diameter);
		gc.setColor(Color.BLACK);
		gc.drawOval(halfWidth-diameter/2, diameter/2, diameter, diameter);
		drawNumber(gc, halfWidth, diameter, root.getTotal());
	}

	private void drawChildren(Graphics gc, MCTSNode mCTSNode, int parentX, int parentY, 
			int origin, int width) {
		List<MCTSNode> children = mCTSNode.getChildren();
		
		int layer = mCTSNode.layer + 1;
		// Discs shrink by 0.7 per layer and are capped by width/(1.5*branching). With width 800
		// and branching 2, layer-1 children get d = 70 and slots 400 wide, with centers at x 200
		// and 600 and y = 100 + 70 + 35 = 205.
		int d = (int) (diameter * Math.pow(.7, layer));
		int panelWidth = width/LegacyMCTS.branching;
		
		int d2 = (int) (width / (1.5 * LegacyMCTS.branching));
		d = Math.min(d, d2);
		int deltaH = Math.max(d, 50);
		
		int offset = panelWidth/2;
		
		for (int i = 0; i < children.size(); i++) {
			MCTSNode child = children.get(i);
			int x = origin + i * panelWidth + offset;
			int y = parentY+deltaH+d/2;
			gc.drawLine(x, y, parentX, parentY);
			drawChildren (gc, child, x, y, origin+i*panelWidth, panelWidth);
			setFill(gc, child, d);
			gc.fillOval(x-d/2, y-d/2, d, d);
			gc.setColor(Color.BLACK);
			gc.drawOval(x-d/2, y-d/2, d, d);
			drawNumber(gc, x, y, child.getTotal());
			if (child.getChildren().isEmpty()) 
				drawProbes(gc, x, y, d, child);			
		}
	}

	private void drawNumber(Graphics gc, int x, int y, int n) {
		String number = Integer.toString(n);
		int hOffset = -gc.getFontMetrics().stringWidth(number)/2;
		int height = gc.getFontMetrics().getHeight();
		int ascent = gc.getFontMetrics().getAscent();
		gc.drawString(number, x+hOffset, y-height/2+ascent);			
	}

	private void setFill(Graphics gc, MCTSNode n, int d) {
		int wins = n.getWins();
		int loses = n.getLoses();
		int total = n.getTotal();
		float saturation = 1;
		Color color = Color.WHITE;
		// Saturation is the winning share above one half, so 3 wins in 4 gives 0.25; ties and
		// unvisited nodes stay white. The font set at the end sizes the number drawn next, so
		// setFill must come before drawNumber.
		if (total == 0 || wins == loses) {
			color = Color.WHITE;
		} else {
			if (wins > loses) {
				 saturation = (float) (1. * wins / total - .5);
				 color = Color.GREEN;
				 color = Color.getHSBColor(0.33f, saturation, 1f);
			 } else if (wins<loses) {
				 saturation = (float) (1. * loses / total - .5);
				 color = Color.RED;
				 color = Color.getHSBColor(0f, saturation, 1f);
			 }
		}
		gc.setColor(color);
		int fontHeight = 3*d/8;
		Font font = new Font( "Swiss", Font.BOLD, fontHeight );
		 gc.setFont(font);
	}
	
	private void drawProbes(Graphics gc, int x, int y, int d, MCTSNode child) {

		List<Integer> lines = child.getProbes();
		if (lines.isEmpty()) return;
		int size = lines.size();
		int offset = 0;
		int delta = 0;
		if (size != 1) {
			// Probe lines spread over the middle half of the disc: with d 40 and three probes they
			// fall at x-10, x and x+10, and a single probe sits at x.
			offset = - d/4;
			delta = (d/2)/(size-1);
		}
		
		for (int i = 0; i < size; i++) {
			int xx = x + offset + i * delta;
			int yy = Math.min(getHeight(), y+d/2);
			Color c = Color.RED;
			if (lines.get(i) == 1) c = Color.GREEN;
			gc.setColor(c);
			gc.drawLine(xx, yy, xx, getHeight());
		}
		gc.setColor(Color.BLACK);
		
	}

	/**
	 * Updates the node, repaints and then blocks the calling thread with Sleep.sleep(250).
	 */
	public void addWinner(MCTSNode mCTSNode) {
		mCTSNode.addWinner();
		repaint();
		Sleep.sleep(250);
	}
	public void addLoser(MCTSNode mCTSNode) {
		mCTSNode.addLoser();
		repaint();
		Sleep.sleep(250);
	}
	
	public void resetRoot() {
		setRoot(new MCTSNode(0, 0));
		
	}
	
	public void setRoot(MCTSNode MCTSNode) {
		root = MCTSNode;
		repaint();
	}
	
	public MCTSNode getRoot() {
		return root;
	}
}
