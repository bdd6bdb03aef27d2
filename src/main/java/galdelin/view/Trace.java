/*
 * Draws a half-transparent vertical line down the full height of the component at a stored x
 * offset, but only while its own flag is set. Callers move the line with setX and toggle it with
 * setVisible. Neither call repaints, so the caller must trigger a repaint before the change shows.
 */
package galdelin.view;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

public class Trace
  extends JComponent
{


  /*********************************************************************
  *                                                                    *
  * Definition of private fields                                       *
  *                                                                    *
  *********************************************************************/
  
  
  // Variable denoting visibility

  private boolean visible = false;


  // Variable denoting the x-coordinate of the trace
  
  private int x = 0;
  
  
  /*********************************************************************
  *                                                                    *
  * Implementation of public methods                                   *
  *                                                                    *
  *********************************************************************/
  

  public void setVisible(boolean b)
  {
    // Only the private flag changes; the component's Swing visibility is left as it is, so the
    // component stays in its layout and painting merely skips the line.
    visible = b;
  }



  public void setX(int inx)
  {
    // x is in the component's own coordinates; a value outside 0 to the width draws nothing
    // visible.
    x = inx;
  }




  /*********************************************************************
  *                                                                    *
  * Implementation of protected methods                                *
  *                                                                    *
  *********************************************************************/


  protected void paintComponent(Graphics g)
  {
    // The colour 200,200,0 has alpha 128, which makes the line about half transparent over
    // whatever lies beneath it.
    if (visible == true)
    {
      // Set the paint colour

      g.setColor(new Color(200,200,0, 128));

      // Draw the trace

      g.drawLine(x,0,x,getSize().height);
    }
  }

}
