/*
 * Lays out a low value, a title and a high value in one row, at left, center and right, like the
 * legend of a horizontal scale. Both constructors create the three labels and then apply fonts,
 * sizes and layout in that order, because each step reads the label fields.
 */
package galdelin.view;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class HorizontalLabeledMargin extends LabeledMargin
{

    /**
     * initializes with three empty labels
     */
    public HorizontalLabeledMargin()
    {
        mLowLabel = new JLabel();
        mTitleLabel = new JLabel();
        mHighLabel = new JLabel();
        customizeFontsColors();
        customizeSizes();
        setUpLayout();
    }

    /**
     * initializes with three labels
     */
    public HorizontalLabeledMargin(int low, int high, String title)
    {
        // The numbers become label text by string concatenation, so 0 and 100 show as "0" and
        // "100".
        mLowLabel = new JLabel("" + low, SwingConstants.LEFT);
        mTitleLabel = new JLabel(title, SwingConstants.CENTER);
        mHighLabel = new JLabel("" + high, SwingConstants.RIGHT);
        customizeFontsColors();
        customizeSizes();
        setUpLayout();
    }

    /**
     * sets the high text
     */
    public void setHighText(String inString)
    {
        mHighLabel.setText(inString);
    }

    protected void customizeSizes()
    {
        // Preferred widths of 80, 200 and 80 give a natural row of 360 pixels; with equal weightx,
        // any extra width is shared evenly among the three labels.
        mLowLabel.setPreferredSize(new Dimension(80, 25));
        mTitleLabel.setPreferredSize(new Dimension(200, 25));
        mHighLabel.setPreferredSize(new Dimension(80, 25));
    }

    protected void setUpLayout()
    {
        setLayout(getMarginLayout());
        add(mLowLabel);
        add(mTitleLabel);
        add(mHighLabel);
    }

    protected GridBagLayout getMarginLayout()
    {
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        // GridBagLayout.setConstraints stores a copy, so one GridBagConstraints object can be
        // reused and reset for each label.
        gbl.setConstraints(mLowLabel, gbc);

        // RELATIVE makes the title the next-to-last cell and REMAINDER makes the high label the
        // last, keeping all three in one row in the order they are added.
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(mTitleLabel, gbc);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.anchor = GridBagConstraints.EAST;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(mHighLabel, gbc);

        return gbl;
    }

}
