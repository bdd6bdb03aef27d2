/*
 * Shows a SelfOrganizingMapApplication inside the JavaFX shell. start passes one lazily created
 * SwingNode and the lazily built application to wrapLegacyApplication on the Swing event thread,
 * while stop and restart do nothing.
 */
package applications6034;

import velnoTro.FXApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

import som.applications.SelfOrganizingMapApplication;

public class FXSOM extends FXApplication
	{
	
	// private
	
	SelfOrganizingMapApplication	application;
	
	private SwingNode		view;
	
	// public
	
	public FXSOM()
		{
		}
	
	@Override	// FXApplication
	public SwingNode getView()
		{
		if (view == null)
			view = new SwingNode();
		
		return view; 
		}
	
	/**
	 * Creates the map application once, on first call, with no logging; later calls return the
	 * same instance.
	 */
	public SelfOrganizingMapApplication getApplication()
		{
		if (application == null)
			{
			application = new SelfOrganizingMapApplication();
			}
		
		return application;
		}
	
	@Override	// FXApplication
	public String getNavigationBarItem()
		{
		return ("Self-organizing maps");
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
