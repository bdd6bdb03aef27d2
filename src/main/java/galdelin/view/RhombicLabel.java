/*
 * A fixed 140x70 component that paints a light grey diamond with a black outline and shows two
 * centred caption lines inside it. The diamond is painted before the captions, which are placed at
 * fixed positions under a null layout.
 */
package galdelin.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class RhombicLabel
  extends JComponent
{
  private Polygon mRhombus;

  /**
   * Each line is 105 px wide starting at x 17 (140/8 truncated) and 12 px tall. At y 23 and 35
   * they stack with no gap across the middle of the 70 px height.
   */
  public RhombicLabel(String line1,String line2)
  {
    super();
    int width = 140;
    int height = 70;
    mRhombus = new Polygon();
    mRhombus.addPoint(0,height/2);
    mRhombus.addPoint(width/2,height);
    mRhombus.addPoint(width,height/2);
    mRhombus.addPoint(width/2,0);
    setForeground(Color.black);
    setOpaque(false);
    setLayout(null);
    setSize(width,height);
    JLabel label1 = new JLabel(line1,JLabel.CENTER);
    label1.setForeground(Color.black);
    label1.setSize(width*3/4,12);
    label1.setLocation(width/8,23);
    label1.setFont(new Font("SansSerif", Font.PLAIN, 10));
    add(label1);
    JLabel label2 = new JLabel(line2,JLabel.CENTER);
    label2.setForeground(Color.black);
    label2.setSize(width*3/4,12);
    label2.setLocation(width/8,35);
    label2.setFont(new Font("SansSerif", Font.PLAIN, 10));
    add(label2);
  }

  public void paintComponent(Graphics g)
  {
    g.setColor(Color.lightGray);
    g.fillPolygon(mRhombus);
    g.setColor(Color.black);
    g.drawPolygon(mRhombus);
    super.paintComponent(g);
  }
}
