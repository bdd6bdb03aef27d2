/*
 * Draws a network of ConditionalView tables and connecting lines, given in one shared coordinate
 * space. addTables and addLines replace the current sets. On each layout pass, MyLayoutManager
 * finds the bottom-right corner that covers every rectangle and picks one scale that fits that
 * area into the panel without distortion. It centres the result with an offset and sets each
 * table's bounds and font size. paint draws the lines with the same scale and offsets, so the
 * lines line up with the tables only after a layout pass.
 */
package bayes.views;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;

import logging.Mark;

import utilities.Pair;

/**
 * This class controls the display of a single probability table, and their
 * connections to each other.  It receives lists of Pairs, each a probability Rectangle and
 * where to place it.  And a list of Pairs, each pair being the x, y coords of the start and
 * end of a line to be drawn between probability Rectangle's.
 */

public class NetView extends JPanel {
   private ArrayList<Pair<ConditionalView, Rectangle>> tables;
   private ArrayList<Pair<Point,Point>>    lines;

   public NetView() {
      this.setLayout(new MyLayoutManager());
      this.setOpaque(true);
      this.setBackground(Color.WHITE);
   }

   public ArrayList<Pair<ConditionalView,Rectangle>> getTables() {
      if (this.tables == null) {
         this.tables = new ArrayList<Pair<ConditionalView, Rectangle>>();
      }
      return this.tables;
   }

   public ArrayList<Pair<Point,Point>> getLines() {
      if (this.lines == null) {
         this.lines = new ArrayList<Pair<Point,Point>>();
      }
      return this.lines;
   }

   /**
    * Removes every child and listed table first, so passing null leaves an empty view. revalidate
    * requests the layout pass that positions the new tables.
    */
   public synchronized void addTables(ArrayList<Pair<ConditionalView, Rectangle>> pairs) {
      this.removeAll();
      this.getTables().clear();
      if (pairs == null) {
    	  return;
      }
      for (Pair<ConditionalView, Rectangle> table : pairs) {
         this.addTable(table);
      }
      this.revalidate();
      this.repaint();
   }

   /**
    * Lines need only a repaint, since they take no part in layout.
    */
   public void addLines(ArrayList<Pair<Point,Point>> pairs) {
      this.getLines().clear();
      if (pairs == null) {return;}
      for (Pair<Point,Point> pair: pairs) {
         this.addLine(pair);
      }
      this.repaint();
   }

	/**
	 * Draws the connecting lines, scaled and offset like the tables.
	 */
	@Override
	public void paint(Graphics g) {
		// Children are painted first, so the lines are drawn over the tables.
		super.paint(g);

		Graphics2D g2 = (Graphics2D) g;
		// Integer division happens before conversion: for a 500 by 400 panel, 400 / 30 is 13 and
		// 13 / 2 is 6, giving a 6-pixel stroke.
		float w = Math.min(getWidth(), getHeight()) / fontScaler / 2;
		g2.setStroke(new BasicStroke(w, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		for (Pair<Point, Point> pair : this.getLines()) {

			int x1 = (int) (pair.getFirst().x * scale)  + offsetX;
			int y1 = (int) (pair.getFirst().y * scale)  + offsetY;
			int x2 = (int) (pair.getSecond().x * scale) + offsetX;
			int y2 = (int) (pair.getSecond().y * scale) + offsetY;
			g2.drawLine(x1, y1, x2, y2);
		}
	}

	private void drawCircle(Graphics g, float width, int x, int y) {
		Mark.say(".");
		int w = (int) width;
		g.fillOval(x - w, y - w, 2*w, 2*w);
	}

	/**
	 * Computes a point whose coordinates will guarantee that ALL tables'
	 * rectangles will be smaller.
	 */
	private Point getCorner() {
		// Starting at 0,0 keeps the corner non-negative; for rectangles 10,10,200,100 and
		// 250,200,200,100 the corner is 450,300.
		int x = 0;
		int y = 0;
		for (Pair<ConditionalView, Rectangle> p : this.getTables()) {
			Rectangle r = p.getSecond();
			Point location = r.getLocation();
			Dimension dimension = r.getSize();
			int rX = (int) (location.x + dimension.width);
			int rY = (int) (location.y + dimension.height);
			x = Math.max(x, rX);
			y = Math.max(y, rY);
		}
		return new Point(x, y);
	}

   private void addTable(Pair<ConditionalView, Rectangle> pair) {
      this.getTables().add(pair);
      this.add(pair.getFirst());
   }

   private void addLine(Pair<Point, Point> pair) {
      this.getLines().add(pair);
   }

   /**
    * Written by each layout pass and read by paint; they stay at zero until the first pass.
    */
   double scale;
   int offsetX = 0;
   int offsetY = 0;
   /**
    * Divides the view size for both line width and font size; fontMax caps the font size.
    */
   private int fontScaler = 30;
   private int fontMax = 33;
   
   class MyLayoutManager implements LayoutManager {
      public void removeLayoutComponent(Component component) {
      }

      public void addLayoutComponent(String name, Component comp) {
      }

      public Dimension minimumLayoutSize(Container container) {
         return null;
      }

      public Dimension preferredLayoutSize(Container container) {
         return null;
      }

      public void layoutContainer(Container container) {
         int viewWidth = NetView.this.getWidth();
         int viewHeight = NetView.this.getHeight();

         Point point = NetView.this.getCorner();
         int displayWidth = point.x;
         int displayHeight = point.y;

         offsetX = 0; // Gets overwritten for scale off height.
         offsetY = 0; // Gets overwritten for scale off width.
         // True when the view is proportionally taller than the display area, so width sets the
         // scale and the spare height is split above and below. For a 500 by 500 view and corner
         // 450,300, 500*450 exceeds 300*500, scale is about 1.111 and offsetY is (500 - 333) / 2 =
         // 83.
         if (viewHeight * displayWidth > displayHeight * viewWidth) {
            scale = (double)viewWidth / displayWidth;
            offsetY = (viewHeight - (int) (scale * displayHeight)) / 2;
         } else {
            scale = (double) viewHeight / displayHeight;
            offsetX = (viewWidth - (int) (scale * displayWidth)) / 2;
         }

         for (Pair<ConditionalView, Rectangle> p : NetView.this.getTables()) {
            ConditionalView cv = p.getFirst();
            Rectangle r = p.getSecond();
            // With scale 1.111 and width 500 this gives 18, under the cap of 33.
            int fontSize = (int) Math.min(fontMax, scale * viewWidth / fontScaler);
            cv.setFont(fontSize);
            cv.setBounds(NetView.this.resize(scale, offsetX, offsetY, r));
         }
      }
   }

   /**
    * Scales the rectangle's size and position, then adds the centring offset; 10,10,200,100 at
    * scale 1.111 with offset 0,83 becomes 11,94,222,111.
    */
   private Rectangle resize(double scale, int x, int y, Rectangle r) {
      Dimension d = r.getSize();
      int dw = (int) (d.width * scale);
      int dh = (int) (d.height * scale);
      Point p = r.getLocation();
      int px = x + (int) (p.x * scale);
      int py = y + (int) (p.y * scale);
      return new Rectangle(new Point(px, py), new Dimension(dw, dh));
   }

   /**
    * Uses addTable directly, so no lines are drawn and no revalidate is requested.
    */
   public static void main(String[] ignore) {
      JFrame frame = new JFrame();
      frame.setBounds(0,0,500,500);

      NetView nv = new NetView();

      ConditionalView cv = new ConditionalView(true, "Burglar");
      cv.setProbabilities(0.1);
      cv.setProbabilities(0.2);

      ConditionalView cv2 = new ConditionalView(true, "Burglar");
      cv2.setProbabilities(0.1);
      cv2.setProbabilities(0.2);

      Rectangle r = new Rectangle(10, 10, 200, 100);
      Rectangle r2 = new Rectangle(250, 200, 200, 100);
      nv.addTable(new Pair<ConditionalView, Rectangle>(cv, r));
      nv.addTable(new Pair<ConditionalView, Rectangle>(cv2, r2));

      frame.getContentPane().add(nv);
      frame.setVisible(true);
   }
}
