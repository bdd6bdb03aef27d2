/*
 * Launches a JavaFX window holding one filterable list in a 200 by 250 scene.
 */
package applications;

import java.util.Arrays;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

public class TestMe extends Application
{
	public static void main(String[] args) 
	{
		launch(args);
	}
	public void start(Stage primaryStage) 
	{
		FXFilterableList list = new FXFilterableList ();
		list.setDataList(Arrays.asList("Micky Mouse"));
		StackPane root = new StackPane();
		root.getChildren().add (list);
		primaryStage.setScene(new Scene(root, 200, 250));
		primaryStage.show();
		// Replaces the one-name list with ten names after the window is shown, exercising a data
		// change on a visible list.
		list.setDataList
		(
			Arrays.asList
			(
				"Donald Trump",
				"Harry Truman", 
				"Jimmy Carter", 
				"James Monroe",
				"Abraham Lincoln",
				"George Washington",
				"Thomas Jefferson",
				"Bill Clinton",
				"George Bush",
				"Ulysses Grant"
			)
		);
	}
}
