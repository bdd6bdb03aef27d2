/*
 * Shows a SupportVectorMachineApplication inside the JavaFX shell. start gives one lazily created
 * SwingNode and the lazily built application to wrapLegacyApplication on the Swing event thread,
 * and stop and restart are empty.
 */
package applications6034;

import velnoTro.FXApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

import svm.applications.SupportVectorMachineApplication;

import utilities.Mark;

public class FXSVM extends FXApplication
	{
	
	// private
	
	SupportVectorMachineApplication	application;
	
	private SwingNode				view;
	
	// public
	
	public FXSVM()
		{
		}
	
	/**
	 * Returns the same node on every call, so the node placed in the shell is the one handed to
	 * wrapLegacyApplication in start.
	 */
	@Override	// FXApplication
	public SwingNode getView()
		{
		if (view == null)
			view = new SwingNode();
		
		return view; 
		}
	
	public SupportVectorMachineApplication getApplication()
		{
		if (application == null)
			{
			application = new SupportVectorMachineApplication();
			Mark.say("Constructing", application.getClass());
			}
		
		return application;
		}
	
	@Override	// FXApplication
	public String getNavigationBarItem()
		{
		return ("Support-vector machines");
		}
	
	@Override	// FXApplication
	public void start()
		{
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
