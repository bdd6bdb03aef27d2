/*
 * Offers three lifespan presets, each writing a generations count and a length value into the
 * shared main loop pane. Each preset keeps generations times length at 750,000: normal is 5000 by
 * 150, short is 10000 by 75 and long is 2500 by 300.
 */
package galdelin.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * direct application menu
 */
public class MainLoopMenu extends JMenu
{

    private MainLoopScrollPane mMainLoopScrollPane;

    public MainLoopMenu(MainLoopScrollPane inMainLoopScrollPane)
    {
        super("Main Loop");
        mMainLoopScrollPane = inMainLoopScrollPane;
        JMenuItem normalItem = new JMenuItem("normal lifespan (Kirby)");
        // The listener refers to the item from inside its anonymous class, which works because the
        // local is effectively final.
        normalItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (e.getSource() == normalItem)
                {
                    mMainLoopScrollPane.setGenerationsValue(5000);
                    mMainLoopScrollPane.setLengthValue(150);
                }
            }
        });
        JMenuItem shortItem = new JMenuItem("short lifespan");
        shortItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (e.getSource() == shortItem)
                {
                    // Twice the generations of the normal preset at half the length.
                    mMainLoopScrollPane.setGenerationsValue(10000);
                    mMainLoopScrollPane.setLengthValue(75);
                }
            }
        });
        JMenuItem longItem = new JMenuItem("long lifespan");
        longItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (e.getSource() == longItem)
                {
                    // Half the generations of the normal preset at twice the length.
                    mMainLoopScrollPane.setGenerationsValue(2500);
                    mMainLoopScrollPane.setLengthValue(300);
                }
            }
        });
        add(normalItem);
        add(shortItem);
        add(longItem);
    }
    
}
