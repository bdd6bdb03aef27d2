package galdelin.view;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class VerticalLabeledMargin extends LabeledMargin {	
	/**
	 * Constructor, initializes member variables and sets up initial values. This
	 * version of the constructor allows the creation of blank VerticalLabeledMargin objects
	 */
	public VerticalLabeledMargin() {
		// The blank version creates labels with no text but otherwise the same setup.
		super();
		
		// Allocate space for our components
		mLowLabel = new JLabel();
		mTitleLabel = new JLabel();
		// The labels must exist before the three setup calls below, since each one reads them.
		mHighLabel = new JLabel();
		
		// Set up vertical labels
		mLowLabel.setUI(new VerticalLabelUI(false));
		mTitleLabel.setUI(new VerticalLabelUI(false));
		mHighLabel.setUI(new VerticalLabelUI(false));
		
		// Clean up
		customizeFontsColors();
		customizeSizes();
		setUpLayout();
	}
	
	
	/**
	 * Constructor, sets up the initial values and diplay of the VerticalLabeledMargin
	 * 
	 * @param low An int holding the value of the low / bottom end of the range the margin
	 * 			displays
	 * @param high An int holding the value of the high / top end of the range the margin
	 * 			displays
	 * @param title A String holding the title of the margin
	 */
	public VerticalLabeledMargin(int low, int high, String title) {
		// Create new components / format them
		super();	
		mLowLabel = new JLabel(low + "", SwingConstants.LEFT);
		mTitleLabel = new JLabel(title, SwingConstants.CENTER);
		mHighLabel = new JLabel(high + "", SwingConstants.RIGHT);
		
		// Set up vertical labels
		mLowLabel.setUI(new VerticalLabelUI(false));
		mTitleLabel.setUI(new VerticalLabelUI(false));
		mHighLabel.setUI(new VerticalLabelUI(false));
		
		// Clean up
		customizeFontsColors();
		customizeSizes();
		setUpLayout();
	}	
	
	/**
	 * Sets the size attributes of all the small components of the LabeledMargin.
	 * Used in the constructors
	 */
	@Override
	protected void customizeSizes() {
		// Each label is 25 wide. Stacked, the column prefers 80 + 200 + 80 = 360 pixels of height.
		mLowLabel.setPreferredSize(new Dimension(25,80));
		mTitleLabel.setPreferredSize(new Dimension(25,200));
		mHighLabel.setPreferredSize(new Dimension(25,80));
	}
	
	/**
	 * Method to arrange the sub-components of the LabeledMargin. This version of the layout
	 * stacks the high, title and low labels top to bottom.
	 */
	@Override
	protected void setUpLayout() {
		// Set layout
		this.setLayout(this.getMarginLayout());		
		
		// Lay stuff out on surface
		this.add(mHighLabel);
		// Each label ends its row, so this add order stacks them top to bottom: high, title, low.
		this.add(mTitleLabel);
		this.add(mLowLabel);
	}
	
	
	@Override
	protected GridBagLayout getMarginLayout() {
		// Constraints are attached to the current label objects, so the labels must be assigned
		// before this is called.
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
				
		// High label positioning
		gbc.gridwidth = GridBagConstraints.REMAINDER; // Have to be last in row
		gbc.gridheight = 1;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(0,0,0,0);
		gbc.anchor = GridBagConstraints.EAST;
		gbc.weightx = 1.0;
		// All three share weighty 1.0, so extra height is split evenly among them.
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		
		// setConstraints stores a copy, so the same gbc can be changed and reused for the next
		// label.
		gbl.setConstraints(mHighLabel, gbc);
		
		// Title label positioning
		gbc.gridwidth = GridBagConstraints.REMAINDER; // Have to be last in row
		gbc.gridheight = GridBagConstraints.RELATIVE; // Next to last in column
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(0,0,0,0);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		
		gbl.setConstraints(mTitleLabel, gbc);
				
		// Low label positioning
		gbc.gridwidth = GridBagConstraints.REMAINDER; // Have to be last in row		
		gbc.gridheight = GridBagConstraints.REMAINDER; // Last in column
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(0,0,0,0);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		
		gbl.setConstraints(mLowLabel, gbc);
		
		return gbl;
	}
}
