package systems;

import applications.FXEmacs;

import lightTable.FXLightTable;

import notes.FXNotes;
import notes.FXTimeTracker;

import velnoTro.FXApplicationWrapper;
import velnoTro.FXFrame;

import java.util.Arrays;

import javafx.application.Application;
import javafx.stage.Stage;

/**
 * A launcher for the tools and the screens that DemonstrationsForWeb leaves out, grouped by topic
 */

public class Workbench extends Application
{
/**
 * JavaFX needs a public no-argument constructor to instantiate this class from launch.
 */
public Workbench()
    {
    }

@Override 
public void start(Stage stage) throws Exception
    {
    FXApplicationWrapper wrapper = new FXApplicationWrapper(stage, "Workbench");
    
    FXApplicationWrapper.setTrayIcon(getClass(), "icon.gif");
    FXFrame.setDefaultLogo(this, "splash.jpg");
    
    // Later issues add their groups here.
    wrapper.include("Notes and editing", false,
            new FXNotes(Arrays.asList("tex", "txt"), "Notes", "FX notes chooser directory", null),
            new FXTimeTracker(Arrays.asList("tex", "txt"), "Time tracker", "FX notes chooser directory", null),
            new FXEmacs());
    wrapper.include("Pictures", false, new FXLightTable());
    }
    
public static void main(String[] args)
    {
    launch(Workbench.class, args);
    }
}
