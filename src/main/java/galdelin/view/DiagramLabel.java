/*
 * Shows a stack of centered text lines in a light gray, black-bordered box 120 pixels wide and 20
 * pixels tall per line, with no input of its own. Layout is null, so each label is placed by hand.
 */
package galdelin.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class DiagramLabel extends JComponent
{

    public DiagramLabel(String[] title)
    {
        setForeground(Color.black);
        setOpaque(false);
        setLayout(null);
        setSize(120, title.length * 20);
        for (int i = 0; i < title.length; i++)
        {
            JLabel tLabel = new JLabel(title[i], SwingConstants.CENTER);
            tLabel.setForeground(Color.black);
            tLabel.setSize(120, 20);
            // Line i covers y from 20*i to 20*i+20, so three lines fill 0 to 60, exactly the
            // component height.
            tLabel.setLocation(0, 20 * i);
            tLabel.setFont(new Font("SansSerif", Font.PLAIN, 11));
            add(tLabel);
        }
        setBorder(BorderFactory.createLineBorder(Color.black));
    }
    
    public void paintComponent(Graphics g)
    {
        g.setColor(Color.lightGray);
        Rectangle rect = getVisibleRect();
        g.fillRect(rect.x, rect.y, rect.width, rect.height);
        super.paintComponent(g);
    }
    
}
