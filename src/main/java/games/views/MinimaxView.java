package games.views;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.Vector;

import javax.swing.JFrame;

import search.views.NodeView;

/**
 * Draws game-tree nodes as labelled boxes and branches as lines, reusing the circles and lines
 * stored by NodeView.
 */
public class MinimaxView extends NodeView
{
	int fontSize;
	
	/**
	 * Constructor initializes the client view variables.
	 * We control the window height by controlling the preferred size.
	 */
	public MinimaxView()
	{
		fontSize = 10;
		windowFraction = 0.8;

	}

	/**
	 * These fixed 3000 by 2000 sizes decide how much room a layout gives this view.
	 */
	private Dimension preferredSize = new Dimension(3000, 2000);
	private Dimension maximumSize = new Dimension(3000, 2000);
	public Dimension getMaximumSize() {return maximumSize;}
	public Dimension getPreferredSize() {return preferredSize;}
	
	public void setFontSize(int size)
	{
		fontSize = size;
	}

	/**
	 * @post Adds a rectangle and text to this NodeView according to the arguments.
	 */
	public void addNode(String label, Color color, Color background, int x, int y)
	{
		addCircle(label, color, background, x, y);
	}

	/**
	 * Black text on a white box.
	 */
	public void addNode(String label, int x, int y)
	{
		addCircle(label, Color.black, Color.white, x, y);
	}
	
	public void addBranch(Color color, int x1, int y1, int x2, int y2)
	{
		addLine(color, x1, y1, x2, y2);
	}
	
	/**
	 * Draws a box in place of a circle. The box is 2*(xOffset+10) pixels wide around the node's
	 * mapped x. For example, an offset of 15 gives 50 pixels. It spans circleRadius above and
	 * below y in model units.
	 */
	protected void drawFrame(Graphics2D g, Circle c, int xOffset, int yOffset)
	{
		xOffset +=10;//just to get a little more space around the text
		int x = mapX(c.getX())-xOffset;
		int y = mapY(c.getY()-circleRadius); //split top and bottom
		int w = 2*xOffset;
		int h = mapL(2*circleRadius); //top and bottom
		// Restore the caller's colour so later drawing is unaffected.
		Color handle = g.getColor();
		g.setColor(c.getBackgroundColor());
		g.fillRect(x, y, w, h);
		g.setColor(c.getColor());
		g.drawRect(x, y, w, h);
		g.setColor(handle);
	}

	/**
	 * Changes the way circles are drawn from NodeView
	 */
	protected void drawNodes(Graphics2D g)
	{
		// This must run before super.drawNodes so box height follows the current font size.
		circleRadius = fontSize; //use the font size.
		super.drawNodes(g);
	}
	
	public void repaint()
	{
		super.repaint();
		
	}
	
	/**
	 * Constructs the view object and shows it in a frame.
	 */
	public static void main(String[] argv)
	{
		MinimaxView view = new MinimaxView();
		view.addNode("Root", Color.black, Color.white, 0, 0);
		view.addNode("A", Color.black, Color.white, 100, 0);
		view.addNode("B", Color.black, Color.white, 100, 100);
		view.addNode("C", Color.black, Color.white, 100, 200);
		view.addNode("D", Color.black, Color.white, 200, 200);
		view.addBranch(Color.red, 0,0, 100,100);
		
		Vector<Circle> temp = new Vector<Circle>();
		
		view.addMessage("Hello");
		view.addMessage("WorldModel");
		JFrame frame = new JFrame();
		
		frame.setSize(400, 400);
		
		frame.show();
		frame.addWindowListener(new ApplicationCloser());
		
		frame.getContentPane().add(view);
		
		frame.validate();
	}
}
