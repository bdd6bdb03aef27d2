/*
 * Swing component that draws a series of doubles as a line chart. addValue, setValues and clear
 * change the series and repaint. paintComponent draws the axes and hands the scaling to drawData,
 * which measures heights against getMaximum.
 */
package synoZa.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public class ProgressDisplay extends JComponent{
  Vector<Double> numbers = new Vector<Double>();
  String text = "";

  public ProgressDisplay() {
    setBackground(Color.WHITE);
  }

  public boolean isOpaque() { return true; }

  public void setLabel(String label) {
    setBorder( BorderFactory.createTitledBorder(label) );
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    Dimension d = getSize();
    int w = d.width;
    int h = d.height;
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, w, h);
    g.setColor(Color.BLACK);
    int l = numbers.size();
    if(l == 0)
      return;

    // The plot area is 90% of each dimension with a 5% margin. For a 300x100 component, graphW is
    // 270, graphH 90, offsetW 15, offsetH 5 and tic 2.
    int graphW = 9*w/10;
    int graphH = 9*h/10;
    int offsetW = w/20;
    int offsetH = h/20;
    int tic = h/40;
    g.drawLine(offsetW, h - offsetH, offsetW + graphW, h - offsetH);
    g.drawLine(offsetW, h - offsetH, offsetW, h - offsetH - graphH);
    drawData(g, l, tic, w, h, offsetW, offsetH, graphW, graphH);
  }

  /**
   * Starts at 0, so the result is never negative; a series of only negative values yields 0.
   */
  public double getMaximum(){
	  double max = 0.0;
	  for(int i = 0; i < numbers.size(); i++) {
	      double v = numbers.get(i).doubleValue();
	      max = Math.max(max, v);
	  }
	  return max;
  }

  protected void drawData(Graphics g, int l, int tic, int w, int h,
		                  int offsetW, int offsetH, int graphW, int graphH){
	  int x, y;
	  int[] xArray = new int[l], yArray = new int[l];
	  // With a single value the (l - 1) divisor would be zero, so only the axes are drawn and the
	  // text is skipped too.
	  if (l < 2) return;
	  for (int i = 0; i < l; i++) {
	      // Values are spread evenly across the width: with w 300 and four values, x is 15, 105,
	      // 195 and 285.
	      x = offsetW + (i * graphW) / (l - 1);
	      g.drawLine(x, h - offsetH, x, h - offsetH - tic);
	  }
	  double max = getMaximum();
	  for (int i = 0; i < l; i++) {
	      double v = numbers.get(i).doubleValue();
	      x = offsetW + (i * graphW) / (l - 1);
	      xArray[i] = x;
	      // The maximum value reaches the top of the plot area. A zero maximum keeps every point
	      // on the x axis rather than dividing by zero.
	      y = h - offsetH - (max == 0 ? 0 : (int)(v*graphH/max));
	      yArray[i] = y;
	  }
	  g.drawPolyline(xArray, yArray, xArray.length);
	  g.drawString(text, 2*offsetW, h - 2*offsetH);
  }

  public void clear(){
    numbers.clear();
    repaint();
  }

  public void addValue(double n) {
    numbers.add(Double.valueOf(n));
    repaint();
  }

  public void setValues(Vector<Double> v) {
    // Stores the caller's vector itself, so later changes to it show on the next repaint.
    numbers = v;
    repaint();
  }

  public void setText(String s){
      // Does not repaint; the new text appears on the next paint.
      text = s;
  }

  public Dimension getPreferredSize() {
    return new Dimension(300,100);
  }
}
