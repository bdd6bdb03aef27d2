package galdelin.applications;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import galdelin.controller.EvolverController;
import galdelin.model.ParameterStore;
import galdelin.view.ExecutionPanel;
import galdelin.view.MainLoopMenu;
import galdelin.view.MainLoopScrollPane;
import galdelin.view.SpeakerGraphMenu;
import galdelin.view.SpeakerGraphSplitPane;
import galdelin.view.UtteranceMenu;
import galdelin.view.UtteranceScrollPane;

/** GUI container for the execution panel and the panes it uses.
 * Holds the menus and tabbed panes to allow the user to enter
 * the simulation parameters for the algorithm too. 
 *
 */

public class EvolverPanel extends JPanel {
  
  private JMenuBar mEvolverMenuBar;
  private ExecutionPanel mExecutionPanel;
  
  private JSplitPane mTopLevelSplitPane;
  private SpeakerGraphSplitPane mSpeakerGraphSplitPane;
  private MainLoopScrollPane mMainLoopScrollPane;
  private UtteranceScrollPane mUtteranceScrollPane;
  private JTabbedPane mParametersTabbedPane;
  
  private ParameterStore mParameterStore;
  private EvolverController mController;
  
  /** Constructor. */
  
  public EvolverPanel(){
    super();
    
    // init() must run before the menu bar is built, because getParametersMenu hands the panes
    // created here to the submenus.
    init();
    
    setPreferredSize(new Dimension(2000,2000));
  }
  
  /** Sets up the various components of the evolver panel.
   */
  
  private void init(){
    setLayout(new BorderLayout());    
    // This must come first. It creates the speaker graph, main loop and utterance panes that
    // ParameterStore and the controller read on the next lines, which would otherwise get null.
    mParametersTabbedPane = getParametersTabbedPane();
    
    mParameterStore = new ParameterStore(mMainLoopScrollPane,mUtteranceScrollPane);
    // The controller is built without an owner frame, so its error dialogs get a null owner.
    mController = new EvolverController(mParameterStore,mSpeakerGraphSplitPane.getSpeakerGraph());
    mExecutionPanel = new ExecutionPanel(mController);
    
    mTopLevelSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,true,mExecutionPanel,mParametersTabbedPane);
    mTopLevelSplitPane.setOneTouchExpandable(true);
    // Initial divider position in pixels, measured from the left edge, giving the execution panel
    // the left 520.
    mTopLevelSplitPane.setDividerLocation(520);
    
    add(mTopLevelSplitPane,BorderLayout.CENTER);
  }
  
  /** Builds a new menu bar dedicated exclusively to work with
   * the Evolver Panel each time it is called.
   */
   
  JMenuBar getEvolverMenuBar(){
    JMenuBar menuBar = new JMenuBar();
    menuBar.add(getFileMenu());
    menuBar.add(getParametersMenu());
    return menuBar;
  }
  
  /** Builds and sets up the tabbed pane that displays all of the windows
   * that hold the system parameters a user can set.
   */
  
  private JTabbedPane getParametersTabbedPane(){
    JTabbedPane tabbedPane = new JTabbedPane();
    
    mSpeakerGraphSplitPane = new SpeakerGraphSplitPane();
    mMainLoopScrollPane = new MainLoopScrollPane();
    mUtteranceScrollPane = new UtteranceScrollPane();
    
    tabbedPane.add("Speaker Graph",mSpeakerGraphSplitPane);
    tabbedPane.add("Main Loop Preferences",mMainLoopScrollPane);
    tabbedPane.add("Utterance Preferences",mUtteranceScrollPane);
    
    return tabbedPane;
  }

  /** Builds and returns the File submenu. */
  
  private JMenu getFileMenu(){
    JMenu menu = new JMenu("File");
    
    JMenuItem newItem;
    JMenuItem openItem;
    JMenuItem saveItem;
    
    newItem = new JMenuItem("New Speaker Graph");
    openItem = new JMenuItem("Open Speaker Graph");
    saveItem = new JMenuItem("Save Speaker Graph");
    
    // The speaker graph file actions are shown but disabled. No listeners are attached to them.
    newItem.setEnabled(false);
    openItem.setEnabled(false);
    saveItem.setEnabled(false);
    
    menu.add(newItem);
    menu.add(openItem);
    menu.add(saveItem);
    
    return menu;
  }

  /** Builds and returns the Parameters submenu. */
  
  private JMenu getParametersMenu(){
    JMenu menu = new JMenu("Parameters");
    
    JMenu graphSubmenu;
    JMenuItem mainLoopSubmenu; 
    JMenuItem utteranceSubmenu;
    
    graphSubmenu = new SpeakerGraphMenu(mSpeakerGraphSplitPane);
    
    mainLoopSubmenu = new MainLoopMenu(mMainLoopScrollPane);
    utteranceSubmenu = new UtteranceMenu(mUtteranceScrollPane);
    
    graphSubmenu.setEnabled(true);
    mainLoopSubmenu.setEnabled(true);
    utteranceSubmenu.setEnabled(true);
    
    menu.add(graphSubmenu);
    menu.add(mainLoopSubmenu);
    menu.add(utteranceSubmenu);

    return menu;
  }

}
