/*
 * Lays its children out left to right inside the insets. Each child gets the full content height
 * minus a strip kept at the bottom for the advice panel that the constructor adds. SpecialJPanel
 * children keep their own widths while they fit, and other children share the remaining width in
 * proportion to their widths. When the panels do not fit, or there are no other children, only the
 * SpecialJPanel children are placed, scaled to the available width. getPreferredSize sums child
 * widths unless setShrinkHorizontally has stored a fixed size.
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
 * ConstraintedWrapper for a group of JComponents. The PanelRow shrinks
 * them all until they fit horizontally.
 * 
 */
public class PanelRow extends SpecialJPanel
{
	private static final long serialVersionUID = 1L;
    /**
     * Fixed size stored by setShrinkHorizontally; while it is null the preferred size is computed
     * from the children.
     */
    private Dimension preferredSize = null;

    public PanelRow()
    {
        super();        
        setLayout(new MyLayoutManager());
        TitledJPanelAdvice advicePanel = getAdvicePanel();
        add(advicePanel);
    }

    /***************************************************************************
     * @see java.awt.Component#getPreferredSize()
     */
    public Dimension getPreferredSize()
    {
    	if (preferredSize != null)
    	    return preferredSize;
    	else
    	{
	        Component[] components = this.getComponents();
	        int width = 0;
	        int maxHeight = 0;
	        for (int i = 0; i < components.length; i++)
	        {
	            // The advice panel is left out of the width sum; instead its height is added on
	            // top of the tallest child, matching the strip that layoutContainer reserves.
	            // Children of 100x30 and 150x50 with a 20-pixel advice strip give 250x70.
	            if ((components[i] instanceof JComponent) && !(components[i] instanceof TitledJPanelAdvice))
	            {
	                Dimension d = getMySize(components[i]);
	                width += d.width;
	                maxHeight = Math.max(maxHeight, d.height);
	            }
	        }
	        if (isShowNames() || (isShowAdvice() && hasAdvice()))
	            maxHeight += getAdvicePanel().getPreferredSize().height;
    	    return new Dimension(width, maxHeight);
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
            return null;
        }

        /***************************************************************************
         * @see java.awt.LayoutManager#preferredLayoutSize(Container)
         */
        public Dimension preferredLayoutSize(Container container)
        {
            // This panel's overridden getPreferredSize computes its own size and does not call
            // this method.
            return null;
        }

        /***************************************************************************
         * @see java.awt.LayoutManager#layoutContainer(Container)
         */
        public void layoutContainer(Container container)
        {
            // Widths come from the content area inside the insets. The height every child receives
            // is that area minus the advice strip, which is nonzero only when names are shown, or
            // when advice is shown and present.
            Insets insets = PanelRow.this.getInsets();
            int width = PanelRow.this.getWidth() - insets.left - insets.right;
            int height = PanelRow.this.getHeight() - insets.top - insets.bottom;
            
            int adviceHeight = 0;
            if (isShowNames() || (isShowAdvice() && hasAdvice())) 
                 adviceHeight = getAdvicePanel().getPreferredSize().height;
                 else
                 adviceHeight = 0;
            
            height -= adviceHeight;
            Component[] components = PanelRow.this.getComponents();

            int panelWidth = 0;
            int unrecognized = 0;
                        
            // First pass totals the widths of SpecialJPanel children and of other children
            // separately, leaving out the advice panel.
            for (int i = 0; i < components.length; i++)
            {
                if (components[i] instanceof TitledJPanelAdvice)
                { // skip it!
                }
                else if (components[i] instanceof SpecialJPanel)
                {
                    panelWidth += PanelRow.this.getMySize(components[i]).width;
                }
                else
                {
                    unrecognized += PanelRow.this.getMySize(components[i]).width;
                }
            }

            int yOffset = insets.top;
            int xOffset = insets.left;

            // Example: 600 pixels of width, panels totalling 350 and one label wanting 100 give
            // the label (100 * 250) / 100 = 250 pixels, so the label stretches to fill the rest of
            // the row.
            if ((unrecognized != 0) && (panelWidth <= width))
            {
                // honor that ones preferred size
                for (int i = 0; i < components.length; i++)
                {
                    if (components[i] instanceof TitledJPanelAdvice)
                    {   // skip it
                    }
                    else if (components[i] instanceof SpecialJPanel)
                    {
                        int thisWidth = PanelRow.this.getMySize(components[i]).width;
                        int adjustedWidth = thisWidth;
                        components[i].setBounds(xOffset, yOffset, adjustedWidth, height);
                        xOffset += adjustedWidth;
                    }
                    else
                    {
                        int thisWidth = PanelRow.this.getMySize(components[i]).width;
                        int adjustedWidth = (thisWidth * (width - panelWidth)) / unrecognized;
                        components[i].setBounds(xOffset, yOffset, adjustedWidth, height);
                        xOffset += adjustedWidth;
                    }
                }
            }
            else
            {
                // then we wont honor that
                for (int i = 0; i < components.length; i++)
                {
                    // Each SpecialJPanel is scaled by width / panelWidth, so panels of 300 and 500
                    // in 400 pixels get 150 and 250; other children get no bounds in this branch.
                    if (components[i] instanceof SpecialJPanel)
                    {
                        int thisWidth = PanelRow.this.getMySize(components[i]).width;
                        int adjustedWidth = (thisWidth * width) / panelWidth;
                        components[i].setBounds(xOffset, yOffset, adjustedWidth, height);
                        xOffset += adjustedWidth;
                    }
                }
            }
            
            // The advice strip goes below the row, at the left inset, across the content width.
            getAdvicePanel().setBounds(insets.left,insets.top + height,width,adviceHeight);

        }
    }
    
	/**
	 * This helps titled JPanels know their size
	 */
	public void setShrinkHorizontally(int width) 
	{
		// Keeps the current preferred height, read from an earlier fixed size if one exists, and
		// stores width minus 3, so 300 gives a preferred width of 297; a negative width clears the
		// fixed size.
		Dimension current = this.getPreferredSize();
		int height = current.height;
		if (width < 0)
		    preferredSize = null;
		else
		    preferredSize = new Dimension(width - 3,height);	
	}    

    public static void main(String[] ignore)
    {
        // Same demonstration as the column version, but laid out horizontally. The yellow JLabel
        // is not a SpecialJPanel, so it takes the leftover width when the panels fit, and its
        // 400-pixel preferred height has no effect because every child gets the full row height.
        PanelRow v = new PanelRow();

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

        JLabel label = new JLabel("Right", JLabel.CENTER);
        label.setBackground(Color.YELLOW);
        label.setOpaque(true);
        label.setPreferredSize(new Dimension(100, 400)); // big height
        v.add(label);

        frame.getContentPane().add(v);
        frame.setSize(800, 400);
        frame.setVisible(true);
    }
}
