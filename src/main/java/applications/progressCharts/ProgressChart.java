package applications.progressCharts;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;

import utilities.Mark;

/**
 * A canvas that redraws every line whenever any observed LineDescription notifies it. The value
 * grid is calibrated to the first description only.
 */
public class ProgressChart extends Canvas implements Observer {
	private ArrayList<LineDescription> descriptions;
	// The width of the line used to draw the plotted line
	private int lineWidth = 1;
	// The width of the line used to draw text
	private int textWidth = 1;
	/**
	 * Share of each canvas dimension given to the graph. The remainder is split as equal margins,
	 * so an 800-pixel canvas gives a 720-pixel graph with a 40-pixel margin.
	 */
	private double fraction = .9;

	// The width and height of the graph itself, that is, of the work area of the chart
	private double myWidth, myHeight;
	// The offsets from the upper left corner of the chart canvas to the upper left corner of the frame
	private double myOffsetX;
	private double myOffsetY;

	public ProgressChart() {
		this(800, 800);
	}

	/**
	 * Create a new Progress Chart on its own canvas
	 * @param width width of chart 
	 * @param height height of chart
	 */
	public ProgressChart(double width, double height) {
		super(width, height);
	}

	public void drawBorder() {
		GraphicsContext gc = getGraphicsContext2D();
		gc.setStroke(Color.BLACK);
		gc.strokeRect(0, 0, getWidth(), getHeight());
		gc.setStroke(Color.LIGHTGRAY);
		gc.strokeRect(myOffsetX, myOffsetY, myWidth, myHeight);
		gc.setStroke(Color.BLACK);
	}

	/**
	 * Set the new descriptions, new DrawableObjects to replace the old ones 
	 * @param descriptions	The description of lines to be drawn
	 * @see #addLineDescriptions(ArrayList)
	 * @see #paintLines()
	 */
	public void setLineDescriptions(ArrayList<LineDescription> descriptions) {
		// Order matters: erase first, then register, then the grid, then the lines, so the lines
		// are drawn over the grid. The same list may be passed again on every redraw, and
		// Observable ignores an observer it already holds.
		erase();
		addLineDescriptions(descriptions);
		paintGraphLines();
		paintLines();
	}

	/*
	 * Set the descriptions to be manipulated and set the observers
	 * @param descriptions A list containing the descriptions of each line to be drawn in the chart
	 */
	public void addLineDescriptions(ArrayList<LineDescription> descriptions) {
		this.descriptions = descriptions;
		// Adds each item in the list to the list of Observers
		for (LineDescription ld : descriptions) {
			ld.addObserver(this);
		}
	}

	/**
	 * Paint the vertical grid lines for the points and the horizontal grid lines for the values,
	 * with value labels at the right of the graph
	 */
	private void paintGraphLines() {
		// Offsets are recomputed before anything else so they follow the current canvas size after
		// a resize.
		setSizesAndOffsets();
		GraphicsContext gc = getGraphicsContext2D();
		if(descriptions.size() == 0) { 
			return; // there is nothing to calibrate to
		}
		// Calibrate to the very first item in the list
		LineDescription sample = descriptions.get(0);
		double max = sample.getMax();
		double min = sample.getMin();

		// Calculate the vertical intervals for line drawing
		double delta = max - min;
		// The value of the lowest line is the largest integer not greater than the minimum
		int bottom = (int) Math.floor(min);

		// The stroke in use before painting, restored at the end
		Paint handle = gc.getStroke();
		double x1 = myOffsetX; 														// The horizontal position of the left side of the graph
		double x2 = myOffsetX + fraction * getWidth(); 		// The horizontal position of the right side of the graph

		int maxPoints = calculateMaximumPoints(descriptions);
		// This draws one vertical line per point, from the right edge to the left. They are black
		// every 30th point and gray every 10th.
		for (int i = maxPoints - 1; i >= 0; i--) { // Move right to left
			if(i % 1 == 0) {
				if(i % 30 == 0) { // Every thirtieth point
					gc.setStroke(Color.BLACK);
				}
				else if(i % 10 == 0) { // Every tenth point
					gc.setStroke(Color.GRAY);
				}
				else { // Every other point
					gc.setStroke(Color.LIGHTGRAY);
				}

				// The grid's base is floor(min) while transformY uses min itself, so the two
				// scales agree only when min is a whole number, as with 180. With min 180 and max
				// 255 this line ends exactly at the top of the frame.
				double upper = getHeight() - myOffsetY - fraction * getHeight() * (max - bottom) / delta;	// upper limit of where line ends
				double lower = getHeight() - myOffsetY;
				double x = transformX(i, maxPoints); 	// draw line at X-position
				gc.strokeLine(x, lower, x, upper);	
			}
		}

		// Label figures at right of virtual box
		for (int i = (int) min; i < max; i++) {
			if (i % 10 == 0) {
				double y = getHeight() - myOffsetY - fraction * getHeight() * (i - bottom) / delta;	
				double x = x2 + 5;
				gc.strokeText(Integer.toString(i), x, y);
			}
		}

		// Paint the weight-axis values
		for (int i = bottom; i < max; i++) {
			double position = getHeight() - myOffsetY - fraction * getHeight() * (i - bottom) / delta;

			if (i % 10 == 0) {
				gc.setStroke(Color.BLACK);
			}
			else if (i % 5 == 0) {
				gc.setStroke(Color.GRAY);
			}
			else { // i is a simple line
				gc.setStroke(Color.LIGHTGRAY);
			}	
			gc.strokeLine(x1, position, x2, position);
		}
		gc.setStroke(handle);
	}


	/**
	 * Paint the lines described in the descriptions list on the chart.
	 * <b>Important:</b> All of the lines will be paint the length of the longest data set.
	 */
	public void paintLines() {
		// Every line shares one x scale taken from the longest list, so a shorter list ends before
		// the right edge instead of being stretched.
		int max = calculateMaximumPoints(descriptions);
		for (LineDescription ld : descriptions) {
			paintLine(ld, max);
		}
	}
	
	/**
	 * Calculate the points with the greatest size
	 * @param descriptions	The list of descriptions
	 * @return The maximum size of all PointDescription lists
	 */
	private int calculateMaximumPoints(ArrayList<LineDescription> descriptions) {
		// An empty list yields 0.
		int max = 0;
		for(LineDescription ld : descriptions) {
			max = Math.max(max, ld.getPointDescriptions().size());
		}
		return max;
	}

	/*
	 * Draw the line
	 * @param ld A line description with an array of points
	 */
	private void paintLine(LineDescription lineDescription, int maximumSize) {
		setSizesAndOffsets();
		// drawBorder leaves the stroke black, so the line colour has to be set after it.
		drawBorder();
		GraphicsContext gc = getGraphicsContext2D();
		gc.setStroke(lineDescription.getColor());

		// The top of the chart represents the largest value, the bottom the smallest
		double min = lineDescription.getMin();
		double max = lineDescription.getMax();

		ArrayList<PointDescription> points = lineDescription.getPointDescriptions();

		if (points.isEmpty()) {
			Mark.say("Point list is empty");
		}
		else if (points.size() == 1) {
			Mark.say("Only one point");
			double y = transformY(min, max, points.get(0).getY());
			// A single point cannot form a segment. It sits at the left edge and is drawn as a
			// 10-pixel horizontal tick.
			double x = transformX(0, 1);
			Mark.say("x, y", x, y);
			gc.strokeLine(x, y, x+10, y);

		}
		else {
			int size = points.size();
			int offset = 5; // offset in pixels for displaying label on the right side above a line

			// Each pass draws one segment and labels its left point. The last point's label goes
			// with the final segment, so three points give segments 0-1 and 1-2 and labels 0, 1,
			// 2.
			for (int i = 0; i < size - 1; i++) {

				gc.setLineWidth(lineWidth);
				PointDescription p1 = points.get(i);
				PointDescription p2 = points.get(i + 1);

				double x1 = transformX(i, maximumSize);
				double x2 = transformX(i + 1, maximumSize);
				double y1 = transformY(min, max, p1.getY());
				double y2 = transformY(min, max, p2.getY());

				gc.strokeLine(x1, y1, x2, y2);

				// Draw the text labels on the line itself on the right side
				gc.setLineWidth(textWidth);
				String p1Label = p1.getLabel();
				if(p1Label == null) {
					p1Label = "";
				}
				
				gc.strokeText(p1Label, x1 + offset, y1 - offset);
				// Last point?
				if(i == size - 2)
					gc.strokeText(p2.getLabel(), x2 + offset, y2 - offset);
				gc.setLineWidth(lineWidth);
			}
		}
	}

	/* 
	 * Set the sizes and offsets
	 */
	private void setSizesAndOffsets() {
		myWidth = fraction * getWidth();
		myHeight = fraction * getHeight();
		// Each offset is the margin on that side of the canvas: 
		// a 10% width proportion means 5% per side!
		myOffsetX = getWidth() * (1 - fraction)/2;
		myOffsetY = getHeight() * (1 - fraction)/2;
		
	}


	/**
	 * Transforms an X value in index of the list into an absolute X position on the chart itself.
	 * @param xIndex	The index of a point in its list
	 * @param count 	The number of points in the list
	 * @return			An X position from the left to the right side of the graph
	 */
	private double transformX(int xIndex, int count) {
		// A single point sits at the left side of the graph
		if (count <= 1) {
			return myOffsetX;
		}
		// The last index reaches the right edge: with count 5, index 4 gives myOffsetX + myWidth.
		// The guard above avoids dividing by zero.
		return myOffsetX + myWidth * (xIndex) / (count - 1);
	}

	/**
	 * Transforms a Y value into an absolute Y position on the chart
	 * @param min	The value shown at the bottom of the graph
	 * @param max	The value shown at the top of the graph
	 * @param y		The value to transform
	 * @return A Y position from the top to the bottom of the graph
	 */
	private double transformY(double min, double max, double y) {
		// A y of max maps to the top of the frame and a y of min to the bottom. With a range of
		// 180 to 255, a y of 217.5 maps to myOffsetY + 0.5 * myHeight.
		return myOffsetY + myHeight* (1 - (y - min) / (max - min));
	}

	public void setLineColor(Color color) {
		GraphicsContext gc = getGraphicsContext2D();
		gc.setStroke(color);
	}

	public void erase() {
		GraphicsContext gc = getGraphicsContext2D();
		gc.clearRect(0,0, getWidth(), getHeight());
	}

	@Override
	public void update(Observable observable, Object ignore) {
		// The arguments are ignored, so callers may pass null. All lines are redrawn whichever one
		// changed.
		setLineDescriptions(descriptions);
	}

	// Repaint the chart with the current descriptions
	public void redo() {
		setLineDescriptions(descriptions);
	}

	/**
	 * This does not repaint; callers redraw afterwards.
	 */
	public void reset() {
		for(LineDescription description : descriptions) {
			description.reset();
		}
	}
}
