/*
 * Plots one or more series as colored polylines with a dot at each point, scaled against a fixed
 * top value given at construction. Values reach a line chosen by index through the addValue
 * overloads, add or addValues, and getLine creates missing lines on demand with the next palette
 * color. paint draws a border, then the axes with grid lines and labels, then the data. The data
 * sits in an inner box taking 90 percent of the width and 80 percent of the height.
 */
package views;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * GenericGraph can be used to print data like a stock market graph.
 */
public class GenericGraph extends JPanel {

	Vector<Line> lines = new Vector<Line>();
	double max = 1; // For scaling
	int minimumElements = -1;
	/**
	 * Line n takes colors[n] when created, so line indexes must stay below the palette length.
	 */
	Color[] colors = { Color.black, Color.blue, Color.red, Color.green,
			Color.cyan, Color.magenta, Color.yellow };

	/**
	 * Debug 
	 */
	public static void main(String[] ignore) {
		int m = 50;
		int h = 8;

		JFrame frame = new JFrame();
		GenericGraph graph = new GenericGraph(1);
		graph.generateData(1);
		frame.getContentPane().add(graph);
		frame.setBounds(100, 200, 1000, 300);
		frame.setVisible(true);
	}

	/**
	 * Debug
	 */
	public void generateData(int limit) {
		this.setMinimumElements(10);
		for (int i = 0; i < limit; i++) {
			this.getLine(0).addValue((double) i / limit);
			this.getLine(1).addValue((double) (1.0 - (double) i / limit));
		}
		repaint();

	}

	/**
	 * @param max value used to scale the graph
	 */
	public GenericGraph(double max) {
		this.max = max;
		this.setOpaque(true);
		this.setBackground(Color.WHITE);
	}

	public boolean isOpaque() {
		return true;
	}

	public void paint(Graphics g) {
		super.paint(g);

		Dimension d = getSize();
		int w = d.width;
		int h = d.height;
		g.setColor(Color.WHITE);
		g.setColor(Color.black);
		g.drawRect(0, 0, w - 1, h - 1);

		int graphW = 9 * w / 10;
		int offsetW = w / 20;
		int graphH = 8 * h / 10;
		int offsetH = h / 10;

		drawAxes(g, h, offsetW, offsetH, graphW, graphH);
		drawData(g, w, h, offsetW, offsetH, graphW, graphH);

	}

	protected void drawAxes(Graphics g, int h, int offsetW, int offsetH,
			int graphW, int graphH) {
		// Rows are counted up from the bottom edge; the nine light gray lines split the plot into
		// tenths.
		int bottom = h - offsetH;
		int middle = h - offsetH - graphH / 2;
		int top = h - offsetH - graphH;

		int left = offsetW;
		int right = offsetW + graphW;

		g.drawLine(left - 10, top, right, top);
		g.drawLine(left - 10, bottom, right, bottom);
		g.drawLine(left, top, left, bottom);

		g.setColor(Color.LIGHT_GRAY);
		for (int i = 1; i < 10; i++) {
			int y = bottom - i * graphH / 10;
			g.drawLine(left, y, right, y);
		}

		g.setColor(Color.BLACK);
		g.drawLine(left - 10, middle, right, middle);

		g.setColor(Color.BLACK);
		g.setFont(new Font("Garamond", Font.BOLD, 30));
		g.drawString("0.0", 10, bottom - 25);
		// The labels show the fixed scale: 0.0 near the bottom, max at the top and max/2 halfway.
		g.drawString(Double.toString(this.max), 10, top);
		g.drawString(Double.toString(this.max / 2), 10, (bottom + top) / 2);
	}

	protected void drawData(Graphics g, int w, int h, int offsetW, int offsetH,
			int graphW, int graphH) {
		
		if(this.lines.size()<1) return;
		// Every line is plotted with at most line 0's point count, and the x spacing comes from that
		// count too.
		int bound = lines.get(0).getNumbers().size();
		// posts sets the number of x slots: at least minimumElements, and never under 2. With 3
		// values and minimumElements 10, points use the first 3 of 10 slots, each graphW/9 apart.
		// One value with the default -1 gives 2 slots and one point at the left.
		int posts = bound;

		if (getMinimumElements() > posts)
			posts = getMinimumElements();
		else if (posts < 2)
			posts = 2;

		for (int n = 0; n < lines.size(); n++) {
			Line line = lines.get(n);

			g.setColor(line.color);

			// The values
			int count = Math.min(bound, line.getNumbers().size());
			int[] xArray = new int[count];
			int[] yArray = new int[count];

			for (int i = 0; i < count; i++) {
				int x = offsetW + i * graphW / (posts - 1);
				// A value equal to max lands on the top line, and 0 on the bottom line.
				int y = h - offsetH
						- (int) ((line.getNumbers().get(i) * graphH) / max);
				xArray[i] = x;
				yArray[i] = y;
			}
			g.drawPolyline(xArray, yArray, count);

			// Calc the radius
			int r = graphH / 40;
			// With h 300, graphH is 240 and r is 6; smaller graphs keep a 5 pixel radius.
			if (r < 5)
				r = 5;
			int r2 = 2 * r;

			// Draw the ovals
			for (int i = 0; i < xArray.length; i++) {
				g.fillOval(xArray[i] - r, yArray[i] - r, r2, r2);
			}

			g.setColor(Color.black);
		}

	}

	public void addValue(long x) {
		addValue(0, x);
	}

	public void addValue(int x) {
		addValue(0, x);
	}

	public void addValue(double x) {
		addValue(0, x);
	}

	public void addValue(int line, long x) {
		addValue(line, (double) x);
	}

	public void addValue(int line, int x) {
		addValue(line, (double) x);
	}

	public void addValue(int l, double x) {
		Line line = getLine(l);
		line.addValue(x);
	}

	/**
	 * Add many entries that represent multiple lines
	 */
	public void add(double... entries) {
		// entries[i] goes to line i, creating lines as needed; no repaint is requested.
		for(int i=0;i<entries.length;i++){
			double p = entries[i];
			addValue(i,p);
		}
	}

	/**
	 * Adds one value to each line; the i-th value goes to line i.
	 */
	public void addValues(ArrayList<Double> posteriors) {
		for (int i = 0; i < posteriors.size(); i++) {
			addValue(i, posteriors.get(i));
		}
		repaint();
	}

	public int getMinimumElements() {
		return minimumElements;
	}

	public void setMinimumElements(int minimumElements) {
		this.minimumElements = minimumElements;
	}

	private Line getLine(int i) {
		while (i >= lines.size()) {
			lines.add(new Line(colors[lines.size()]));
		}
		return lines.get(i);
	}

	/**
	 * Encapsulates information for a single line on the graph
	 */
	class Line {
		Color color = Color.black;
		ArrayList<Double> numbers = new ArrayList<Double>();
		double maximumSeen = 0;

		public ArrayList<Double> getNumbers() {
			return numbers;
		}

		public Line(Color c) {
			this();
			this.color = c;
		}

		public Line() {

		}

		public void addValue(long x) {
			addValue((double) x);
		}

		public void addValue(int x) {
			addValue((double) x);
		}

		public void addValue(double x) {
			maximumSeen = Math.max(maximumSeen, x);
			this.numbers.add(x);
		}
	}

	/**
	 * Utility to remove the data from this graph
	 */
	public void clear(){
		// Removes the lines themselves, so the next values start new lines with colors from index
		// 0.
		this.lines.clear();
	}

	/**
	 * Only lines created later take the new colors; existing lines keep theirs.
	 */
	public void setColors(ArrayList<Color> c) {
		this.colors = new Color[c.size()];
		for(int i=0;i<c.size();i++){
			this.colors[i]=c.get(i);
		}
		
	}

}
