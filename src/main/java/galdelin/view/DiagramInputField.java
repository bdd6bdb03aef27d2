/*
 * Builds a yellow, black-bordered box 120 pixels wide that stacks one centered label per title
 * line above a single text field. getText and setText pass straight through to that field, so the
 * box acts as a labeled input inside a diagram.
 */
package galdelin.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DiagramInputField extends JComponent
{
    
    private JTextField field;

    public DiagramInputField(String[] title)
    {
        setForeground(Color.black);
        setOpaque(false);
        setBorder(BorderFactory.createLineBorder(Color.black));
        setLayout(null);
        // Height is 20 per title line plus 23 for the field row, so two title lines give 2*20+23 =
        // 63 pixels.
        setSize(120, title.length * 20 + 23);
        
        for (int i = 0; i < title.length; i++)
        {
            JLabel tLabel = new JLabel(title[i], SwingConstants.CENTER);
            tLabel.setForeground(Color.black);
            tLabel.setSize(120, 20);
            tLabel.setLocation(0, 20 * i);
            tLabel.setFont(new Font("SansSerif", Font.PLAIN, 11));
            add(tLabel);
        }

        field = new JTextField();
        field.setFont(new Font("SansSerif", Font.PLAIN, 11));
        field.setForeground(Color.black);
        field.setSize(80, 18);
        // The field sits 2 pixels below the last label and is centered across the 120-pixel width,
        // since (120-80)/2 = 20.
        field.setLocation(20, title.length * 20 + 2);
        add(field);
    }

    public String getText()
    {
        return field.getText();
    }
    
    public void setText(String inString)
    {
        field.setText(inString);
    }
    
    public void paintComponent(Graphics g)
    {
        g.setColor(Color.yellow);
        Rectangle rect = getVisibleRect();
        g.fillRect(rect.x, rect.y, rect.width, rect.height);
        // The yellow fill is painted before the superclass call, so whatever that call draws lands
        // on top of the background.
        super.paintComponent(g);
    }
    
}
