/*
 * Grows a packing of non-overlapping circles on a Swing panel and paints their outlines. A Miracle
 * thread seeds a centered circle and one tangent to it, then calls addCircle repeatedly; each call
 * places a random-sized circle tangent to two nearly touching ones and rejects it if it leaves the
 * panel or overlaps another. The count slider caps how many circles are kept and the size slider
 * scales their radii. The shared iterate flag decides whether the thread pauses and drops the
 * oldest circle at the cap, or stops there.
 */
package art;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;

import logging.Mark;
import utilities.Sleep;

public class CircleArt extends JPanel
	{

	// private
	
	private double					minimumRadius			= 10;
	
	private double					defaultCenterX			= 400;
	
	private double					defaultCenterY			= 400;
	
	private double					defaultMultiplier		= 1.2;
	
	private ArrayList<Circle>		circles					= new ArrayList<Circle>();						// our database of good shapes
																													
	private JPanel					sliders;
	
	private JSlider					countSlider;
	
	private JSlider					sizeSlider;
	
	/**
	 * Written by the Miracle constructor and by stopMiracle, and read by the running thread; false
	 * means no pause between additions and a return once the cap is reached.
	 */
	boolean							iterate;
	
	private Miracle						miracle;
	
	private JSlider getSizeSlider()
		{
		if (sizeSlider == null)
			{
			sizeSlider = new JSlider();
			sizeSlider = new JSlider(20, 300, 100);
			sizeSlider.setMajorTickSpacing(50);
			sizeSlider.setMinorTickSpacing(10);
			sizeSlider.setPaintTicks(true);
			sizeSlider.setPaintLabels(true);
			sizeSlider.setLabelTable(sizeSlider.createStandardLabels(20, 20));
			sizeSlider.setBorder(BorderFactory.createTitledBorder("Circle size"));
			sizeSlider.setBackground(Color.WHITE);
			sizeSlider.setOpaque(true);
			}
		
		return sizeSlider;
		}
	
	private JSlider getCountSlider()
		{
		if (countSlider == null)
			{
			countSlider = new JSlider(3, 100, 10);
			countSlider.setMajorTickSpacing(10);
			countSlider.setMinorTickSpacing(1);
			countSlider.setPaintTicks(true);
			countSlider.setPaintLabels(true);
			countSlider.setLabelTable(countSlider.createStandardLabels(10, 10));
			countSlider.setBorder(BorderFactory.createTitledBorder("Circle count"));
			countSlider.setBackground(Color.WHITE);
			countSlider.setOpaque(true);
			}
		
		return countSlider;
		}

	// public
	
	public CircleArt()
		{
		setBackground(Color.white);
		setOpaque(true);
		}
	
	public JPanel getSliders()
		{
		if (sliders == null)
			{
			sliders = new JPanel();
			sliders.setLayout(new GridLayout(0, 1));
			sliders.add(getCountSlider());
			sliders.add(getSizeSlider());
			}
		
		return sliders;
		}
	
	/**
	 * Makes up to 201 attempts, because loops is incremented before the test and the loop
	 * continues while it is at most 200.
	 */
	public boolean addCircle()
		{
		int loops = 0;
		
		do
			{
			loops++;
			if (addCircleAux())
				{
				invalidate();
				return true;
				}
			}
		while (loops <= 200);
		
		Mark.say("Breaking");
		return false;
		}
	
	private boolean addCircleAux()
		{
		// Grab 2 random circles that are sufficiently
		// close to one another.
		int m = -1;
		int n = -1;
		boolean ok = false;
		
		// With the count at 10 this tries at most 10 by 10, or 100, random pairs; with fewer than
		// two circles m always equals n, so no pair is found and false is returned.
		for (int i = 0; i < getCountSlider().getValue(); i++)
			{
			m = (int) (Math.random() * circles.size());
			
			for (int j = 0; j < getCountSlider().getValue(); j++)
				{
				n = (int) (Math.random() * circles.size());
				
				if (m == n)
					continue;
				
				Circle firstCircle = circles.get(m);
				Circle secondCircle = circles.get(n);
				
				double x1 = firstCircle.getCenterX();
				double y1 = firstCircle.getCenterY();
				double x2 = secondCircle.getCenterX();
				double y2 = secondCircle.getCenterY();
				double r1 = firstCircle.getRadius();
				double r2 = secondCircle.getRadius();
				
				// Compares squared lengths, so touching, overlapping or nearly touching pairs
				// pass: radii 100 and 50 with centers 150 apart give 22500 - 22500 = 0, which is
				// under 10.
				if ((Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2)) - Math.pow(r1 + r2, 2) < 10)
					{
					ok = true;
					break;
					}
				}
			
			if (ok)
				break;
			}
		
		if (!ok)
			return false;
		
		Circle firstCircle = circles.get(m);
		Circle secondCircle = circles.get(n);
		
		// Pick a radius.
		double r3 = Math.max((Math.random() * defaultMultiplier * getSizeSlider().getValue()), minimumRadius);
		
		// Calculate the point.
		double x1 = firstCircle.getCenterX();
		double y1 = firstCircle.getCenterY();
		double x2 = secondCircle.getCenterX();
		double y2 = secondCircle.getCenterY();
		// These are the distances the new center needs from each chosen center. r3 is a random
		// fraction of 1.2 times the size slider, floored at minimumRadius, so a size of 100 gives
		// 10 to 120.
		double r1r3 = r3 + firstCircle.getRadius();
		double r2r3 = r3 + secondCircle.getRadius();
		
		// determine the best angle
		int limit = 1000;
		double bestDistance = -1;
		double bestAngle = 0;
		double bestX = 0;
		double bestY = 0;
		
		// Walks 1000 evenly spaced angles at distance r1r3 from the first center and keeps the
		// point whose distance to the second center is closest to r2r3; with r1r3 = 200,
		// neighbouring candidates are about 1.26 pixels apart.
		for (int step = 0; step < limit; step++)
			{
			double angle = 2 * Math.PI * step / limit;
			double x = x1 + (r1r3 * Math.cos(angle));
			double y = y1 + (r1r3 * Math.sin(angle));
			
			double distance = Math.abs(Math.sqrt(Math.pow(x - x2, 2) + Math.pow(y - y2, 2)) - r2r3);
			
			if (bestDistance < 0)
				{
				bestDistance = distance;
				bestAngle = angle;
				bestX = x;
				bestY = y;
				} else if (distance < bestDistance)
					{
					bestDistance = distance;
					bestAngle = angle;
					bestX = x;
					bestY = y;
					}
			}
		
		Circle circle = new Circle(bestX, bestY, r3);

		// Skipped while the panel has no size yet, so circles placed before layout are not bounded
		// by it.
		if (getWidth() > 0 && getHeight() > 0)
			{
			if (bestX - r3 < 0 || bestX + r3 > getWidth() || bestY - r3 < 0 || bestY + r3 > getHeight())
				return false;
			}
		
		// The chosen point is only approximately tangent to the second circle. If it lands inside
		// by more than intersect's tolerance, it is rejected here along with any overlap with
		// other circles.
		boolean intersectionFound = false;
		
		for (Circle c : circles)
			{
			if (intersect(circle, c) == true)
				{
				intersectionFound = true;
				break;
				}
			}
		
		if (intersectionFound == false)
			{
			circles.add(circle);
			return true;
			} else
				return false;
		}
	
	/**
	 * Two radius-50 circles with centers 100 apart give a delta of 0 and do not intersect; at 99
	 * apart the delta is -1 and they do.
	 */
	private boolean intersect(Circle c1, Circle c2)
		{
		double x1 = c1.getCenterX();
		double y1 = c1.getCenterY();
		double x2 = c2.getCenterX();
		double y2 = c2.getCenterY();
		double r1 = c1.radius;
		double r2 = c2.radius;
		
		// The actual distance between them
		double actualDistance = Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
		// The minimum distance possible
		double minimumDistance = r1 + r2;
		
		// circles intersect if the distance is less than minimum distance
		double delta = actualDistance - minimumDistance;
		// Touching circles, where delta is 0 up to rounding error, do not count as intersecting.
		if (delta < -1e-9)
			{
			return true;
			} else
				return false;
		}
	
	/**
	 * Before layout, width and height are 0, so this circle is centered at the origin. Its radius
	 * is the full size slider value.
	 */
	private void addFirstCircle()
		{
		// Add a first circle in the center of the window.
		Circle circle = new Circle(getWidth() / 2, getHeight() / 2, getSizeSlider().getValue());
		circles.add(circle);
		Mark.say("First circle added");
		}
	
	private void addSecondCircle()
		{
		// Placed tangent to the first circle at a random angle. When half the panel width and
		// height exceed the size, it is retried with a new radius and angle until size plus radius
		// fits within them; otherwise it is kept as placed.
		double radius = (Math.random() * defaultMultiplier * getSizeSlider().getValue());
		double angle = Math.random() * 2 * Math.PI;
		
		double hypoteneuse = radius + getSizeSlider().getValue();
		
		double centerX = getWidth() / 2 + Math.cos(angle) * hypoteneuse;
		double centerY = getHeight() / 2 + Math.sin(angle) * hypoteneuse;
		Circle circle = new Circle(centerX, centerY, radius);
		// In an 800 by 500 panel with size 200, half the height is 250, so placement is retried
		// whenever the radius exceeds 50. With size 100, radii stay under 120 and it is never
		// retried.
		boolean roomForFit = getWidth() / 2 > getSizeSlider().getValue() && getHeight() / 2 > getSizeSlider().getValue();
		if (roomForFit && (getWidth() / 2 < (getSizeSlider() .getValue() + radius) || getHeight() / 2 < (getSizeSlider().getValue() + radius)))
			addSecondCircle();
		else
			{
			circles.add(circle);
			Mark.say("Second circle added");
			}
		}
	
	/**
	 * Starts a fresh thread on each call. The constructor sets iterate before the thread begins,
	 * and the thread empties circles and rebuilds from scratch.
	 */
	public void runMiracle(boolean iterate)
		{
		(miracle = new Miracle(iterate)).start();
		}
	
	/**
	 * Ends run mode and waits for the thread, woken from its pause, to end, so a Run right after
	 * runs alone.
	 */
	public void stopMiracle()
		{
		// With iterate cleared, the thread stops pausing and returns once circles reach the cap
		// instead of removing one.
		iterate = false;
		Sleep.endThread(miracle);
		}
	
	//
	// inner classes
	//
	
	public class Miracle extends Thread
		{
		
		// public
		
		public Miracle(boolean iterating)
			{
			iterate = iterating;
			}
		
		@Override
		@SuppressWarnings("static-access")
		public void run()
			{
			circles.clear();
			repaint();
			
			addFirstCircle();
			repaint();
			
			addSecondCircle();
			repaint();
			
			//
			// Iterate. Keep creating new circles. Blow 'em out
			// of the sky periodically.
			while (true)
				{
				try
					{
					while (true)
						{
						if (iterate)
							Thread.currentThread().sleep(500);
						
						if (!addCircle())
							{
							Mark.say("Unable to add circle");
							return;
							}
						
						repaint();
						
						if (circles.size() >= getCountSlider() .getValue())
							{
							if (iterate)
								{
								// (int) Math.random() is always 0, so this removes the oldest
								// circle, making room for the next addition.
								circles.remove((int) Math.random());
								repaint();
								} else
									{
									Mark.say("Not iterating");
									return;
									}
							}
						}
					} catch (Exception e)
						{
						// Any exception, including an interrupted sleep, is printed, and the outer
						// loop re-enters the inner one with the circles kept.
						e.printStackTrace();
						}
				}
			}
		}	// Miracle

	public class PaintCircles implements Runnable
		{
		@Override
		public void run()
			{
			repaint();
			}
		}
	
	public class Circle
		{
		
		// private
		
		double	centerX;
		
		double	centerY;
		
		double	radius;
		
		//
		
		private	double getCenterX()
			{
			return centerX;
			}
		
			private	double getCenterY()
				{
				return centerY;
				}
			
			private double getRadius()
				{
				return radius;
				}
			
			// public
			
			public Circle(double x, double y, double radius)
				{
				centerX = x;
				centerY = y;
				this.radius = radius;
				}
			}

		@Override	// JPanel
		public void paint(Graphics g)
			{
			super.paint(g);
			
			Graphics2D gc = (Graphics2D) g;
			gc.setStroke(new BasicStroke(3));
			
			int i = 0;
			
			// The Miracle thread edits circles while this loop runs, so an exception mid-loop is
			// logged and the remaining circles go undrawn for this paint.
			try
				{
				for (Circle circle : circles)
					{
					// Values are truncated to ints and drawOval takes a bounding box, so radius
					// 100 at (400, 250) is drawn in a 200-wide box starting at (300, 150).
					int r = (int) circle.getRadius();
					int x = (int) circle.getCenterX();
					int y = (int) circle.getCenterY();
					
					// This is how you draw a circle...
					gc.drawOval(x - r, y - r, 2 * r, 2 * r);	// (x,y,w,h)
					}
				} catch (Exception e)
					{
					Mark.err("Drip pan");
					}
			}
		
		/**
		 * Shows the panel alone in an 800 by 500 frame, with no sliders and no running Miracle.
		 */
		public static void main(final String[] args)
			{
			final JFrame frame = new JFrame();
			
			CircleArt art = new CircleArt();
			
			frame.getContentPane().setLayout(new BorderLayout());
			frame.getContentPane().add(art, BorderLayout.CENTER);
			
			frame.setBounds(0, 0, 800, 500);
			frame.setVisible(true);
			}

		}
