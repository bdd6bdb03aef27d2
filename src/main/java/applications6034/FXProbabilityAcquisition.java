/*
 * Shows a ProbabilityAcquisitionApplication inside the JavaFX shell. start passes a lazily created
 * SwingNode and the lazily built application to wrapLegacyApplication, and stop and restart are
 * empty.
 */
package applications6034;

import bayes.applications.ProbabilityAcquisitionApplication;

import velnoTro.FXApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

import utilities.Mark;

public class FXProbabilityAcquisition extends FXApplication
	{
	
	// private
	
	ProbabilityAcquisitionApplication	application;
	
	private SwingNode		view;
	
	// public
	
	public FXProbabilityAcquisition()
		{
		}
	
	@Override	// FXApplication
	public SwingNode getView()
		{
		if (view == null)
			view = new SwingNode();
		
		return view; 
		}
	
	public ProbabilityAcquisitionApplication getApplication()
		{
		if (application == null)
			{
			application = new ProbabilityAcquisitionApplication();
			Mark.say("Constructing", application.getClass());
			}
		
		return application;
		}
	
	@Override	// FXApplication
	public String getNavigationBarItem()
		{
		return ("Probability acquistion");
		}
	
	@Override	// FXApplication
	public void start()
		{
		// invokeLater defers both wrapLegacyApplication and the construction inside getApplication
		// to the Swing event dispatch thread rather than the caller's thread.
		SwingUtilities.invokeLater(() -> wrapLegacyApplication(getView(), getApplication()));
		}
	
	@Override
	public void stop()
		{
		}
	
	@Override
	public void restart()
		{
		}
	
	}
