/*
 * A fixed-size, opaque grey label used for weekday names and blank leading cells.
 */
package views;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.border.EtchedBorder;

class WeekSlot extends JLabel{
    public WeekSlot(String text){
	    super(text, JLabel.CENTER);
	    this.setBorder(new EtchedBorder());
	    setPreferredSize(new Dimension(50, 20));
	    setBackground(Color.lightGray);
	    // Needed for the grey background to be painted, since JLabel is transparent by default.
	    setOpaque(true);
    }
}
