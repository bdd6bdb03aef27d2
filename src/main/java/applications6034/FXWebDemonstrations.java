package applications6034;

import applications.FXBrowser;

import velnoTro.FXControlBar;

import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;

/**
 * Wrap the web demonstrations web browser.
 * The browser gets a control bar of its own, an FXControlBar holding
 * buttons that load the demonstration pages.
 */

public class FXWebDemonstrations extends FXBrowser
	{

	// private
	
	// public
	/**
	 * Create a new wrapper for the web demonstrations page.
	 */
	public FXWebDemonstrations()
		{
		// Tell the webEngine on what to load.
		webEngine.load("https://wiki.example/index.php?title=Main_Page");
		}
	
	// The buttons of the control bar
	private Button	home		= new Button("6.034");
	/**
	 * These labels are what the control bar shows. Their handlers are attached in getControlBar.
	 */
	private Button	rules		= new Button("Rule chaining");
	private Button	neighbors	= new Button("Nearest neighbors");
	private Button	calendar	= new Button("Calendar");
	
	/**
	 * Builds the bar once, so later calls return the same four buttons without attaching their
	 * handlers again.
	 */
	@Override	// FXBrowser
	public HBox getControlBar() 
		{ 
		// controlBar is inherited from FXBrowser and stays null until the first call.
		if (controlBar == null)
			{
			controlBar = new FXControlBar(	home, 
											rules, 
											neighbors, 
											calendar);// This is the list of buttons that will appear in the control bar 
			
			//Add listeners to all 4 buttons
			home	.setOnMouseClicked	(new EventHandler<MouseEvent>() {// when home is clicked
				@Override
				public void handle(MouseEvent event)
					{
					// Home reloads the page the constructor opens, so the two loads must be
					// changed together.
					webEngine.load("https://wiki.example/index.php?title=Main_Page");// go to the home page
					}
				});

			rules		.setOnMouseClicked	(new EventHandler<MouseEvent>() {// when rules demo is clicked
				@Override
				public void handle(MouseEvent event)
					{
					webEngine.load("http://demos.example/rules/");//go to the rules demo
					}
				});

			neighbors	.setOnMouseClicked	(new EventHandler<MouseEvent>() {// when neighbors demo is clicked
				@Override
				public void handle(MouseEvent event)
					{
					webEngine.load("http://demos.example/nearest/");//go to the neighbors demo
					}
				});

			calendar	.setOnMouseClicked	(new EventHandler<MouseEvent>() {// when calendar is clicked
				@Override
				public void handle(MouseEvent event)
					{
					webEngine.load("https://wiki.example/index.php?title=Calendar");//go to the calendar
					}
				});
			}
		
		return controlBar; 
		}
	
	@Override	// FXApplication
	public String getNavigationBarItem()
		{
		return ("Web");
		}
	
	}
