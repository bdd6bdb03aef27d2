package galdelin.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Stacks the drawing view above its legend. The view takes all extra space, while the legend, with
 * zero weights, keeps its preferred height.
 */
public class ResultsGraph extends JPanel
{
	// Components within the ResultsGraph.
	private ResultsView						mResultsView;
	private ResultsLegend					mResultsLegend;

	public ResultsGraph()
	{
		super();
		
		mResultsLegend = new ResultsLegend();
		// The legend must be created first, because the view is built with a reference to it.
		mResultsView = new ResultsView(mResultsLegend);
		
		// Set the layout manager for this object.
		setLayout(getResultsGraphLayout());
		
		// Add components to this object.
		add(mResultsView);
		add(mResultsLegend);
	}
	
	// Returns the view component that does the actual drawing.
	public ResultsView getResultsView()
	{
		return(mResultsView);
	}
	
	// Sets up the GridBagLayout for this panel.
	private GridBagLayout getResultsGraphLayout()
	{
		GridBagLayout 		gbl = new GridBagLayout();
		GridBagConstraints 	gbc = new GridBagConstraints();
		
		// Constraints for Results View.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// RELATIVE makes the view the next-to-last row, so the legend, with REMAINDER, takes the
		// last row.
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(mResultsView, gbc);
		
		// Constraints for Results Legend.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(mResultsLegend, gbc);
		
		return(gbl);
	}
}
