/*
 * Displays a legend of three colored lines beside a table of four numeric readouts for a results
 * graph. The constructor builds the legend box and the value table first, because both layout
 * methods register constraints on the label and panel objects those builders create. The four
 * public setters are the only way readouts change: each blanks its label for negative input and
 * otherwise formats through one shared NumberFormat. Cells in every GridBagLayout here come from
 * relative placement, so the order of add calls decides where each component lands.
 */
package galdelin.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import galdelin.view.graphics.LineGraphic;

public class ResultsLegend extends JPanel
{
	// Components within the Legend.
	private JPanel							mLegend;

	// Components within the Value Table.
	private JPanel							mValueTable;

	// Labels within the Legend.
	private JLabel							mLegendLabel;
	/**
	 * Row captions in the legend box, one per plotted series.
	 */
	private JLabel							mMeaningsLegendLabel;
	private JLabel							mSizeLegendLabel;
	private JLabel							mCoverageLegendLabel;

	// Line Label within the Legend.
	private JLabel							mMeaningsLineLabel;
	/**
	 * Labels whose only content is a LineGraphic icon in the series color.
	 */
	private JLabel							mSizeLineLabel;
	private JLabel							mCoverageLineLabel;

	// Value Labels within the Value Table.
	private JLabel							mSentencesValuesLabel;
	/**
	 * Right-aligned readouts that start empty and change only through the setters below.
	 */
	private JLabel							mSentencesValues;
	private JLabel							mMeaningsValuesLabel;
	private JLabel							mMeaningsValues;
	private JLabel							mSizeValuesLabel;
	private JLabel							mSizeValues;
	private JLabel							mCoverageValuesLabel;
	private JLabel							mCoverageValues;
	
	// NumberFormat for filling in values.
	private NumberFormat					mNumberFormat;
	
	public ResultsLegend()
	{
		super();
		
		// Both builders assign the label fields and must run before getResultsLegendLayout, which
		// registers constraints against mLegend and mValueTable.
		mLegend = getLegend();
		// The table's preferred size is later copied from the legend's, measured after its fonts
		// are set, so both boxes ask for the same size; once set, that size no longer follows the
		// readout text.
		mValueTable = getValueTable();

		// Make local NumberFormat.
		mNumberFormat = NumberFormat.getNumberInstance();
		// Equal limits fix exactly one decimal: 3 shows as 3.0 and 12.345 as 12.3, with the
		// locale's grouping, e.g. 1234.56 as 1,234.6 in a US locale; ties round half-even, so 2.25
		// gives 2.2.
		mNumberFormat.setMaximumFractionDigits(1);
		mNumberFormat.setMinimumFractionDigits(1);

		// Set the preferred size for the value table.
		mValueTable.setPreferredSize(mLegend.getPreferredSize());
		
		// Set the layout manager for this object.
		setLayout(getResultsLegendLayout());
		
		// Add components to this object.
		add(mLegend);
		// The legend, constrained as RELATIVE, takes the left cell and the table, as REMAINDER,
		// closes the row to its right.
		add(mValueTable);
		
		// Set the edge.
		setBorder(BorderFactory.createRaisedBevelBorder());
	}
	
	// Build the legend.
	private JPanel getLegend()
	{
		JPanel							panel = new JPanel();

		// Create the labels.
		mLegendLabel = new JLabel("Legend", JLabel.CENTER);
		// Each caption is followed by its line icon, green for meanings, blue for grammar size and
		// red for coverage.
		mMeaningsLegendLabel = new JLabel("Meanings:", JLabel.LEFT);
		mMeaningsLineLabel = new JLabel(new LineGraphic(Color.green),
										JLabel.CENTER);
		mSizeLegendLabel = new JLabel("Grammar Size:", JLabel.LEFT);
		mSizeLineLabel = new JLabel(new LineGraphic(Color.blue),
										JLabel.CENTER);
		mCoverageLegendLabel = new JLabel("Coverage:", JLabel.LEFT);
		mCoverageLineLabel = new JLabel(new LineGraphic(Color.red),
										JLabel.CENTER);
		
		// Set the foreground and label fonts.
		mLegendLabel.setForeground(Color.black);
		mMeaningsLegendLabel.setForeground(Color.black);
		mMeaningsLineLabel.setForeground(Color.black);
		mSizeLegendLabel.setForeground(Color.black);
		mSizeLineLabel.setForeground(Color.black);
		mCoverageLegendLabel.setForeground(Color.black);
		mCoverageLineLabel.setForeground(Color.black);
		mLegendLabel.setFont(new Font("SansSerif", Font.ITALIC, 12));
		mMeaningsLegendLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		mMeaningsLineLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		mSizeLegendLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		mSizeLineLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		mCoverageLegendLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		mCoverageLineLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		
		// Set the layout for this panel.
		panel.setLayout(getLegendLayout());
		
		// Add the components.
		panel.add(mLegendLabel);
		// getLegendLayout ran only after every label existed, and these adds go in row order,
		// title first, then caption and icon per series, since relative widths assign cells in
		// arrival order.
		panel.add(mMeaningsLegendLabel);
		panel.add(mMeaningsLineLabel);
		panel.add(mSizeLegendLabel);
		panel.add(mSizeLineLabel);
		panel.add(mCoverageLegendLabel);
		panel.add(mCoverageLineLabel);
		
		// Set the edge.
		panel.setBorder(BorderFactory.createEtchedBorder());
		
		return(panel);
	}
	
	// Build the Value Table.
	private JPanel getValueTable()
	{
		JPanel							panel = new JPanel();

		// Create the labels.
		mSentencesValuesLabel = new JLabel("Sentences:", JLabel.LEFT);
		// Empty until a setter receives a value of zero or more.
		mSentencesValues = new JLabel("", JLabel.RIGHT);
		mMeaningsValuesLabel = new JLabel("Meanings:", JLabel.LEFT);
		mMeaningsValues = new JLabel("", JLabel.RIGHT);
		mSizeValuesLabel = new JLabel("Grammar Size:", JLabel.LEFT);
		mSizeValues = new JLabel("", JLabel.RIGHT);
		mCoverageValuesLabel = new JLabel("Coverage:", JLabel.LEFT);
		mCoverageValues = new JLabel("", JLabel.RIGHT);
		
		// Set the foreground and label fonts.
		mSentencesValuesLabel.setForeground(Color.black);
		mSentencesValues.setForeground(Color.black);
		mMeaningsValuesLabel.setForeground(Color.black);
		// Value colors match the legend's line icons so each number reads against its graph line;
		// Sentences has no line and stays black.
		mMeaningsValues.setForeground(Color.green);
		mSizeValuesLabel.setForeground(Color.black);
		mSizeValues.setForeground(Color.blue);
		mCoverageValuesLabel.setForeground(Color.black);
		mCoverageValues.setForeground(Color.red);
		mSentencesValuesLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		mSentencesValues.setFont(new Font("SansSerif", Font.PLAIN, 12));
		mMeaningsValuesLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		mMeaningsValues.setFont(new Font("SansSerif", Font.PLAIN, 12));
		mSizeValuesLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		mSizeValues.setFont(new Font("SansSerif", Font.PLAIN, 12));
		mCoverageValuesLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		mCoverageValues.setFont(new Font("SansSerif", Font.PLAIN, 12));
		
		// Set the layout for this panel.
		panel.setLayout(getValuesLayout());
		
		// Add the components.
		panel.add(mSentencesValuesLabel);
		// Same row-by-row order as the legend: caption then value, four rows.
		panel.add(mSentencesValues);
		panel.add(mMeaningsValuesLabel);
		panel.add(mMeaningsValues);
		panel.add(mSizeValuesLabel);
		panel.add(mSizeValues);
		panel.add(mCoverageValuesLabel);
		panel.add(mCoverageValues);
		
		// Set the edge.
		panel.setBorder(BorderFactory.createEtchedBorder());
		
		return(panel);
	}
	
	/**
	 * Any negative value clears the readout instead of printing it, so callers can pass -1 to mean
	 * no value; 0 still shows as 0.0, and NaN, not being less than zero, goes to the formatter.
	 */
	public void setSentencesValue(double inValue)
	{
		if (inValue < 0)
		{
			mSentencesValues.setText("");
		}
		else
		{
			mSentencesValues.setText(mNumberFormat.format(inValue));
		}
	}
	
	/**
	 * Same rule as setSentencesValue, for the green meanings readout.
	 */
	public void setMeaningsValue(double inValue)
	{
		if (inValue < 0)
		{
			mMeaningsValues.setText("");
		}
		else
		{
			mMeaningsValues.setText(mNumberFormat.format(inValue));
		}
	}
	
	/**
	 * Same rule as setSentencesValue, for the blue grammar size readout.
	 */
	public void setSizeValue(double inValue)
	{
		if (inValue < 0)
		{
			mSizeValues.setText("");
		}
		else
		{
			mSizeValues.setText(mNumberFormat.format(inValue));
		}
	}
	
	/**
	 * Same rule as setSentencesValue, for the red coverage readout.
	 */
	public void setCoverageValue(double inValue)
	{
		if (inValue < 0)
		{
			mCoverageValues.setText("");
		}
		else
		{
			mCoverageValues.setText(mNumberFormat.format(inValue));
		}
	}
	
	// Sets up the GridBagLayout for this panel.
	private GridBagLayout getResultsLegendLayout()
	{
		// The two boxes form a single row: the legend as RELATIVE, next to last, and the value
		// table as REMAINDER, last, both spanning the full height.
		GridBagLayout 		gbl = new GridBagLayout();
		GridBagConstraints 	gbc = new GridBagConstraints();
		
		// Constraints for Legend.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(10, 10, 10, 10);
		// With fill BOTH each component is stretched over its whole cell, so anchors have no
		// visible effect here; text alignment comes from each JLabel's own horizontal alignment.
		gbc.anchor = GridBagConstraints.EAST;
		// Equal weights split any extra width evenly between the two boxes, after 10-pixel insets
		// on every side.
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		// setConstraints keeps its own copy of gbc, which is why the same object can be reset and
		// reused for the next component.
		gbl.setConstraints(mLegend, gbc);
		
		// Constraints for Value Table.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(10, 10, 10, 10);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(mValueTable, gbc);
		
		return(gbl);
	}
	
	// Sets up the GridBagLayout for legend panel.
	private GridBagLayout getLegendLayout()
	{
		GridBagLayout 		gbl = new GridBagLayout();
		GridBagConstraints 	gbc = new GridBagConstraints();
		
		// Constraints for Legend Label.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// The title alone fills the first row by spanning both columns.
		gbc.gridheight = 1;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(mLegendLabel, gbc);
		
		// Constraints for Meanings Label.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		// Each series row has two cells: the caption as RELATIVE, then the line icon as REMAINDER
		// to end the row.
		gbc.gridheight = 1;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(mMeaningsLegendLabel, gbc);
		
		// Constraints for Meanings line label.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(mMeaningsLineLabel, gbc);
	
		// Constraints for Size Label.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		// Height RELATIVE marks the Size row as next to last and REMAINDER makes Coverage the last
		// row; the first two rows use an explicit height of 1.
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(mSizeLegendLabel, gbc);
	
		// Constraints for Size line label.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(mSizeLineLabel, gbc);
	
		// Constraints for Coverage label.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(mCoverageLegendLabel, gbc);
	
		// Constraints for Coverage line label.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(mCoverageLineLabel, gbc);
	
		return(gbl);
	}
	
	// Sets up the GridBagLayout for value table panel.
	private GridBagLayout getValuesLayout()
	{
		GridBagLayout 		gbl = new GridBagLayout();
		GridBagConstraints 	gbc = new GridBagConstraints();
		
		// Constraints for Sentences Label.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		// Four rows of caption then value, with row heights following the legend's pattern of 1,
		// 1, RELATIVE and REMAINDER.
		gbc.gridheight = 1;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(mSentencesValuesLabel, gbc);
		
		// Constraints for Sentences value.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(mSentencesValues, gbc);
		
		// Constraints for Meanings label.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = 1;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(mMeaningsValuesLabel, gbc);
	
		// Constraints for Meanings value.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.EAST;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(mMeaningsValues, gbc);
	
		// Constraints for Size label.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(mSizeValuesLabel, gbc);
	
		// Constraints for Size value.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.EAST;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(mSizeValues, gbc);
	
		// Constraints for Coverage label.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(mCoverageValuesLabel, gbc);
	
		// Constraints for Coverage value.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// The coverage value closes both the last row and the last column.
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.EAST;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(mCoverageValues, gbc);
	
		return(gbl);
	}
}
