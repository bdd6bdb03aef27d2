package notes.applications;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;
import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaView;
import javafx.util.Duration;

import javax.swing.JFrame;
import javax.swing.JPanel;

import logging.Mark;

/**
 * Basic video player embedding a JavaFX MediaView in a Swing panel.
 */
public class WMediaViewer extends JPanel {
    private final boolean auto=true;
    public static final String URL = "url";
    public static String SET_TIME = "set time";
    public static final String TIME = "time";
    private String TEST_URL = "http://download.oracle.com/otndocs/products/javafx/oow2010-2.flv";
    private final JFXPanel jfxPanel = new JFXPanel();
    private Media media;
	private MediaPlayer mediaPlayer;
    private MediaView view;
	private WMediaController control;
	private Watcher watcher;
	private boolean runWatcher=false;  // run a watcher thread that checks the video size against the JFXPanel
	private boolean showVideo=true, showControls=true;  // allow setting on creation
	
	/**
	 * Set up viewer with given properties
	 * @param showControls
	 * @param showVideo
	 */
	public WMediaViewer(boolean showControls, boolean showVideo) {
		// Calls this() first so the panel is laid out before the flags are set. The flags are read
		// only later, when CreateScene runs.
		this();
		this.showVideo=showVideo;
		this.showControls=showControls;
	}
	public WMediaViewer() {
        setLayout(new BorderLayout());
        add(jfxPanel, BorderLayout.CENTER);
        setBackground(Color.RED);
        setOpaque(false);
	}
	/**
	 * Seeks to the given time in milliseconds
	 * @param value
	 */
	public void setTime(Object value) {  
		// Values that are not Integer are ignored. The value is milliseconds, so 1500 seeks to 1.5
		// s. A media must have been loaded first.
		if (value instanceof Integer) {
			int time = (Integer) value;
			Duration duration = new javafx.util.Duration(time);
 			mediaPlayer.seek(duration);
		}
	}
	/**
	 * Plays the given url
	 * @param value
	 */
	public void processURL(Object value) {
		if (value instanceof String) {
			String url = (String) value;
			Mark.say("Playing url",url);
			playMedia(url);
		}
	}

	/**
	 * Basic usage -- start playing file
	 * @param clip -- name of file to play
	 */
    public void playMedia(String clip) { 
    	URL url;  // java.net.URL, not the String field
		try {
			// Only these two prefixes are taken as URLs. Any other string is treated as a file
			// path, relative to the working directory.
			if(!clip.startsWith("http:") && !clip.startsWith("file:"))  {
				url = new File(clip).toURI().toURL();				
			} else {
				url = new URL(clip);
			}
	    	// Media takes a URI string, hence the external form.
	    	media = new Media(url.toExternalForm());
	    	playVideo(media);				// then activate it
		} catch (MalformedURLException e) {
			// On a malformed name only the trace is printed, and any earlier player keeps running.
			e.printStackTrace();
		}
    }
    
    private void playVideo(Media media) {
		this.media=media;  // Keep track
    	// The old player and watcher are stopped before being replaced, so two players never run
    	// at once.
    	if (mediaPlayer!=null) { mediaPlayer.stop(); mediaPlayer.dispose(); }  // stop and release if already running
    	if(watcher!=null) watcher.quit();
    	mediaPlayer = new MediaPlayer(media);
        view = new MediaView(mediaPlayer);
        control = new WMediaController(mediaPlayer);
        if(runWatcher) {
	        watcher = new Watcher(media,view);
	        watcher.start();
        }
        // The scene is built on the JavaFX application thread, so playVideo may be called from any
        // thread. The new view and controls replace the previous scene there.
        Platform.runLater(new CreateScene());
    }
    /**
     * Runs in separate thread watching the video size; the adjustment itself is not implemented.
     */
    private class Watcher extends Thread {
    	boolean stop=false;
    	Media media;
    	MediaView view;
    	public Watcher(Media media, MediaView view) {
    		this.media=media;
    		this.view=view;
    	}
    	public void quit() {
    		stop=true;
    	}
    	/**
    	 * Polls once a second, so after quit() the loop ends within about 1 s.
    	 */
    	public void run() {
    		while(!stop) {
        		try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        		if(media!=null && view!=null) {
	        		int mWidth=media.getWidth();
	        		int mHeight = media.getHeight();
	        			// Before the media size is known, the width and height are 0. Double
	        			// division then gives Infinity, not an exception.
	        			double scaleX = (double) jfxPanel.getWidth() / mWidth;
	        			double scaleY = (double) jfxPanel.getHeight() / mHeight;
	        			MediaPlayer.Status status = mediaPlayer.getStatus();
	        			if(status==MediaPlayer.Status.PLAYING);
        		}
    		}
    	}
    }

    private class CreateScene implements Runnable {
            @Override
            public void run() {
            	final BorderPane borderPane = new BorderPane();
                final Scene borderScene = new Scene(borderPane, javafx.scene.paint.Color.WHITE);
                // Autoplay is set here, after the scene exists, so playback starts with the view
                // attached.
                mediaPlayer.setAutoPlay(auto);
                // The flags from the two-argument constructor decide which parts are shown.
                if(showVideo) borderPane.setCenter(view);
                if(showControls) borderPane.setBottom(control);
                jfxPanel.setScene(borderScene);
            }
    }

/**
 * Test / demo driver
 * @param ignore
 * @throws MalformedURLException
 * @throws InterruptedException
 */
public static void main(String[] ignore) throws MalformedURLException, InterruptedException {
	String TEST_URL = "http://download.oracle.com/otndocs/products/javafx/oow2010-2.flv";
	File file = new File("c:/output/test.mp4");
	String url = file.toURI().toURL().toExternalForm();  
	JFrame frame = new JFrame();
	frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    WMediaViewer player = new  WMediaViewer( true, true );
    url = file.toURI().toURL().toExternalForm(); 
    frame.add( player );
    frame.setBounds(50, 50, 800, 400);
    frame.setVisible(true);
    Mark.say("L");
    player.playMedia( url );
     
    Thread.sleep(5000);
    Mark.say("M");
    // The second call on the same url exercises the stop-and-replace path.
    player.playMedia( url );
    Mark.say("N");
    Thread.sleep(5000);
    player.playVideo(new Media(TEST_URL));
 }
/**
 * Number of seconds into video, or 0.0 if the player status is unavailable.
 * @return
 */
public double getSeconds() {
	double result = 0;
	waitForStatus();
	// Returns 0 if there is no player, or if the status is still UNKNOWN after the wait.
	if(mediaPlayer!=null && mediaPlayer.getStatus()!=MediaPlayer.Status.UNKNOWN) {
		result = mediaPlayer.getCurrentTime().toSeconds();
	}
	return result;
}
/**
 * Return number of seconds in video (or 0)
 * @return
 */
public double getTotalSeconds() {
	double result = 0;
	waitForStatus();
	if(mediaPlayer!=null && mediaPlayer.getStatus()!=MediaPlayer.Status.UNKNOWN) {
		result = mediaPlayer.getTotalDuration().toSeconds();
	}
	return result;
}

public void start() {
	waitForStatus();
	if(mediaPlayer!=null && mediaPlayer.getStatus()!=MediaPlayer.Status.UNKNOWN) mediaPlayer.play();
}
public void stop() {
	waitForStatus();
	if(mediaPlayer!=null && mediaPlayer.getStatus()!=MediaPlayer.Status.UNKNOWN) mediaPlayer.stop();
}
public void pause() {
	waitForStatus();
	if(mediaPlayer!=null && mediaPlayer.getStatus()!=MediaPlayer.Status.UNKNOWN) mediaPlayer.pause();
}
/**
 * Wait 2 seconds for MediaPlayer status to not be UNKNOWN  (tries up to 20 times at 100 ms intervals)
 * Return whatever it is
 * Normally call externally after calling playMedia
 * @return status, or UNKNOWN if it never resolves
 */
public MediaPlayer.Status getStatus() { 
	waitForStatus();
	// Needs a prior playMedia or timeMedia; before that mediaPlayer is null.
	return mediaPlayer.getStatus();
}
private void waitForStatus() {
	// At most 20 × 100 ms = 2 s. Returns as soon as the status leaves UNKNOWN. An interrupt is
	// printed and the wait goes on.
	for(int i=0; i<20; i++)  { if(mediaPlayer==null || mediaPlayer.getStatus()==MediaPlayer.Status.UNKNOWN) {
			try { Thread.sleep(100); } catch (InterruptedException e) { e.printStackTrace(); } 
		} else break;
	}
}

/**
 * Advances to given number of seconds into video
 * @param advance
 */
public void setSeconds(int advance) {
	waitForStatus();
	if(mediaPlayer!=null && mediaPlayer.getStatus()!=MediaPlayer.Status.UNKNOWN){
		// Seconds to milliseconds, for example 90 becomes 90000 ms.
		mediaPlayer.seek(new javafx.util.Duration(advance * 1000));
	}
}
/**
 * Returns total number of seconds in video 
 * Loads video in mediaPlayer but does not actually play it.
 * @param name
 * @return
 */
public int timeMedia(String  name) {
	URL url;
	int result = 0;
	try {
		if(!name.startsWith("http:") && !name.startsWith("file:"))  {
			url = new File(name).toURI().toURL();				
		} else {
			url = new URL(name);
		}
		// Overwrites the fields that start, stop, getSeconds and the other calls use, so
		// afterwards they act on this media. No scene is built.
		media = new Media(url.toExternalForm());
		if (mediaPlayer!=null) { mediaPlayer.stop(); mediaPlayer.dispose(); }
		mediaPlayer = new MediaPlayer(media);
		// There is no time limit; this blocks the calling thread in 25 ms steps until the status
		// resolves.
		while(mediaPlayer.getStatus()==MediaPlayer.Status.UNKNOWN)  {
			try { Thread.sleep(25); } catch (InterruptedException e1) { }
		}
		// Truncated to whole seconds, so 12.9 s gives 12.
		result = (int) mediaPlayer.getTotalDuration().toSeconds();
	} catch (MalformedURLException e) {
		e.printStackTrace();
	}
	return result;
}

}
