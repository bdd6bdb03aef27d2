package galdelin;

import galdelin.model.MeaningsRepository;
import galdelin.view.EvolverView;

/**
 * This class merely starts up a LanguageEvolver setup by bringing up an
 * EvolverView window.
 *
 */

public class LanguageEvolverMain {
  
  /**
   * Standalone entry point. LanguageLearningApplication repeats the same MeaningsRepository.init()
   * step before building its own panel.
   */
  public static void main(String argv[]){
    
    //First, we initiate the MeaningsRepository class because it is used
    //by many of the other GUI pieces.  It does not need to be instantiated
    //by itself, but rather it needs to run through its static init method.
    MeaningsRepository.init();
    
    EvolverView view;
    view = new EvolverView();
    view.show();
  }
  
}
