package svm.applications;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import svm.models.Sample;

/**
 * Helper class for SupportVectorMachineApplication which makes training samples
 */
class SampleMaker extends MouseAdapter{

  SupportVectorMachineApplication supportVectorMachineApplication;

  /**
   * Constructor
   * @param s controller
   */
  public SampleMaker(SupportVectorMachineApplication s){
    supportVectorMachineApplication=s;
  }

  /**
   * Makes a training sample with classification 1, if the left mouse button, and -1, otherwise
   * @param e a mouse event
   */
  @Override public void mousePressed(MouseEvent e){
    
    // Get the position of the mouse cursor relative to the centered square drawing region
    Point p = e.getPoint();
    Dimension d = ((Component)e.getSource()).getSize();
    
    final int w = d.width;           // width of the component
    final int h = d.height;          // height of the component
    int s = 0;                       // side of the square drawing region (0.9 of the shorter side)
    int xOffset=0, yOffset=0;        // offsets used to calculate the box insets for centered gridding
    
    if(w<h) s=(int)(0.9*w);
    else s=(int)(0.9*h);
    
    yOffset=(h-s)/2;
    xOffset=(w-s)/2;
    
    // This uses the same 0.9 square as CircleView. x runs 0 to 1 from left to right and y is
    // flipped so the bottom is 0. Clicks outside the square give values outside [0,1]. Example: on
    // a 500x400 component s is 360, xOffset 70 and yOffset 20, so a click at (250,200) gives x=0.5
    // and y=0.5.
    double x = (p.getX()-xOffset)/(s);
    double y = (s-p.getY()+yOffset)/(s);

    // Add a training sample (classification +1 iff left button)
    if(SwingUtilities.isLeftMouseButton(e))
      supportVectorMachineApplication.getModel().addSample(new Sample(x,y,+1));
    else
      supportVectorMachineApplication.getModel().addSample(new Sample(x,y,-1));
    supportVectorMachineApplication.getControlBar().reset();
  }
}
