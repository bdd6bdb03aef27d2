/*
 * Starts a JavaFX application that gathers many tools into named sections of one
 * FXApplicationWrapper window. main calls launch, and JavaFX then builds a Workbench through the
 * public constructor and calls start with the primary stage. start sets the tray icon and default
 * logo, then adds each section in turn.
 */
package systems;

import applications.ClassVideos;
import applications.FXBrowser;
import applications.FXCircleArt;
import applications.FXClock;
import applications.FXControlsDemonstration;
import applications.FXDictionaries;
import applications.FXEmacs;
import applications.FXFilterTest;
import applications.FXJukebox;
import applications.FXLayoutsDemonstration;
import applications.FXSmallClock;
import applications.MakeMailingList;
import applications.ReplaceQuotes;
import applications.progressCharts.WeightChart;

import applications6034.FXAdmission;
import applications6034.FXEliza;
import applications6034.FXFaceCorolation;
import applications6034.FXLanguageLearning;
import applications6034.FXLatticeLearning;
import applications6034.FXSynoZa;
import applications6034.FXWorldsSimplestNet;

import lightTable.FXLightTable;

import mcts.FXMCTS;

import notes.FXNotes;
import notes.FXTimeTracker;

import practice.StreamerWrapper;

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

/**
 * JavaFX calls this once, on its application thread, with the primary stage; the wrapper is built
 * on that stage.
 */
@Override 
public void start(Stage stage) throws Exception
    {
    FXApplicationWrapper wrapper = new FXApplicationWrapper(stage, "Workbench");
    
    FXApplicationWrapper.setTrayIcon(getClass(), "icon.gif");
    FXFrame.setDefaultLogo(this, "splash.jpg");
    
    // Each include call takes a section label, a flag (false in every call here) and the
    // applications in the order given. Both notes tools get the tex and txt extensions and the
    // same chooser-directory string.
    wrapper.include("Notes and editing", false,
            new FXNotes(Arrays.asList("tex", "txt"), "Notes", "FX notes chooser directory", null),
            new FXTimeTracker(Arrays.asList("tex", "txt"), "Time tracker", "FX notes chooser directory", null),
            new FXEmacs());
    wrapper.include("Pictures", false, new FXLightTable());
    wrapper.include("Web", false, new FXBrowser(), new FXDictionaries());
    wrapper.include("Clocks", false, new FXClock(), new FXSmallClock());
    wrapper.include("Media", false, new ClassVideos(),
            new FXJukebox(false, Arrays.asList("mp3"), "Jukebox", "Music chooser directory", "jukebox.jpg"),
            new StreamerWrapper());
    wrapper.include("Charts", false, new WeightChart());
    wrapper.include("JavaFX samples", false, new FXLayoutsDemonstration(), new FXControlsDemonstration(), new FXFilterTest(),
            new FXCircleArt());
    wrapper.include("Text tools", false, new ReplaceQuotes(), new MakeMailingList());
    // This FXCircleArt is written with its package because the imported applications.FXCircleArt
    // already holds the simple name.
    wrapper.include("More demonstrations", false, new FXAdmission(), new applications6034.FXCircleArt(),
            new FXEliza(), new FXFaceCorolation(), new FXLanguageLearning(), new FXLatticeLearning(), new FXSynoZa(),
            new FXWorldsSimplestNet(), new FXMCTS());
    }
    
public static void main(String[] args)
    {
    // launch does not return until the application exits.
    launch(Workbench.class, args);
    }
}
