/*
 * Shows a centered label between a left and right arrow, with click listeners attached to each
 * arrow separately. RockerLayout places the three parts by hand, ignoring GridLayout's grid.
 */
package views;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

class RockerPanel extends JPanel {
    JLabel right = new JLabel(">", JLabel.CENTER);
    JLabel left = new JLabel("<", JLabel.CENTER);
    JLabel center = new JLabel("", JLabel.CENTER);
    
    public RockerPanel(String s){
	this();
	setText(s);
    }
    public RockerPanel(){
	setLayout(new RockerLayout());
	left.setBorder(new EtchedBorder());
	center.setBorder(new EtchedBorder());
	right.setBorder(new EtchedBorder());
	setBorder(new EtchedBorder());
	add(left);
	add(center);
	add(Box.createHorizontalGlue());
       	add(right);

    }
    public void setText(String text){
	center.setText(text);
    }
    public void addLeftListener(MouseListener m){
	left.addMouseListener(m);
    }
    public void addRightListener(MouseListener m){
	right.addMouseListener(m);
    }
    public class RockerLayout extends GridLayout{
	public void layoutContainer(Container container){
	    synchronized(container.getTreeLock()) { 
		Dimension d = container.getSize();
		int width = d.width;
		int height = d.height;
		// Each arrow takes a third of the width; the label takes the remainder in the middle.
		int side = width/3;
		left.setBounds(0,0,side, height);
		center.setBounds(side,0,width-2*side, height);
		// For width 100: side 33, center 33 to 67, right arrow from 67 to 100.
		right.setBounds(width-side,0,side, height);
	    }
	}
    }
}
