/*
 * Shows a video with a drawn canvas overlay above a caption: the media view sits under the canvas
 * in a stack, the canvas width follows the view's fit width, and giving a URL starts playback,
 * names the caption after the file, and repaints the overlay. The view and canvas are built lazily
 * by their getters, so each is created once and shared.
 */
package experiments;

import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaView;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

import utilities.Mark;

public class LabeledVideo extends BorderPane {
    
    Text label = new Text ("Hello picture");
    
    MediaView mediaView;
    Canvas canvas;
       
    public LabeledVideo () {
    	// Label box
    	HBox labelBox = new HBox (10);
    	labelBox.setAlignment(Pos.CENTER); 
    	labelBox.getChildren().add(label);
    	this.setBottom (labelBox);  
    	
    	// Font for the label
    	label.setFont(Font.font ("Tahoma", FontWeight.NORMAL, 15));
    	
    	// Construct the center stack
    	StackPane stackPane = new StackPane ();
    	stackPane.setAlignment(Pos.CENTER);
    	// The fit width starts at the canvas's 100 px; after binding, the canvas width tracks
    	// fitWidth, so width changes must go through the media view, as a bound width cannot be
    	// set directly.
    	getMediaView ().setFitWidth (getCanvas().getWidth());
    	getCanvas().widthProperty().bind ((ObservableValue<? extends Number>) getMediaView ().fitWidthProperty());
    	
    	stackPane.getChildren ().add (getMediaView ());
    	// Added last, so the canvas is drawn on top of the video.
    	stackPane.getChildren().add (getCanvas());
    	stackPane.setAlignment(Pos.CENTER);
    	setCenter (stackPane);
    }
    
    public void setLabel (String name) {
    	label.setText(name);
    }
    
    public void setUrl (String  url) {
        // Label with the file name, without the path
    	int index = url.lastIndexOf('/');
    	setLabel (url.substring(index+1));
    	
    	// Set the media
    	Media media = new Media (url);
    	 MediaPlayer player = new MediaPlayer (media);
    	 player.setAutoPlay (true);
    	 getMediaView().setMediaPlayer(player);
    	 
    	 paintCanvas ();
    }
    
  
	public void paintCanvas() {
		Mark.say ("Canvas", getCanvas().getWidth(), getCanvas().getHeight());
		GraphicsContext gc = getCanvas().getGraphicsContext2D();
		gc.clearRect(0, 0, getCanvas().getWidth(), getCanvas().getHeight());
		// The diagonals use whatever stroke the context holds: thin black by default on the first
		// call, the coral 5 px set below on later ones, since the context keeps its state.
		gc.strokeLine(0, 0, getCanvas().getWidth(), getCanvas().getHeight());
		gc.strokeLine(getCanvas().getWidth(), 0, 0, getCanvas().getHeight());
		gc.setStroke(Color.CORAL);
		gc.setLineWidth(5);
		gc.strokeRect(0, 0, getCanvas().getWidth(), getCanvas().getHeight());
		
	}
    
    
	public Canvas getCanvas() {
		if (canvas == null) {
			canvas = new Canvas(100, 200);
		}
		return canvas;
	}
    
	public MediaView getMediaView() {
		if (mediaView == null) {
			mediaView = new MediaView ();
		}
		return mediaView;
	}
    
    public static void main( String[] args){
        
    	Mark.say ("Hello world");
        // Starts LabeledImageViewer, not this class, which is not an Application.
        LabeledImageViewer.launch(LabeledImageViewer.class, args);
        
    }

}
