/*
 * Validates and holds four simulation settings read from the utterance and main-loop panes.
 * setNewParameters pulls each value through its setter, which stores it only when in range and
 * records a validity flag. A parse failure or an out-of-range value raises an error dialog, and
 * the method stops at the first problem. Callers then query checkParameters before using the
 * getters, as the controller does, because a rejected value leaves the previously stored number in
 * place.
 */
package galdelin.model;

import javax.swing.JFrame;

import galdelin.view.ErrorDialog;
import galdelin.view.MainLoopScrollPane;
import galdelin.view.UtteranceScrollPane;

/** Holds and handles the parameter settings for the various settings of the algorithm.
 * Allows other classes to quickly and easily access these settings so they can be passed
 * into the simulator.
 *
 */

public class ParameterStore {
  
  private double pNoise;
  
  private double pInvention;
  
  private int numGenerations;
  
  private int generationLength;
  
  /**
   * Each flag reflects only the most recent set attempt for its value. All four start false, so
   * checkParameters fails until one full, successful read has happened.
   */
  private boolean noiseValid;
  
  private boolean inventionValid;
  
  private boolean generationsValid;
  
  private boolean lengthValid;
  
  private MainLoopScrollPane mMainLoop;
  
  private UtteranceScrollPane mUtterance;
  
  private JFrame mOwnerFrame;
  
  /** Constructor. */
  
  public ParameterStore(MainLoopScrollPane mainLoopScrollPane, UtteranceScrollPane utteranceScrollPane, JFrame ownerFrame){
    mMainLoop = mainLoopScrollPane;
    mUtterance = utteranceScrollPane;
    mOwnerFrame = ownerFrame;
    noiseValid = false;
    inventionValid = false;
    generationsValid = false;
    lengthValid = false;
  }
  
  /**
   * Leaves mOwnerFrame null, so every error dialog raised by an instance built this way is given a
   * null owner.
   */
  public ParameterStore(MainLoopScrollPane mainLoopScrollPane, UtteranceScrollPane utteranceScrollPane){
    mMainLoop = mainLoopScrollPane;
    mUtterance = utteranceScrollPane;
    noiseValid = false;
    inventionValid = false;
    generationsValid = false;
    lengthValid = false;
  }
  
  /** Grabs the new parameter values that have been added into its
   * various inner panels.
   */
  
  public void setNewParameters(){
    
    // Parsing happens inside the pane getters. A NumberFormatException means the text was not
    // numeric, so the flag is cleared here and the later fields are not read at all.
    try {
      setPNoise(mUtterance.getNoiseValue());
    } catch (NumberFormatException e){
      noiseValid = false;
      ErrorDialog errorDialog = new ErrorDialog(mOwnerFrame,
          new String [] {"Noise value did not",
          "parse correctly!"},true);
      errorDialog.show();
      return;
    }
    
    try {
      setPInvention(mUtterance.getInventionValue());
    } catch (NumberFormatException e){
      inventionValid = false;
      ErrorDialog errorDialog = new ErrorDialog(mOwnerFrame,
          new String [] {"Invention value did not",
          "parse correctly!"},true);
      errorDialog.show();
      return;
    }
    
    try {
      setNumGenerations(mMainLoop.getGenerationsValue());
    } catch (NumberFormatException e){
      generationsValid = false;
      ErrorDialog errorDialog = new ErrorDialog(mOwnerFrame,
          new String [] {"Number of generations",
          "did not parse correctly!",
          "",
          "Did you make sure it",
          "was an integer?"},true);
      errorDialog.show();
      return;
    }
    
    try {
      setGenerationLength(mMainLoop.getLengthValue());
    } catch (NumberFormatException e){
      lengthValid = false;
      ErrorDialog errorDialog = new ErrorDialog(mOwnerFrame,
          new String [] {"Generation length value",
          "did not parse correctly!",
          "",
          "Did you make sure it",
          "was an integer?"},true);
      errorDialog.show();
      return;
    }
    
    // Reached only when all four values parsed. Range problems are reported in this fixed order,
    // so only the first invalid value gets a dialog.
    if (noiseValid == false) {
      ErrorDialog errorDialog = new ErrorDialog(mOwnerFrame,
          new String [] {"Noise value must",
          "be in the interval [0, 1]!"},true);
      errorDialog.show();
      return;
    }
    
    if (inventionValid == false) {
      ErrorDialog errorDialog = new ErrorDialog(mOwnerFrame,
          new String [] {"Invention value must",
          "be in the interval [0, 1]!"},true);
      errorDialog.show();
      return;
    }
    
    if (generationsValid == false) {
      ErrorDialog errorDialog = new ErrorDialog(mOwnerFrame,
          new String [] {"Number of generations",
          "must be greater than zero!"},true);
      errorDialog.show();
      return;
    }
    
    if (lengthValid == false) {
      ErrorDialog errorDialog = new ErrorDialog(mOwnerFrame,
          new String [] {"Generation length value",
          "must be greater than zero!"},true);
      errorDialog.show();
      return;
    }
  }
  
  public void setPNoise(double inPNoise) {
    // The range test is written in negated form so that NaN, which fails every comparison, is
    // rejected too. For example, 1.5 or -0.1 set the flag false and keep the old pNoise.
    if (!(inPNoise <= 1.0 && inPNoise >= 0.0)){
      noiseValid = false;
      return;
    }
    pNoise = inPNoise;
    noiseValid = true;
  }
  
  public double getPNoise() {
    return pNoise;
  }
  
  public void setPInvention(double inPInvention) {
    if (!(inPInvention <= 1.0 && inPInvention >= 0.0)){
      inventionValid = false;
      return;
    }
    pInvention = inPInvention;
    inventionValid = true;
  }
  
  public double getPInvention() {
    return pInvention;
  }
  
  public void setNumGenerations(int inNumGenerations) {
    // Zero and negatives are rejected. The controller multiplies this by the generation length to
    // size its data array, so both values must be positive.
    if (inNumGenerations <= 0) {
      generationsValid = false;
      return;
    }
    numGenerations = inNumGenerations;
    generationsValid = true;
  }
  
  public int getNumGenerations() {
    return numGenerations;
  }
  
  public void setGenerationLength(int inGenerationLength) {
    if (inGenerationLength <= 0) {
      lengthValid = false;
      return;
    }
    generationLength = inGenerationLength;
    lengthValid = true;
  }
  
  public int getGenerationLength() {
    return generationLength;
  }
  
  /**
   * True only if each of the four most recent set attempts succeeded, whether they came through
   * setNewParameters or through direct setter calls.
   */
  public boolean checkParameters() {
    if (noiseValid && inventionValid && generationsValid && lengthValid) return true;
    return false;
  }
}
