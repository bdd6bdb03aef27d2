/*
 * Draws a search tree on a canvas. The root circle sits at top center and each layer is drawn
 * below it, with circles tinted by their win/loss balance and leaves showing their probes as
 * vertical lines. draw clears the canvas and recurses from root through drawChildren, so setRoot,
 * addWinner, addLoser and addNode each end by redrawing the whole tree.
 */
package mcts;

import java.util.List;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.paint.Color;
import javafx.scene.text.TextAlignment;

import utilities.Sleep;

public class Drawing extends Canvas {
	/**
	 * Root circle diameter in pixels; each deeper layer starts from this scaled by .7 per layer.
	 */
	int diameter = 100;
	int radius;
	double halfWidth;
	double halfHeight;
	
	MCTSNode root;
	
	public void addNode(MCTSNode n) {
		draw();
	}
	
	
	public void draw() {
		if (root == null) return;
		
		GraphicsContext gc = getGraphicsContext2D();
		double width = getWidth();
		double height = getHeight();
		halfWidth = width/2;
		halfHeight = height/2;
		
		gc.clearRect(0, 0, width, height);
		radius = diameter/2;
		this.drawRoot(0, gc, halfWidth, halfHeight, root);
	}
	
	
	private void drawRoot(int i, GraphicsContext gc, double halfWidth, double halfHeight, MCTSNode root) {
		if (root==null) return;
		// The root circle spans y from diameter/2 to 3*diameter/2, so its center height is
		// diameter, which is the parentY passed below.
		gc.strokeOval(halfWidth-diameter/2, diameter/2, diameter, diameter);
		// Children are drawn before the root is filled, so their connecting lines end under the
		// root's fill.
		drawChildren(gc, root, halfWidth, diameter, 0, 2*halfWidth);
		
		// then fill the circle.
		
		gc.setTextAlign(TextAlignment.CENTER);
		setFill(gc, root);
		gc.fillOval(halfWidth-diameter/2, diameter/2, diameter, diameter);
		gc.setFill(Color.BLACK);
		gc.fillText(root.getTotal()+"", halfWidth, diameter);
	}
	
	/**
	 * Draws the children of a node recursively, each child in its own
	 * horizontal panel of the parent's width, connected to the parent by a line.
	 * 
	 * @param gc
	 * @param node
	 * @param parentX
	 * @param parentY
	 * @param origin
	 * @param width
	 */
	private void drawChildren(GraphicsContext gc, MCTSNode node, double parentX, double parentY, double origin, double width) {
		List<MCTSNode> children = node.getChildren();
		int layer = node.layer+1;
		
		// With a branching of 2 and an 800-pixel width, layer 1 gets d = min(70, 266.7) = 70 and
		// deltaH = 70, so the children sit at y = 100+70+35 = 205 and x = 200 and 600.
		double d = diameter*Math.pow(.7, layer);
		double panelWidth = width/LegacyMCTS.branching;
		double d2 = width/(1.5*LegacyMCTS.branching);
		d = Math.min(d,d2);
		double deltaH = Math.max(d, 50);
		
		double offset= panelWidth/2;
		for (int i=0; i<children.size(); i++) {
			MCTSNode child = children.get(i);
			double x = origin+i*panelWidth+offset;
			double y = parentY+deltaH+d/2;
			gc.strokeLine(x, y, parentX, parentY);
			
			// Recursing before filling this child lets its circle cover the ends of its own child
			// lines.
			drawChildren(gc, child, x, y, origin+i*panelWidth, panelWidth);
			
			setFill(gc, child);
			gc.fillOval(x-d/2, y-d/2, d, d);
			gc.setFill(Color.BLACK);
			gc.strokeOval(x-d/2, y-d/2, d, d);
			
			gc.fillText(child.getTotal()+"", x, y);
			if (child.getChildren().isEmpty()) {
				drawProbes(gc, x, y, d, child);
			}
		}
	}
	
	private void setFill(GraphicsContext gc, MCTSNode n) {
		int wins = n.getWins();
		int loses = n.getLoses();
		int total = n.getTotal();
		double saturation = 1.0;
		
		Color color = Color.WHITE;
			
		if (total != 0 && wins != loses) {
			if (wins>loses) {
				// The shade grows with the margin: 3 wins in a total of 4 gives saturation .75-.5
				// = .25 green.
				saturation = 1.0*wins/total-.5;
				color = Color.GREEN;
				color = Color.hsb(Color.GREEN.getHue(), saturation, 1.0, 1.0);
			} else if (wins <loses){
				saturation = 1.0*loses/total-.5;
				color = Color.RED;
				color = Color.hsb(Color.RED.getHue(), saturation, 1.0, 1.0);
			}
		} else {
			color = Color.WHITE;
		}
		
		gc.setFill(color);
	}
	
	
	/**
	 * Draws a vertical line below a leaf for each probe, green for 1, red otherwise
	 * @param gc
	 * @param x
	 * @param y
	 * @param d
	 * @param child
	 */
	private void drawProbes(GraphicsContext gc, double x, double y, double d, MCTSNode child) {
		List<Integer> lines = child.getProbes();
		if (lines.isEmpty()) return;
		
		int size = lines.size();
		double offset = 0;
		double delta = 0;
		if (size != 1) {
			// Probes spread evenly across the middle half of the circle: three probes with d = 40
			// land at x-10, x and x+10, and a single probe stays at x.
			offset = -d/4;
			delta  = d/2/(size-1);
		}
		
		for (int i=0; i<size; i++) {
			double xx = x+offset+i*delta;
			Color c = Color.RED;
			if (lines.get(i)==1) c = Color.GREEN;
			gc.setStroke(c);
			// Each line runs from the circle's bottom edge down to 90% of the canvas height.
			gc.strokeLine(xx, y+d/2, xx, .9*this.getHeight());
		}
		
		gc.setStroke(Color.BLACK);
	}
	
	
	/**
	 * Records a win, redraws, then blocks the calling thread in Sleep.sleep(250).
	 */
	public void addWinner(MCTSNode node) {
		node.addWinner();
		draw();
		Sleep.sleep(250);
	}
	
	
	public void addLoser(MCTSNode node) {
		node.addLoser();
		draw();
		Sleep.sleep(250);
	}
	
	
	public void resetRoot() {
		setRoot(new MCTSNode(0,0));
	}
	
	
	public void setRoot(MCTSNode newRoot) {
		root = newRoot;
		draw();
	}
	
	public MCTSNode getRoot() {return root;}
}
