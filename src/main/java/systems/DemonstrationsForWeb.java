/*
 * JavaFX launcher that gathers the course demonstrations into one wrapper window, grouped by
 * topic. The start method creates the wrapper on the primary stage, sets the tray icon and the
 * default frame logo, and then registers each topic with its demonstration instances in menu
 * order. The main method hands control to the JavaFX runtime, which constructs this class and
 * calls start.
 */
package systems;

import applications6034.FXAutocoding;
import applications6034.FXBasicSearch;
import applications6034.FXBayesianArtShow;
import applications6034.FXBayesianDogBarking;
import applications6034.FXBayesianModelComparison;
import applications6034.FXBayesianModelSearch;
import applications6034.FXBlocksWorld;
import applications6034.FXBoosting;
import applications6034.FXCoinModeling;
import applications6034.FXDeepNet;
import applications6034.FXDrawingLabeling;
import applications6034.FXGameTree;
import applications6034.FXGeneticAlgorithms;
import applications6034.FXCydaLix;
import applications6034.FXLogisticCurveFitting;
import applications6034.FXMapColoring;
import applications6034.FXNearestNeighbors;
import applications6034.FXOptimalSearch;
import applications6034.FXParentsParty;
import applications6034.FXValreria;
import applications6034.FXProbabilityAcquisition;
import applications6034.FXSOM;
import applications6034.FXSVM;
import applications6034.FXScheduling;
import applications6034.FXWebDemonstrations;

import velnoTro.FXApplication;
import velnoTro.FXApplicationWrapper;
import velnoTro.FXFrame;

import javafx.application.Application;
import javafx.stage.Stage;

import mcts.FXMCTSSwing;

/**
 * A launcher for these demonstrations using FX, grouped by topic
 */

public class DemonstrationsForWeb extends Application
{
/**
 * JavaFX Application.launch creates the application through a public no-argument constructor, so
 * this constructor must stay public.
 */
public DemonstrationsForWeb()
    {
    }

/**
 * Runs on the JavaFX application thread once the runtime has started. Every demonstration object
 * is constructed here, eagerly, when the window is built.
 */
@Override 
public void start(Stage stage) throws Exception
    {
    FXApplicationWrapper wrapper = new FXApplicationWrapper(stage, "6034");
    
    FXApplicationWrapper.setTrayIcon(getClass(), "icon.gif");
    FXFrame.setDefaultLogo(this, "splash.jpg");
    
    // Each include call registers one topic label, a boolean flag, and the demonstrations listed
    // under it, in the order given.
    wrapper.include("Goal trees", false, new FXBlocksWorld());
    wrapper.include("Search", false, new FXBasicSearch(), new FXOptimalSearch(), new FXGameTree(), new FXMCTSSwing());
    wrapper.include("Constraint satisfaction", false, new FXDrawingLabeling(), new FXMapColoring(), new FXScheduling());
    wrapper.include("Biological mimetics", false, new FXGeneticAlgorithms(), new FXValreria(), new FXSOM());
    wrapper.include("Learning", false, new FXNearestNeighbors(), new FXCydaLix(), new FXSVM(), new FXBoosting());
    wrapper.include("Neural nets", false, new FXLogisticCurveFitting(), new FXAutocoding(), new FXDeepNet());
    wrapper.include("Bayes nets", false, new FXBayesianArtShow(), new FXBayesianDogBarking(), new FXProbabilityAcquisition(), new FXCoinModeling(), new FXParentsParty(), new FXBayesianModelComparison(), new FXBayesianModelSearch());
    wrapper.include("Miscellaneous", false, new FXWebDemonstrations());
    }
    
/**
 * Starts the JavaFX runtime, which instantiates this class and calls start with the primary stage.
 */
public static void main(String[] args)
    {
    launch(DemonstrationsForWeb.class, args);
    }
}
