/*
 * Holds the low, high and title labels shared by margin subclasses and gives them a common
 * 14-point black sans-serif look. Subclasses must create the labels before calling
 * customizeFontsColors, then supply sizes and a GridBag layout.
 */
package galdelin.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagLayout;

import javax.swing.JLabel;

/**
 * resembles a slider, but without the slider
 */
public abstract class LabeledMargin extends Margin
{

    protected JLabel mLowLabel;
    protected JLabel mHighLabel;
    protected JLabel mTitleLabel;

    protected void customizeFontsColors()
    {
        mLowLabel.setFont(new Font("SansSerif", Font.PLAIN, 14));
        mTitleLabel.setFont(new Font("SansSerif", Font.PLAIN, 14));
        mHighLabel.setFont(new Font("SansSerif", Font.PLAIN, 14));
        mLowLabel.setForeground(Color.black);
        mTitleLabel.setForeground(Color.black);
        mHighLabel.setForeground(Color.black);
        // This background only shows on a label made opaque, and a JLabel is not opaque by
        // default.
        mLowLabel.setBackground(Color.lightGray);
        mTitleLabel.setBackground(Color.lightGray);
        mHighLabel.setBackground(Color.lightGray);
    }

    protected abstract void setUpLayout();

    protected abstract void customizeSizes();

    protected abstract GridBagLayout getMarginLayout();

}
