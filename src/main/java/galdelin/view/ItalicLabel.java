package galdelin.view;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * italic caption for the diagrams, which use a null layout, so the label sizes itself
 */
public class ItalicLabel extends JLabel
{

    public ItalicLabel(String text)
    {
        super(text);
        setFont(new Font("SansSerif", Font.ITALIC, 11));
        setSize(getPreferredSize());
    }

    /**
     * centered in the given width, one 14 pixel line high
     */
    public ItalicLabel(String text, int width)
    {
        super(text, SwingConstants.CENTER);
        setFont(new Font("SansSerif", Font.ITALIC, 11));
        setSize(width, 14);
    }

}
