package galdelin.controller;

import javax.swing.JFrame;

import galdelin.model.Meaning;
import galdelin.model.MeaningsRepository;
import galdelin.model.ParameterStore;
import galdelin.model.Speaker;
import galdelin.model.SpeakerGraph;
import galdelin.model.Utterance;
import galdelin.view.ErrorDialog;
import galdelin.view.ResultsView;

/** This class grants access to and controls the data of all
 * of the other classes in this program. It is the 'control'
 * feature of the MVC architecture.
 *
 */

public class EvolverController {
  
  //Variables used locally
  private ParameterStore mParameterStore;
  private SpeakerGraph mSpeakerGraph;
  private ResultsView mResultsView;
  private double [][] mData;
  private int mGenerations;
  private int mLifespan;
  private int mDSample;
  private double mPNoise;
  private double mPInvention;
  private JFrame mOwnerFrame;
  private Simulator mSimulator;
  
  /** Inner class Simulator.
   * This class is an extension of Thread, and is the one that actually
   * performs the number crunching of the algorithm in a multithreaded
   * environment. It begins the simulation and runs it until it's ended
   * by the user or it completes its allotted time.
   */
  
  private class Simulator extends Thread {
    /**
     * Only used to clear grammars at the start. The loop reads the outer mSpeakerGraph, and
     * beginSimulation passes that same graph here.
     */
    private SpeakerGraph speakerGraph;
    private volatile boolean mHalt;
    private volatile boolean mTogglePause;
    private volatile boolean mStep;
    
    /** Constructor. */
    
    public Simulator(SpeakerGraph speakerGraph){
      this.speakerGraph = speakerGraph;
      mHalt = false;
      mTogglePause = false;
    }
    
    /** Notifies inner class variables that the algorithm needs to end. */
    
    public void askHalt(){ mHalt = true; }
    
    /** Notifies inner class variables that the algorithm needs to advance one step. */
    
    public void askStep(){ mStep = mTogglePause = true; }
    
    /** Notifies inner class variables that the algorithm pause state needs to switch. */
    
    public void togglePause(){ mTogglePause = !mTogglePause; }
    
    /** Run method of a Thread. */
    
    public void run(){
      Speaker hearer;
      Speaker speaker;
      Meaning meaning;
      Utterance utter;
      int count = 0, index = 0;
      
      // Every grammar is cleared once per run. Each generation then also clears the grammar of the
      // first hearer it picks.
      speakerGraph.clearAllGrammars();
      
      for (int i = 0; i < mGenerations; i++){
        hearer = mSpeakerGraph.getRandomSpeaker();
        hearer.clearGrammar();
        
        for (int j = 1; j <= mLifespan; j++){
          // Halt is checked once per utterance. The wait below ends on halt or on a step request,
          // and askStep also sets the pause flag, so the run stays paused after that single step.
          if (mHalt) return;
          while (mTogglePause && !mStep && !mHalt) Thread.yield();
          mStep = false;
          
          speaker = mSpeakerGraph.getRandomNeighbor(hearer);
          meaning = MeaningsRepository.getRandomMeaning();
          //Each instance is either noise, plain, or invention.
          if (Math.random() < mPNoise){
            // Noise: the hearer learns a random utterance paired with this meaning, regardless of
            // what the speaker knows.
            hearer.induce(Utterance.getRandomUtterance(),meaning);
          } else {
            utter = speaker.composeSentence(meaning);
            if (utter != null) {
              hearer.induce(utter,meaning);
            } else {
              // Invention is only tried when the speaker cannot express the meaning. Both sides
              // induce it, so the speaker keeps its invention too.
              if (Math.random() < mPInvention){
                utter = speaker.inventSentence(meaning);
                if (utter !=null){
                  hearer.induce(utter,meaning);
                  speaker.induce(utter,meaning);
                }
              }
            }
          }
          
          // Every mDSample-th iteration fills the next slot from index 1. With 1000 iterations and
          // mDSample 8, index ends at 125, the last slot of the 126-long arrays.
          count++;
          count %= mDSample;
          if (count == 0){
            index++;
            mData[0][index] = mSpeakerGraph.getAvgMeanings();
            mData[1][index] = mSpeakerGraph.getAvgSize();
            mData[2][index] = mSpeakerGraph.getAvgCoverage();
            mResultsView.repaint();
            Thread.yield();
          }
          // The speaker becomes the next hearer, so learning walks along neighbor links instead of
          // restarting at random.
          hearer = speaker;
        }
      }
    }
  }
  
  /** Constructor. */
  
  public EvolverController(ParameterStore parameterStore, SpeakerGraph speakerGraph, JFrame ownerFrame){
    mParameterStore = parameterStore;
    mSpeakerGraph = speakerGraph;
    mOwnerFrame = ownerFrame;
  }
  
  /** Constructor. */
  
  public EvolverController(ParameterStore parameterStore, SpeakerGraph speakerGraph){
    mParameterStore = parameterStore;
    mSpeakerGraph = speakerGraph;
  }
  
  /** Starts this class' simulator and performs some
   * data cleanup as well as ensuring the speaker graph
   * is formatted properly.
   */
  
  public void beginSimulation(ResultsView inResultsView){
    if (mSimulator != null && mSimulator.isAlive()) {
      endSimulation();
      while (mSimulator.isAlive()){};
    }
    
    // Values are read from the panes before validation. Any problem has already been shown in a
    // dialog, so this only returns.
    mParameterStore.setNewParameters();
    if (!mParameterStore.checkParameters()) return;
    
    if (!mSpeakerGraph.isOkay()){      
      ErrorDialog errorDialog = new ErrorDialog(mOwnerFrame,
          new String [] {"SpeakerGraph is not",
          "correctly formatted!",
          "Make sure you have",
          "speakers, and each has",
          "at least 1 neighbor."},true);
      errorDialog.show();      
      return;
    }
    
    // Must be set before initSimulation, which hands the results view the sample rate and data
    // arrays.
    mResultsView = inResultsView;
    initSimulation();
    // initSimulation fills every slot with -1. Slot 0 becomes the starting point of 0 before the
    // thread writes from slot 1.
    mData[0][0] = mData[1][0] = mData[2][0] = (double) 0;
    
    mSimulator = new Simulator(mSpeakerGraph);
    mSimulator.start();
  }  
  
  /** Sets up the values necessary to run the simulation for the first time. */
  
  private void initSimulation(){
    int tempIter, iterations;
    
    mPNoise = mParameterStore.getPNoise();
    mPInvention = mParameterStore.getPInvention();    
    mGenerations = mParameterStore.getNumGenerations();
    mLifespan = mParameterStore.getGenerationLength();
    
    iterations = mGenerations * mLifespan;
    tempIter = iterations;
    
    //If the user runs the simulation
    //for more than 200 times, keep cutting the
    //number in half until they run the simulation
    //less than 200 times.
    mDSample = 1;
    // Halve until at most 200. For example, 10 generations of 100 give 1000, then 500, 250, 125,
    // so mDSample is 8 and the arrays hold 1000/8 + 1 = 126 values.
    while (tempIter > 200){
      tempIter /= 2;
      mDSample *= 2;
    }
    mData = new double [3][iterations/mDSample + 1];
    
    for (int i = 0; i < 3; i++)
      for (int j = 0; j < mData[0].length; j++)
        mData[i][j] = (double) -1;
    
    mResultsView.setDSample(mDSample);
    mResultsView.initSimulationData(mData,iterations);
  }
  
  /** Ends the simulation prematurely. */
  
  public void endSimulation(){
    if (mSimulator.isAlive())
      mSimulator.askHalt();
  }
  
  /** Tells the simulator thread to pause or resume. */
  
  public void pauseSimulation() {
    if (mSimulator.isAlive())
      mSimulator.togglePause();
  }
  
  /** Tells the simulator thread to step ahead one iteration. */
  
  public void stepSimulation() {
    if (mSimulator.isAlive())
      mSimulator.askStep();
  }
  
}
