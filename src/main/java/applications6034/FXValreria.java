/*
 * Hands the lazily built ValreriaApplication and its SwingNode to wrapLegacyApplication when start
 * runs, deferring that call to the Swing event thread; stop and restart are empty.
 */
package applications6034;

import velnoTro.FXApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

import valreria.applications.ValreriaApplication;

/**
 * Shows the Swing valreria application in the JavaFX shell through one lazily created SwingNode.
 */
public class FXValreria extends FXApplication
	{
	
	// private
	
	ValreriaApplication	application;
	
	private SwingNode		view;
	
	// public
	
	public FXValreria()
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
	 * Constructs the application only on the first call, with no logging, and reuses it afterward.
	 */
	public ValreriaApplication getApplication()
		{
		if (application == null)
			{
			application = new ValreriaApplication();
			}
		
		return application;
		}
	
	@Override	// FXApplication
	public String getNavigationBarItem()
		{
		return ("Valreria");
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
