/*
 * Launches a window with a green wrapping flow of tiles, each pass of the loop adding an image
 * tile and a video tile that plays the same local file.
 */
package experiments;

import javafx.application.Application;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.layout.FlowPane;
import javafx.stage.Stage;

import utilities.Mark;

public class LabeledImageViewer extends Application {

    
    @Override public void start(Stage stage) {
       	
    	String pictureUrl = "file:///c:/users/someuser/media_cache/videos/capture-26.jpg";
    	String videoUrl   = "file:///C:/output/adk.mp4";
    	
    	FlowPane flowPane = new FlowPane (); 
         flowPane.setStyle("-fx-background-color: Green;"); 
           
         // Gaps of 10 px between tiles; padding is 25 px top and bottom, 50 px left and right.
         flowPane.setHgap(10); flowPane.setVgap(10); flowPane.setPadding(new Insets(25,50,25,50));
         
         for ( int i=0; i<20; i++) {
        	 // No URL is set here, so each image tile shows only its default caption and no
        	 // picture.
        	 LabeledImage labeledImage = new LabeledImage ();
        	 flowPane.getChildren().add(labeledImage);
        	 
        	// Add a test video
        	 LabeledVideo labeledVideo = new LabeledVideo();
        	 labeledVideo.setUrl(videoUrl);
        	 flowPane.getChildren().add(labeledVideo);
         }
         
    	Scene scene = new Scene (flowPane, 1200, 700);

        stage.setTitle("Labeled Image Test");
        stage.setScene(scene);
        stage.show();
    }
    
    public static void main(String[] args) {
    	Mark.say ("Hello world");
    	launch(args);
    }
}
