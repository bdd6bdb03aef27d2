/*
 * Shows an image scaled to 100 px wide above a small centered caption, with the caption set to the
 * image file name whenever a URL is given.
 */
package experiments;

import javafx.geometry.Pos;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

public class LabeledImage extends BorderPane {
    
    String url = null;
    Image  image = null;
    ImageView imageView = new ImageView ();
    Text label = new Text ("Hello picture");
    
    public LabeledImage () {
    	// Label box
    	HBox labelBox = new HBox (10);
    	labelBox.setAlignment(Pos.CENTER); 
    	labelBox.getChildren().add(label);
    	this.setBottom (labelBox);  
    	
    	// Font for the label
    	label.setFont(Font.font ("Tahoma", FontWeight.NORMAL, 5));
    	
    	imageView.setFitWidth(100);
    	imageView.setPreserveRatio(true);
    	setCenter (imageView);
    }
    
    public void setLabel (String name) {
    	label.setText(name);
    }
    
    public void setUrl (String  url) {
    	this.url = url;
        // Label with the file name, without the path
    	int index = url.lastIndexOf('/');
    	setLabel (url.substring(index+1));
    	
    	// Set the image
    	Image image = new Image(url);
    	imageView.setImage(image);
    	
    }
    
    public String getUrl () {
    	return url;
    }

}
