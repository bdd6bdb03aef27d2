package lanteNix;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * This class displays a sigmoid curve and optionally a range of samples.
 * 
 * For this class: a sample has 2 components: an x-axis value and a true-or-false value for the label 1. 
 */
public class RegressionView extends JPanel {

	private List<utilities.Sample> samples;

	private List<Double> curveValues;

	private int circleRadius = 10;

	private double rate = 0.0;

	private Font rateFont = new Font("Helvetica", Font.BOLD, 20);
	
	public RegressionView() {
		super();
		setBackground(Color.WHITE);
		setOpaque(true);
	}
	
	/**
	 * Just set the values-- nice end-to-end curve visualization.
	 * @param theCurveValues
	 */
	public void setValues(List<Double> theCurveValues) {
		// Fewer than two values keep the previous curve. paint divides by size - 1.
		if ((theCurveValues == null) || (theCurveValues.size() < 2)) {
			return;
		}
		curveValues = theCurveValues;
		repaint();
	}
	
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		int w = getWidth();
		int h = getHeight();
		// Leaves a circleRadius margin at the top and bottom. Curve value 1 is drawn at
		// y=circleRadius and 0 at h - circleRadius.
		int h2 = h - (2 * circleRadius);
		if ((curveValues != null) && (curveValues.size() >= 2)) {
			int size = curveValues.size();
			for (int i = 0; i < size - 1; i++) {
				// The first point lands at x=0 and the last at x=w.
				int x = (i * w) / (size - 1);
				int y = (int) ((1.0 - curveValues.get(i)) * h2);
				int dx = ((i + 1) * w / (size - 1));
				int dy = (int) ((1.0 - curveValues.get(i + 1)) * h2);
				g.drawLine(x, y + circleRadius, dx, dy + circleRadius);
			}
			for (utilities.Sample sample : getSamples()) {
				Vector<Double> coordinates = sample.getVector();
				// Maps the model range [-7, 7] onto the panel width, so x=0 lands at w/2.
				double fraction = (coordinates.get(0) - RegressionModel.min)
						/ (RegressionModel.max - RegressionModel.min);
				int x = (int) (fraction * w);
				int y = circleRadius;
				// Samples labelled 0 sit along the bottom edge, where the curve draws 0, and all
				// others along the top edge, where it draws 1.
				if (sample.getVector().get(1).intValue() == 0) {
					y = h - circleRadius;
				}
				g.setColor(sample.getColor());
				g.fillOval(x - circleRadius, y - circleRadius, 2 * circleRadius,
						2 * circleRadius);
				// Find the sigmoid curve value for the x-location of the
				// observation
				double fraction2 = (double) x / w;
				// Converts the pixel column back to a curve index by truncation. For example,
				// x=w/2 with 101 values gives index 50.
				int ins = (int) (fraction2 * (size - 1));
				double v = curveValues.get(ins);
				int vs = (int) ((1.0 - v) * h2) + circleRadius;
				// Draw a line connecting the observation to the curve position
				// with matching x
				g.drawLine(x, y, x, vs);
				// Then draw a black point on the curve
				g.setColor(Color.BLACK);
				g.fillOval(x - circleRadius, vs - circleRadius,
						2 * circleRadius, 2 * circleRadius);
			}
			// The rate label is only drawn when a curve is present.
			g.setFont(rateFont);
			String s = String.format("%.3f", rate);
			g.drawString("Rate = " + s, 10, 20);
		}
	}

	public List<utilities.Sample> getSamples() {
		if (samples == null) {
			samples = new ArrayList<>();
		}
		return samples;
	}

	public void setSamples(List<utilities.Sample> samples) {
		this.samples = samples;
	    repaint();
	}
	
	public static void main(String[] ignore) {
		JFrame frame = new JFrame();
		frame.setBounds(0, 0, 800,400);
		// Shows the untrained curve (b0=0, b1=1) with no samples.
		RegressionView view = new RegressionView();
		RegressionModel model = new RegressionModel();
		frame.getContentPane().add(view);
		view.setValues(model.generateValues());
		frame.setVisible(true);
	}

	public void setRate(double rate) {
		this.rate = rate;
		repaint();
	}
	
}
