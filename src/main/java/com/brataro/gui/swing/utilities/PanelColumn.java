/*
 * Stacks the child components top to bottom inside the insets and squeezes them so the column fits
 * the panel's height. A strip at the bottom is kept for the advice panel that the constructor
 * adds. Children that are SpecialJPanel instances are treated as panels, and all others as free
 * components. While the panels fit, panels keep their own heights and free components share what
 * is left in proportion to their heights; otherwise only the panels are placed, scaled to the
 * available height. getPreferredSize sums the children's heights unless setShrinkVertically has
 * stored a fixed size, which wins until a negative height clears it.
 */
package com.brataro.gui.swing.utilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;

/***************************************************************************
 * ConstraintedWrapper for a group of JComponents. The PanelColumn shrinks
 * them all until they fit vertically.
 * 
 */
public class PanelColumn extends SpecialJPanel
{
	private static final long serialVersionUID = 1L;

    /**
     * Fixed preferred size stored by setShrinkVertically; while it is null the size is computed
     * from the children on every call.
     */
    private Dimension preferredSize = null;
    /***************************************************************************
     * Constructor.
     */
    public PanelColumn()
    {
        super();
        setLayout(new MyLayoutManager());
        // The advice panel becomes a child here; layoutContainer leaves it out of the stacking
        // totals and gives it its bounds separately, at the bottom, after all other children.
        add(getAdvicePanel());
    }

    /***************************************************************************
     * @see java.awt.Component#getPreferredSize()
     */
    public Dimension getPreferredSize()
    {
    	// A size stored by setShrinkVertically is returned as is, without measuring the children.
    	if (preferredSize != null)
    	    return preferredSize;
    	else
    	{
	        Component[] components = this.getComponents();
	        int maxWidth = 0;
	        int height = 0;
	        // Width is the widest child and height is the sum of all child heights, as measured by
	        // getMySize; children that are not JComponents are left out. Children of 120x40 and
	        // 200x60 give 200x100.
	        for (int i = 0; i < components.length; i++)
	        {
	            if (components[i] instanceof JComponent)
	            {
	                Dimension d = getMySize(components[i]);
	                height += d.height;
	                maxWidth = Math.max(maxWidth, d.width);
	            }
	        }
	        return new Dimension(maxWidth, height);
    	}
    }

    /***************************************************************************
     * MyLayoutManager provides the layout manager.
     */
    class MyLayoutManager implements LayoutManager
    {
        /***************************************************************************
         * @see java.awt.LayoutManager#removeLayoutComponent(Component)
         */
        public void removeLayoutComponent(Component component)
        {
            // ignore
        }

        /***************************************************************************
         * @see java.awt.LayoutManager#addLayoutComponent(String, Component)
         */
        public void addLayoutComponent(String name, Component component)
        {
            // ignore
        }

        /***************************************************************************
         * @see java.awt.LayoutManager#minimumLayoutSize(Container)
         */
        public Dimension minimumLayoutSize(Container container)
        {
            Component[] components = container.getComponents();
            int maxWidth = 0;
            int height = 0;
            for (int i = 0; i < components.length; i++)
            {
                if (components[i] instanceof JComponent)
                {
                    // Minimum sizes are stacked the same way, falling back to the preferred size
                    // and then to 100x100 when a child reports null.
                    Dimension d = components[i].getMinimumSize();
                    if (d == null)
                    {
                        d = components[i].getPreferredSize();
                    }
                    if (d == null)
                    {
                        d = new Dimension(100, 100);
                    }
                    height += d.height;
                    maxWidth = Math.max(maxWidth, d.width);
                }
            }
            return new Dimension(maxWidth, height);
        }

        /***************************************************************************
         * @see java.awt.LayoutManager#preferredLayoutSize(Container)
         */
        public Dimension preferredLayoutSize(Container container)
        {
            // Stacks preferred sizes the same way; this panel's overridden getPreferredSize does
            // not call this method.
            Component[] components = container.getComponents();
            int maxWidth = 0;
            int height = 0;
            for (int i = 0; i < components.length; i++)
            {
                if (components[i] instanceof JComponent)
                {
                    Dimension d = components[i].getPreferredSize();
                    if (d == null)
                    {
                        d = new Dimension(100, 100);
                    }
                    height += d.height;
                    maxWidth = Math.max(maxWidth, d.width);
                }
            }
            return new Dimension(maxWidth, height);
        }

        /***************************************************************************
         * @see java.awt.LayoutManager#layoutContainer(Container)
         */
        public void layoutContainer(Container container)
        {
            // All sizing uses the content area inside the insets. The advice strip takes its
            // preferred height off the bottom only when names are shown, or when advice is shown
            // and present; otherwise the strip gets zero height.
            Insets insets = PanelColumn.this.getInsets();
            int width = PanelColumn.this.getWidth() - insets.left - insets.right;
            int height = PanelColumn.this.getHeight() - insets.top - insets.bottom;
            
            int adviceHeight = 0;
            if (isShowNames() || (isShowAdvice() && hasAdvice())) 
                 adviceHeight = getAdvicePanel().getPreferredSize().height;
                 else
                 adviceHeight = 0;
            
            height -= adviceHeight;
            Component[] components = PanelColumn.this.getComponents();

            int panelHeight = 0;
            int unrecognized = 0;
            
            // First pass totals the heights of SpecialJPanel children and of all other children
            // separately, so the second pass can pick a strategy; the advice panel counts toward
            // neither total.
            for (int i = 0; i < components.length; i++)
            {
                if (components[i] instanceof TitledJPanelAdvice)
                { //skip it
                }
                else if (components[i] instanceof SpecialJPanel)
                {
                    panelHeight += PanelColumn.this.getMySize(components[i]).height;
                }
                else
                {
                    unrecognized += PanelColumn.this.getMySize(components[i]).height;
                }
            }

            int yOffset = insets.top;
            int xOffset = insets.left;

            // Free components exist and the panels fit, so panels keep their own heights and the
            // free components divide the leftover. Example: 400 pixels of room, panels totalling
            // 150 and one label wanting 400 give the label 400 * 250 / 400 = 250 pixels.
            if ((unrecognized != 0) && (panelHeight <= height))
            {
                // honor that ones preferred size
                for (int i = 0; i < components.length; i++)
                {
                    if (components[i] instanceof TitledJPanelAdvice)
                    { //skip it
                    }
                    else if (components[i] instanceof SpecialJPanel)
                    {
                        int thisHeight = PanelColumn.this.getMySize(components[i]).height;
                        int adjustedHeight = thisHeight;
                        components[i].setBounds(xOffset, yOffset, width, adjustedHeight);
                        yOffset += adjustedHeight;
                    }
                    else
                    {
                        int thisHeight = PanelColumn.this.getMySize(components[i]).height;
                        // Each free component's share is proportional to its own height, and
                        // integer division rounds each share down.
                        int adjustedHeight = (thisHeight * (height - panelHeight)) / unrecognized;
                        components[i].setBounds(xOffset, yOffset, width, adjustedHeight);
                        yOffset += adjustedHeight;
                    }
                }
            }
            else
            {
                // then we wont honor that
                for (int i = 0; i < components.length; i++)
                {
                    // Each SpecialJPanel is scaled by height / panelHeight, so panels of 200 and
                    // 400 in 300 pixels get 100 and 200; children that are not SpecialJPanels
                    // receive no bounds in this branch.
                    if (components[i] instanceof SpecialJPanel)
                    {
                        int thisHeight = PanelColumn.this.getMySize(components[i]).height;
                        int adjustedHeight = (thisHeight * height) / panelHeight;
                        components[i].setBounds(xOffset, yOffset, width, adjustedHeight);
                        yOffset += adjustedHeight;
                    }
                }
            }
            
            // The advice strip goes right below the reduced height, at the left inset, and spans the
            // content width.
            getAdvicePanel().setBounds(insets.left,insets.top + height,width,adviceHeight);
        }
    }

    /**
     * Demonstration in an 800x400 frame: a HorizontalGridPanel holding a titled panel, then a
     * second titled panel, then a yellow JLabel asking for 400 pixels of height. JLabel is not a
     * SpecialJPanel, so the label takes the free-component path and gets only the height the
     * panels leave, provided the panels fit.
     */
    public static void main(String[] ignore)
    {

        // PanelColumn has one special attribute: It shrinks components
        // to all be less than the maximum size of the panel
        // Don't add one of these inside another unless you set
        // also a fixed size for that nested PanelColumn

        PanelColumn v = new PanelColumn();

        // This panel collapses
        TitledJPanel titledPanel = new TitledJPanel("Hello world");
        ParallelJPanel panel = new ParallelJPanel();
        panel.addLeft(new JLabel("Hello world, how are you?"));
        panel.addCenter(null);
        panel.addRight(null);
        panel.addLeft(null);
        panel.addCenter(null);
        panel.addRight(new JLabel("Look over here"));
        panel.addLeft(new JLabel("Hello"));
        panel.addCenter(new JLabel("my"));
        panel.addRight(new JLabel("friend"));
        panel.addLeft(null);
        panel.addCenter(new JLabel("Look over here"));

        JFrame frame = new JFrame();
        titledPanel.setMainPanel(panel);
        HorizontalGridPanel h = new HorizontalGridPanel();
        h.add(titledPanel);
        v.add(h);

        panel = new ParallelJPanel();
        panel.addLeft("Hello");
        panel.addRight("World");
        titledPanel = new TitledJPanel("Hi");
        titledPanel.setMainPanel(panel);
        v.add(titledPanel);

        JLabel label = new JLabel("Bottom", JLabel.CENTER);
        label.setBackground(Color.YELLOW);
        label.setOpaque(true);
        label.setPreferredSize(new Dimension(100, 400)); // big height
        v.add(label);

        frame.getContentPane().add(v);
        frame.setSize(800, 400);
        frame.setVisible(true);
    }

	/**
	 * Fixes the preferred height at height minus 3 and keeps the current preferred width, which
	 * comes from an earlier fixed size if one is stored. A negative height clears the fixed size,
	 * and 200 stores a preferred height of 197.
	 */
	public void setShrinkVertically(int height) 
	{
		Dimension current = this.getPreferredSize();
		int width = current.width;
		if (height < 0)
		    preferredSize = null;
		else
		    preferredSize = new Dimension(width,height - 3);	
	}
}
