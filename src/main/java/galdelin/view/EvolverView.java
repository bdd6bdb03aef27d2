/*
 * Assembles the main application window, a horizontal split with the execution panel on the left
 * and tabbed parameter editors on the right, plus File and Parameters menus. The three parameter
 * panes are created once and shared. The ParameterStore receives the main loop and utterance
 * panes, the controller receives the store and the speaker graph, and the Parameters menus act on
 * the same pane instances shown in the tabs. Closing the window ends the process.
 */
package galdelin.view;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import galdelin.controller.EvolverController;
import galdelin.model.ParameterStore;

/**
 * the topmost level of this program
 */
public class EvolverView extends JFrame
{

    private JMenuBar mEvolverMenuBar;
    private ExecutionPanel mExecutionPanel;
    private JSplitPane mTopLevelSplitPane;
    private SpeakerGraphSplitPane mSpeakerGraphSplitPane;
    private MainLoopScrollPane mMainLoopScrollPane;
    private UtteranceScrollPane mUtteranceScrollPane;
    private JTabbedPane mParametersTabbedPane;
    private ParameterStore mParameterStore;
    private EvolverController mController;
    
    public EvolverView()
    {
        super("LanguageEvolver");
        init();
    }
    
    private void init()
    {
        setSize(1100, 750);
        setResizable(true);
        // Must run before the store and controller are built, because it is what creates the three
        // panes they receive; run later, they would be handed null fields.
        mParametersTabbedPane = getParametersTabbedPane();
        mParameterStore = new ParameterStore(mMainLoopScrollPane,
                mUtteranceScrollPane, this);
        mController = new EvolverController(mParameterStore,
                mSpeakerGraphSplitPane.getSpeakerGraph(), this);
        // The execution panel gets the controller so its toolbar buttons can drive the simulation.
        mExecutionPanel = new ExecutionPanel(mController);
        mTopLevelSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                true, mExecutionPanel, mParametersTabbedPane);
        mTopLevelSplitPane.setOneTouchExpandable(true);
        // The left side starts 520 pixels wide within the 1100-pixel frame, and the one-touch
        // arrows let the user collapse either side.
        mTopLevelSplitPane.setDividerLocation(520);
        getContentPane().add(mTopLevelSplitPane);
        mEvolverMenuBar = getEvolverMenuBar();
        setJMenuBar(mEvolverMenuBar);
        incorporateWindowListener();
    }
    
    private JMenuBar getEvolverMenuBar()
    {
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(getFileMenu());
        menuBar.add(getParametersMenu());
        return menuBar;
    }
    
    private JTabbedPane getParametersTabbedPane()
    {
        JTabbedPane tabbedPane = new JTabbedPane();
        mSpeakerGraphSplitPane = new SpeakerGraphSplitPane();
        mMainLoopScrollPane = new MainLoopScrollPane();
        mUtteranceScrollPane = new UtteranceScrollPane();
        tabbedPane.add("Speaker Graph", mSpeakerGraphSplitPane);
        tabbedPane.add("Main Loop Preferences", mMainLoopScrollPane);
        tabbedPane.add("Utterance Preferences", mUtteranceScrollPane);
        return tabbedPane;
    }
    
    private JMenu getFileMenu()
    {
        JMenu menu = new JMenu("File");
        JMenuItem newItem = new JMenuItem("New Speaker Graph");
        JMenuItem openItem = new JMenuItem("Open Speaker Graph");
        JMenuItem saveItem = new JMenuItem("Save Speaker Graph");
        // All three File items are shown but disabled and have no listeners attached.
        newItem.setEnabled(false);
        openItem.setEnabled(false);
        saveItem.setEnabled(false);
        menu.add(newItem);
        menu.add(openItem);
        menu.add(saveItem);
        return menu;
    }
    
    private JMenu getParametersMenu()
    {
        JMenu menu = new JMenu("Parameters");
        // These menus receive the same pane instances placed in the tabs, so their actions change
        // the editors the user sees.
        JMenu graphSubmenu = new SpeakerGraphMenu(mSpeakerGraphSplitPane);
        JMenuItem mainLoopSubmenu = new MainLoopMenu(mMainLoopScrollPane);
        JMenuItem utteranceSubmenu = new UtteranceMenu(mUtteranceScrollPane);
        graphSubmenu.setEnabled(true);
        mainLoopSubmenu.setEnabled(true);
        utteranceSubmenu.setEnabled(true);
        menu.add(graphSubmenu);
        menu.add(mainLoopSubmenu);
        menu.add(utteranceSubmenu);
        return menu;
    }
    
    private void incorporateWindowListener()
    {
        addWindowListener(new WindowListener()
        {
            public void windowActivated(WindowEvent e) {}
            public void windowClosed(WindowEvent e) {}
            public void windowClosing(WindowEvent e)
            {
                // Closing the frame exits the JVM at once, so a running simulation ends with it.
                System.exit(0);
            }
            public void windowDeactivated(WindowEvent e) {}
            public void windowDeiconified(WindowEvent e) {}
            public void windowIconified(WindowEvent e) {}
            public void windowOpened(WindowEvent e) {}
        });
    }
    
}
