package galdelin.view;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * blank white cell around the results plot, 25 pixels like the labeled margins
 */
public class Margin extends JPanel
{

    public Margin()
    {
        setBackground(Color.white);
        setPreferredSize(new Dimension(25, 25));
    }

}
