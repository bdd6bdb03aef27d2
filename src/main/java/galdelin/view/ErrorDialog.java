/*
 * Shows an "Error" dialog whose message lines are drawn as bold centered labels on a fixed-size
 * inner panel. It then positions the 300 by 200 window over its owner or over the screen. The
 * final location is clamped so the window stays within the screen bounds.
 */
package galdelin.view;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * window for display of error message
 */
public class ErrorDialog extends JDialog
{

    /**
     * frame passed to this dialog on initialization
     */
    private JFrame mOwnerFrame;

    /**
     * centered over inOwnerFrame, or over the screen when it is null; lines are spaced 25
     * pixels apart around the middle of a fixed 280 by 180 panel
     */
    public ErrorDialog(JFrame inOwnerFrame, String[] message, boolean modal)
    {
        super(inOwnerFrame, "Error", modal);
        // Kept so the positioning step can tell whether an owner frame was supplied.
        mOwnerFrame = inOwnerFrame;
        Container content = getContentPane();
        GridBagLayout containerLayout = getContainerPanelLayout(content);
        content.setLayout(containerLayout);
        setSize(300, 200);
        JPanel text = new JPanel();
        text.setSize(280, 180);
        text.setPreferredSize(new Dimension(280, 180));
        text.setMaximumSize(new Dimension(280, 180));
        text.setMinimumSize(new Dimension(280, 180));
        text.setLayout(null);
        content.add(text);
        for (int i = 0; i < message.length; i++)
        {
            JLabel label = new JLabel(message[i], SwingConstants.CENTER);
            label.setSize(text.getSize().width, 20);
            // With three lines, (3+1)/2 = 2, so the offsets are -50, -25 and 0 around y = 90,
            // placing the lines at 40, 65 and 90. With two lines, (2+1)/2 = 1, giving offsets of
            // -25 and 0, so an even count sits slightly above the middle.
            label.setLocation(0,
                    text.getSize().height / 2 + (i - (message.length + 1) / 2) * 25);
            label.setFont(new Font("Serif", Font.BOLD, 16));
            label.setForeground(Color.black);
            text.add(label);
        }
        // With no owner, the whole screen size and origin stand in for the owner's bounds, so the
        // dialog is centered on the screen.
        Dimension ownerSize = mOwnerFrame == null ? Toolkit.getDefaultToolkit().getScreenSize() : mOwnerFrame.getSize();
        Point ownerLoc = mOwnerFrame == null ? new Point(0, 0) : mOwnerFrame.getLocation();
        Dimension errorSize = getSize();
        // centers the dialog over the owner frame or the screen
        int x = (ownerSize.width - errorSize.width) / 2 + ownerLoc.x;
        int y = (ownerSize.height - errorSize.height) / 2 + ownerLoc.y;
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Clamping runs after centering, so an owner frame partly off screen still yields a
        // location with the dialog's top-left corner on screen.
        if (x < 0)
        {
            x = 0;
        }
        else if (x + errorSize.width > screen.width)
        {
            x = screen.width - errorSize.width;
        }
        if (y < 0)
        {
            y = 0;
        }
        else if (y + errorSize.height > screen.height)
        {
            y = screen.height - errorSize.height;
        }
        this.setLocation(x, y);
    }
    
    /**
     * Returns a one-cell GridBagLayout that is centered, has full weights in both directions and
     * uses BOTH fill. The constraints are registered against the container that is passed in.
     */
    private GridBagLayout getContainerPanelLayout(Container container)
    {
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(container, gbc);
        return gbl;
    }
    
}
