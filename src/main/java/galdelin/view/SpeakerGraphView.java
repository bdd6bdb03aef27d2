package galdelin.view;

/**
 * Implemented by SpeakerGraphSplitPane, which returns one of its MOVE to DISCONNECT constants from
 * getMode and shows displayGrammar text in its read-only lower area.
 */
public interface SpeakerGraphView
{

  /*********************************************************************
  *                                                                    *
  * Definition of public methods                                       *
  *                                                                    *
  *********************************************************************/


  /**
   * Method that allows the containing app frame to retreive the current mode.
   * This is needed by the SpeakerGraph to determine whether a click with
   * the mouse of within the SpeakerGraph panel unleashes an action or whether
   * the click can safely be ignored to give way to other mechanisms that may be
   * triggered by it.
   */
   
  public int getMode();
  
  
  /**
   * Method that allows the display of the grammar of the speaker graph.
   */
   
  public void displayGrammar(String inString);

}
