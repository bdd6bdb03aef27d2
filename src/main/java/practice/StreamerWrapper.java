/*
 * Shows a remote media stream on a navigation page: start() wraps a Media in a MediaPlayer and a
 * 100 by 100 MediaView, centers the view and starts playback.
 */
package practice;

import velnoTro.FXApplication;

import utilities.Mark;

public class StreamerWrapper extends FXApplication {
    //  Abstract FXApplication requirements
    public String getNavigationBarItem() { return "Streamer"; }
    
    @Override 
    public void start () { 
        setStyle("-fx-background-color: royalblue;");
        javafx.scene.media.Media m = new javafx.scene.media.Media ("http://download.oracle.com/otndocs/products/javafx/JavaRap/prog_index.m3u8");
        javafx.scene.media.MediaPlayer player = new javafx.scene.media.MediaPlayer(m);
        javafx.scene.media.MediaView view = new javafx.scene.media.MediaView(player);
        view.setStyle("-fx-background-color: yellow;");
        view.setFitHeight(100);
        view.setFitWidth(100);
        Mark.say ("Should be playing");
        setCenter(view);
        // The player is local to start(), so stop and restart keep no reference to it.
        player.play(); 
    }
    @Override public void stop() { }
    @Override public void restart() { }
}
