/*
 * Launches a JavaFX application that wraps its stage in an application wrapper labelled Practice
 * and registers one small clock under the group Test group.
 */
package applications;

import velnoTro.FXApplicationWrapper;

import javafx.application.Application;
import javafx.stage.Stage;

public class Test 
	extends Application
{
	public Test()
	{
	}
	
	public void start(Stage stage) 
		throws Exception
	{
		FXApplicationWrapper wrapper = new FXApplicationWrapper (stage, "Practice");
		wrapper.include("Test group", new FXSmallClock ());
	}

	public static void main(String[] args)
	{
		launch(Test.class, args);
	}
}
