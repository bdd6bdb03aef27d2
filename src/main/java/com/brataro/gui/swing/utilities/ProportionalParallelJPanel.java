/*
 * Lays out three columns row by row, where row i holds the i-th entries of the inherited left,
 * center and right lists. Each row is as tall as its tallest preferred height, and rows are
 * separated by a gap of up to vSpacer that shrinks when the panel is short. Components keep their
 * preferred size, capped so they do not run into the next column. When the panel is too narrow,
 * the left and center columns shrink in proportion to their widths, or drop to zero if that is not
 * enough. getPreferredSize reports the size at which nothing shrinks.
 */
package com.brataro.gui.swing.utilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A ParallelJPanel arranges left components, center components, and right
 * components on a 3 column display.
 *
 * The width of the panel will grow to accept the widest left and widest right
 * component. Subject to availability of space, the various columns retain their
 * width.
 *
 * In other words, one could have several columns lining up nicely, but if
 * there is no more room for all, they won't be whittled away evenly.
 *
 */
public class ProportionalParallelJPanel extends ParallelJPanel
{
	private static final long serialVersionUID = 2160082180939273457L;

    // Constructor
    public ProportionalParallelJPanel()
    {
        super();
        setLayout(new MyLayoutManager());
    }

    /**
     * Width matches what layoutContainer needs: a 10-pixel margin, the three column widths, one
     * hSpacer, and one more hSpacer each for center and right when wider than zero. Height adds a
     * full vSpacer for each row plus one, so rows of 20, 20 and 75 with vSpacer 5 give 115 + 4 * 5
     * = 135.
     */
    public Dimension getPreferredSize()
    {
        // Preferred is the max necessary in each direction individually
        int maxCount = Math.max(centerList.size(),Math.max(leftList.size(),
            rightList.size()));
        int lWidth = getLWidth();
        int cWidth = getCWidth();
        int rWidth = getRWidth();
        int totalHeight = getTotalHeight();
        totalHeight += (maxCount + 1) * vSpacer; // account for gaps
        int totalWidth = lWidth + cWidth + rWidth + hSpacer + 10;
        if (cWidth > 0) totalWidth += hSpacer;
        if (rWidth > 0) totalWidth += hSpacer;
        Dimension result = new Dimension(totalWidth,totalHeight);
        return result;
    }


    /**
     * Get the total height of the display, summing everything, not just the
     * largest
     */
    protected int getTotalHeight()
    {
        // A row's height is the tallest preferred height among its three entries. Entries that are
        // not JComponents, including nulls and indexes past the end of a shorter list, add
        // nothing; the total equals the sum of getHeightList.
        int maxCount = Math.max(centerList.size(),Math.max(leftList.size(),
            rightList.size()));
        int totalHeight = 0;
        for (int i = 0; i < maxCount; i++)
        { // for each row
            Object l = null;
            Object c = null;
            Object r = null;
            if (i < leftList.size()) l = leftList.get(i);
            if (i < centerList.size()) c = centerList.get(i);
            if (i < rightList.size()) r = rightList.get(i);
            int rowHeight = 0;
            if (l instanceof JComponent)
            {
                Dimension lDimension = ((JComponent)l).getPreferredSize();
                rowHeight = Math.max(rowHeight,lDimension.height);
            }
            if (c instanceof JComponent)
            {
                Dimension cDimension = ((JComponent)c).getPreferredSize();
                rowHeight = Math.max(rowHeight,cDimension.height);
            }
            if (r instanceof JComponent)
            {
                Dimension rDimension = ((JComponent)r).getPreferredSize();
                rowHeight = Math.max(rowHeight,rDimension.height);
            }
            totalHeight += rowHeight;
        }
        return totalHeight;
    }

    /**
     * Get a list of the heights of everything, summing everything, not just
     * the largest
     */
    protected ArrayList<Integer> getHeightList()
    {
        // Same row measurement as getTotalHeight, kept per row so layoutContainer can advance its
        // y position by each row's own height.
        int maxCount = Math.max(centerList.size(),Math.max(leftList.size(),
            rightList.size()));
        ArrayList<Integer> heightList = new ArrayList<Integer>();
        for (int i = 0; i < maxCount; i++)
        { // for each row
            Object l = null;
            Object c = null;
            Object r = null;
            if (i < leftList.size()) l = leftList.get(i);
            if (i < centerList.size()) c = centerList.get(i);
            if (i < rightList.size()) r = rightList.get(i);
            int rowHeight = 0;
            if (l instanceof JComponent)
            {
                Dimension lDimension = ((JComponent)l).getPreferredSize();
                rowHeight = Math.max(rowHeight,lDimension.height);
            }
            if (c instanceof JComponent)
            {
                Dimension cDimension = ((JComponent)c).getPreferredSize();
                rowHeight = Math.max(rowHeight,cDimension.height);
            }
            if (r instanceof JComponent)
            {
                Dimension rDimension = ((JComponent)r).getPreferredSize();
                rowHeight = Math.max(rowHeight,rDimension.height);
            }
            heightList.add(rowHeight);
        }
        return heightList;
    }

    /**
     * This internal layout manager provides a special layout method that
     * lines up the components by row and column.
     */
    protected class MyLayoutManager implements LayoutManager
    {
        public void removeLayoutComponent(Component component)
        {
            // ignore
        }

        public void addLayoutComponent(String name, Component component)
        {
            // ignore
        }

        public Dimension minimumLayoutSize(Container container)
        {
            // Uses the value of getMaxHeight for every row instead of each row's own height, and
            // adds no spacing.
            int count = Math.max(centerList.size(),Math.max(leftList.size(),
                    rightList.size()));
            int maxHeight = getMaxHeight();
            int lWidth = getLWidth();
            int cWidth = getCWidth();
            int rWidth = getRWidth();
            return new Dimension(lWidth + cWidth + rWidth,count * maxHeight);
        }

        public Dimension preferredLayoutSize(Container container)
        {
            // Adds 20 pixels of width, and 10 pixels per row plus 10 of height; this class's
            // getPreferredSize computes its own size and does not call this method.
            int count = Math.max(centerList.size(),Math.max(leftList.size(),
                    rightList.size()));
            int maxHeight = getMaxHeight();
            int lWidth = getLWidth();
            int cWidth = getCWidth();
            int rWidth = getRWidth();
            return new Dimension(20 + lWidth + cWidth + rWidth,
                10 + count * (maxHeight + 10));
        }

        // Here is where the components are laid out
        public void layoutContainer(Container container)
        {
            // The distribution of the room in the vertical dimension
            // will be proportional, except that they will get spaced out
            // evenly if we are showing more than the height
            int height = getHeight();
            int width = getWidth();
            // Nothing is positioned until the panel has a nonzero size, so children keep whatever
            // bounds they already had.
            if ((height == 0) || (width == 0))
            { // too soon...
                return;
            }
            int count = Math.max(centerList.size(),Math.max(leftList.size(),
                    rightList.size()));
            int lWidth = getLWidth();
            int cWidth = getCWidth();
            int rWidth = getRWidth();
            int accumulatedHeight = 0;
            ArrayList<Integer> heightList = getHeightList();
            int theRightSpace = hSpacer;
            int theLeftOffset = 10; // give room for members
            // Needed width is the 10-pixel margin, the left column and one hSpacer, plus hSpacer
            // and width for each of center and right that is wider than zero; this equals the
            // width getPreferredSize reports.
            int totalNeededWidth = theLeftOffset + lWidth + hSpacer;
            if (cWidth > 0)
            {
                totalNeededWidth += hSpacer + cWidth;
            }
            if (rWidth > 0)
            {
                totalNeededWidth += hSpacer + rWidth;
            }
            // if the width is not that large, compress all columns
            if (totalNeededWidth > width)
            {
                int shortage = totalNeededWidth - width;
                int original = lWidth + cWidth;
                // The shortage is taken from the left and center columns in proportion to their
                // widths, and each float result is truncated back to int. Example: lWidth 100,
                // cWidth 50 and shortage 40 give 100 - 26.67 = 73 and 50 - 13.33 = 36.
                if (original >= shortage)
                { // reasonable fix
                    lWidth -= (((float)lWidth) / original) * shortage;
                    cWidth -= (((float)cWidth) / original) * shortage;
                }
                else
                { // got to dump to fit right
                    // When left and center together are narrower than the shortage, both collapse
                    // to zero, so the center and right offsets computed below both start at the
                    // 10-pixel margin.
                    lWidth = 0;
                    cWidth = 0;
                    rWidth = rWidth - shortage + original +
                            2 * hSpacer;
                }
            }
            // Gap is vSpacer, or less when the rows barely fit: height 300, row total 200 and 3
            // rows give 100 / 4 = 25 before the minimum with vSpacer. When the rows overflow, the
            // negative result is clamped to zero and the rows run past the bottom.
            int interlineSpace = Math.min(vSpacer,(height -
                    getTotalHeight()) /
                    (1 + count));
            interlineSpace = Math.max(interlineSpace,0);
            // remember the offsets
            int theCenterOffset = theLeftOffset + lWidth;
            int theRightOffset = theCenterOffset + cWidth;
            if (lWidth > 0)
            {
                theCenterOffset += hSpacer;
                theRightOffset += hSpacer;
            }
            if (cWidth > 0)
            {
                theRightOffset += hSpacer;
            }
            for (int i = 0; i < count; i++)
            { // for each row
                Object l = null;
                Object c = null;
                Object r = null;
                if (i < leftList.size()) l = leftList.get(i);
                if (i < centerList.size()) c = centerList.get(i);
                if (i < rightList.size()) r = rightList.get(i);
                // figure out where it goes
                accumulatedHeight += interlineSpace;
                int yOffset = accumulatedHeight;
                accumulatedHeight += heightList.get(i);
                // pick up the component and stick it in the right place
                if (l instanceof JComponent)
                {
                    int preferredWidth = ((JComponent)l).getPreferredSize().
                            width;
                    // A left entry may reach the right column when its row has a right entry, but
                    // only the center column when the row also has a center entry; a null
                    // neighbour imposes no cap.
                    if (r != null)
                    { // minimize  width
                        preferredWidth = Math.min(preferredWidth,
                                theRightOffset - theLeftOffset - hSpacer);
                    }
                    if (c != null)
                    { // minimize width
                        preferredWidth = Math.min(preferredWidth,
                                theCenterOffset - theLeftOffset - hSpacer);
                    }
                    // Components keep their own preferred height rather than stretching to the row
                    // height, so shorter entries sit at the top of their row.
                    int preferredHeight = ((JComponent)l).
                            getPreferredSize().height;
                    ((JComponent)l).setBounds(theLeftOffset,yOffset,
                        preferredWidth,preferredHeight);
                }
                if (c instanceof JComponent)
                {
                    int preferredWidth = ((JComponent)c).getPreferredSize().
                            width;
                    if (r != null)
                    { // minimize  width
                        preferredWidth = Math.min(preferredWidth,
                                theRightOffset - theCenterOffset -
                                hSpacer);
                    }
                    int preferredHeight = ((JComponent)c).
                            getPreferredSize().height;
                    ((JComponent)c).setBounds(theCenterOffset,yOffset,
                        preferredWidth,preferredHeight);
                }
                if (r instanceof JComponent)
                {
                    int preferredWidth = ((JComponent)r).getPreferredSize().
                            width;
                    // Right entries are capped at the panel width minus their offset and one
                    // hSpacer; width 400, offset 115 and hSpacer 5 allow at most 280 pixels.
                    preferredWidth = Math.min(preferredWidth,
                            width - theRightOffset - theRightSpace);
                    int preferredHeight = ((JComponent)r).
                            getPreferredSize().height;
                    ((JComponent)r).setBounds(theRightOffset,yOffset,
                        preferredWidth,
                        preferredHeight);
                }
            }
        }
    }


    /**
     * A test program
     */
    public static void main(String[] ignore)
    {
        // Demonstration: three rows, each with a label on the left and an input on the right. One
        // input is a scroll pane whose 200x75 preferred size is smaller than the 300x150 text area
        // inside it, so that row is at least 75 pixels tall.
        TitledJPanel titledPanel = new
                TitledJPanel("Request attributes");

        ProportionalParallelJPanel panel = new ProportionalParallelJPanel();
        panel.addLeft(new JLabel("Request name"));
        JTextField field1 = new JTextField("Beth is testing a really long name");
        Dimension d = new Dimension(200,20);
        field1.setPreferredSize(d);
        panel.addRight(field1);
        panel.addLeft(new JLabel("Request status"));
        JTextField field2 = new JTextField("Idle");
        field2.setPreferredSize(d);
        panel.addRight(field2);
        panel.addLeft(new JLabel("Description"));
        JTextArea area = new JTextArea(
                "This is some nice sample text, oh me, oh my.");
        Dimension d2 = new Dimension(300,150);
        area.setPreferredSize(d2);
        JScrollPane scroller = new JScrollPane(area);
        Dimension d3 = new Dimension(200,75);
        scroller.setPreferredSize(d3);
        panel.addRight(scroller);
        panel.setBackground(Color.WHITE);
        panel.setOpaque(true);
        JFrame frame = new JFrame();
        titledPanel.setMainPanel(panel);
        frame.getContentPane().add(titledPanel);
        frame.pack();
        frame.setVisible(true);
    }
}
