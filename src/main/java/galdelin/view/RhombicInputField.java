/*
 * A fixed 120x60 component that paints a yellow diamond with a black outline and places a small
 * caption and a text field inside it at fixed positions. getText and setText pass straight through
 * to that field.
 */
package galdelin.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class RhombicInputField
  extends JComponent
{
  private Polygon mRhombus;

  private JTextField field;

  /**
   * The vertices are the midpoints of the left, bottom, right and top edges. With a null layout
   * the caption spans x 15..60 and the field spans x 52..95, both at y 22..38.
   */
  public RhombicInputField(String line1)
  {
    super();
    int width = 120;
    int height = 60;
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
    label1.setSize(width*3/8,16);
    label1.setLocation(width/8,22);
    label1.setFont(new Font("SansSerif", Font.PLAIN, 10));
    add(label1);
    field = new JTextField();
    field.setFont(new Font("SansSerif", Font.PLAIN, 10));
    field.setForeground(Color.black);
    field.setSize(width*4/11,16);
    field.setLocation(width*7/16,22);
    add(field);
  }

  public String getText()
  {
    return(field.getText());
  }

  public void setText(String inString)
  {
    field.setText(inString);
  }

  /**
   * The diamond is filled and outlined first, so the caption and field, which are painted after
   * paintComponent, appear on top.
   */
  public void paintComponent(Graphics g)
  {
    g.setColor(Color.yellow);
    g.fillPolygon(mRhombus);
    g.setColor(Color.black);
    g.drawPolygon(mRhombus);
    super.paintComponent(g);
  }
}
