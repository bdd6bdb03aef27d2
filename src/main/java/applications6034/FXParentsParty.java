/*
 * Shows a ParentsPartyApplication inside the JavaFX shell. start hands a lazily created SwingNode
 * and a lazily created application to wrapLegacyApplication, deferred to the Swing event thread.
 * stop and restart do nothing.
 */
package applications6034;

import bayes.applications.ParentsPartyApplication;

import velnoTro.FXApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

import utilities.Mark;

public class FXParentsParty extends FXApplication
	{
	
	// private
	
	ParentsPartyApplication	application;
	
	private SwingNode		view;
	
	// public
	
	public FXParentsParty()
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
	 * Builds the application on the first call and reuses it afterward, so repeated start calls
	 * hand over the same instance.
	 */
	public ParentsPartyApplication getApplication()
		{
		if (application == null)
			{
			application = new ParentsPartyApplication();
			Mark.say("Constructing", application.getClass());
			}
		
		return application;
		}
	
	@Override	// FXApplication
	public String getNavigationBarItem()
		{
		return ("Parent's party");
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
