package galdelin.view;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * paints a label turned a quarter turn, counter-clockwise (reading upward) unless clockwise; the
 * label's alignment then runs along its height, and its preferred width and height swap
 */
public class VerticalLabelUI extends BasicLabelUI
{

    private boolean mClockwise;

    public VerticalLabelUI(boolean clockwise)
    {
        mClockwise = clockwise;
    }

    public Dimension getPreferredSize(JComponent c)
    {
        Dimension size = super.getPreferredSize(c);
        return new Dimension(size.height, size.width);
    }

    public void paint(Graphics g, JComponent c)
    {
        JLabel label = (JLabel) c;
        String text = label.getText();
        Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
        if (icon == null && text == null)
        {
            return;
        }
        FontMetrics fm = g.getFontMetrics(label.getFont());
        Insets insets = c.getInsets();
        // the view is laid out as if the label lay on its side: its width along the height
        Rectangle viewR = new Rectangle(insets.top, insets.left,
                c.getHeight() - insets.top - insets.bottom,
                c.getWidth() - insets.left - insets.right);
        Rectangle iconR = new Rectangle();
        Rectangle textR = new Rectangle();
        String clipped = layoutCL(label, fm, text, icon, viewR, iconR, textR);
        Graphics2D g2 = (Graphics2D) g.create();
        if (mClockwise)
        {
            g2.translate(c.getWidth(), 0);
            g2.rotate(Math.PI / 2);
        }
        else
        {
            g2.translate(0, c.getHeight());
            g2.rotate(-Math.PI / 2);
        }
        if (icon != null)
        {
            icon.paintIcon(c, g2, iconR.x, iconR.y);
        }
        if (text != null)
        {
            int textY = textR.y + fm.getAscent();
            if (label.isEnabled())
            {
                paintEnabledText(label, g2, clipped, textR.x, textY);
            }
            else
            {
                paintDisabledText(label, g2, clipped, textR.x, textY);
            }
        }
        g2.dispose();
    }

}
