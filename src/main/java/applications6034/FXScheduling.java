/*
 * Shows a SchedulingApplication inside the JavaFX shell. start passes one lazily created SwingNode
 * and the lazily built application to wrapLegacyApplication on the Swing event thread. restart
 * forwards to the application.
 */
package applications6034;

import velnoTro.FXApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

import search.applications.SchedulingApplication;

public class FXScheduling extends FXApplication
	{
	
	// private
	
	SchedulingApplication	application;
	
	private SwingNode		view;
	
	// public
	
	public FXScheduling()
		{
		}
	
	@Override	// FXApplication
	public SwingNode getView()
		{
		if (view == null)
			view = new SwingNode();
		
		return view; 
		}
	
	public SchedulingApplication getApplication()
		{
		if (application == null)
			{
			application = new SchedulingApplication();
			}
		
		return application;
		}
	
	@Override	// FXApplication
	public String getNavigationBarItem()
		{
		return ("Scheduling");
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
	
	/**
	 * Forwards to the scheduling application's own restart on the Swing event thread; if start
	 * never ran, getApplication builds the application first.
	 */
	@Override
	public void restart()
		{
		SwingUtilities.invokeLater(() -> getApplication().restart());
		}
	
	}
