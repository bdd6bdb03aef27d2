package galdelin.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

import galdelin.model.Speaker;
import galdelin.model.SpeakerGraph;
import galdelin.view.graphics.ClearGraphic;
import galdelin.view.graphics.ConnectSpeakersGraphic;
import galdelin.view.graphics.CursorGraphic;
import galdelin.view.graphics.DeleteSpeakerGraphic;
import galdelin.view.graphics.DisconnectSpeakersGraphic;
import galdelin.view.graphics.EvolverGraphic;
import galdelin.view.graphics.SpeakerGraphic;

/**
 * Vertical split: the upper part edits the speaker graph through a mode toolbar, and the lower
 * part shows read-only grammar text passed to displayGrammar.
 */
public class SpeakerGraphSplitPane
  extends JSplitPane
  implements SpeakerGraphView
{

  /*********************************************************************
  *                                                                    *
  * Definition of public constants                                     *
  *                                                                    *
  *********************************************************************/
  
  
  public static final int MOVE       = 29;
  /**
   * Together with MOVE, these are the mode values stored in mMode and returned by getMode, and
   * each toolbar button sets one of them. Keep them distinct from each other.
   */
  public static final int ADD        = 30;
  public static final int DELETE     = 31;
  public static final int CONNECT    = 32;
  public static final int DISCONNECT = 33;



  /*********************************************************************
  *                                                                    *
  * Definition of private fields                                       *
  *                                                                    *
  *********************************************************************/
  
    
  // Variable denoting the current mode

  private int mMode;


  // The speaker graph associated to this speaker graph view

  private SpeakerGraph mSpeakerGraph;


  // The top component of this split pane that contains the graph panel
  // and a toolbar with cursor setting buttons.

  private JScrollPane mSpeakerGraphEditScrollPane;
  private JToolBar    mSpeakerGraphToolBar;
  
  
  // Custom cursors

  private Cursor mMoveCursor;
  /**
   * These cursors, like mMoveCursor, are built once by initCursors in the constructor. The toolbar
   * buttons only swap them onto the speaker graph.
   */
  private Cursor mAddCursor;
  private Cursor mDeleteCursor;
  private Cursor mConnectCursor;
  private Cursor mDisconnectCursor;
  
  
  // The bottem component of this split pane that allows the display of
  // the grammar corresponding to the speaker graph in one of the
  // supported grammar representation formats.
  
  private JScrollPane mGrammarScrollPane;
  /**
   * Assigned as a side effect of getGrammarScrollPane; displayGrammar writes here.
   */
  private JTextArea   mGrammarTextArea;


  /*********************************************************************
  *                                                                    *
  * Definition of constructors                                         *
  *                                                                    *
  *********************************************************************/



  public SpeakerGraphSplitPane() 
  {
    // Call the super contructor
    
    super(JSplitPane.VERTICAL_SPLIT, true);


    // Initialise the different cursors.
    
    initCursors();
    

    // Add the top component which contains the speaker graph panel

    setTopComponent(getEditPanel());


    // Add the bottom component which will coontain the grammar of the
    // speaker graph

    mGrammarScrollPane = getGrammarScrollPane();
    setBottomComponent(mGrammarScrollPane);


    setOneTouchExpandable(true);
    // 440 pixels from the top, which is 20 more than the 420-pixel preferred height of the edit
    // container.
    setDividerLocation(440);
  }



  /*********************************************************************
  *                                                                    *
  * Implementation of public methods                                   *
  *                                                                    *
  *********************************************************************/
  
  
  /**
   * Method that allows the display of the grammar of the speaker graph.
   */    
   
  public void displayGrammar(String inString) 
  {
  
    // Replaces the whole text. mGrammarTextArea exists once the constructor has run.
    mGrammarTextArea.setText(inString); 
  }

  
  
  /*********************************************************************
  *                                                                    *
  * Definition of public methods                                       *
  *                                                                    *
  *********************************************************************/
  
  
  /**
   * Panel for allowing editing of the speaker graph
   */
   
  public JPanel getEditPanel()
  {
    // Each call builds a new toolbar, scroll pane and SpeakerGraph and overwrites the matching
    // fields. The constructor makes the one call whose panel is shown.
    JPanel speakerGraphViewPanel = new JPanel();

    mSpeakerGraphToolBar =getSpeakerGraphToolBar();
    mSpeakerGraphEditScrollPane = getSpeakerGraphEditScrollPane();


    // Set the speakerGraphViewPanel layout manager to BorderLayout
     
    speakerGraphViewPanel.setLayout(new BorderLayout());


    // Add a toolbar with buttons to change the cursors.

    speakerGraphViewPanel.add(mSpeakerGraphToolBar, BorderLayout.WEST);


    // Add the scroll pane with the speaker graph panel.

    speakerGraphViewPanel.add(mSpeakerGraphEditScrollPane, BorderLayout.CENTER);


    return speakerGraphViewPanel;
  }


  
  /**
   * Construct and return a titled grammar view panel.
   */
   
  public JPanel getGrammarViewPanel() 
  {
    JPanel grammarViewPanel = new JPanel();
    grammarViewPanel.setBorder(
      BorderFactory.createTitledBorder("GrammarViewPanel"));
    
    
    return grammarViewPanel;
  }



 /*********************************************************************
  *                                                                    *
  * Implementation of public methods defined by the SpeakerGraphView   *
  * interface                                                          *
  *                                                                    *
  *********************************************************************/



  public int getMode() 
  {          
    // MOVE until a toolbar button picks another mode. The clear button leaves it unchanged.
    return mMode;
  }



  /*********************************************************************
  *                                                                    *
  * Implementation of public methods                                   *
  *                                                                    *
  *********************************************************************/
  
  
  /**
   * Public method that allows an external entity to create a speaker graph
   * by means of the following textual representation:
   *
   * Speaker <x-position> <y-position>
   * Connection <ind> <ind>
   *
   */
   
  public void loadSpeakerGraph(String graphString)
  {
    // Initialise a string tokenizer to parse the graphString line per line.
    
    StringTokenizer graphTokenizer =
      new StringTokenizer(graphString, "\n");
      
      
    // Initialise the vector of speakers.
    
    Vector speakerVector     = new Vector();
    Vector directLinkVector  = new Vector();
    
    
    // Clear the speaker graph
    
    mSpeakerGraph.clearSpeakers();
    
  
    // Ok, we have the document, lets loop the lines
  
    while(graphTokenizer.hasMoreTokens())
    {
  
      // Get the nextline
      
      String nextLine = graphTokenizer.nextToken();
      
      
      // Initialize a tokenizer for the line.
      
      StringTokenizer lineTokenizer =
        new StringTokenizer(nextLine);
        
        
      // Parse the next line and construct the appropriate data structure
      
      
      // We check whether we have anything on this line. If not, we
      // assume this is an empty line and skip.
      
      if (!lineTokenizer.hasMoreTokens())
      {
        // Blank lines yield no tokens. So do lines holding only '\r' from CRLF text, because the
        // default delimiters include space, tab and '\r'.
        continue;
      }
      
      
      // Get the first token and check whether we are looking at a Speaker
      // or a connection line.
      
      String firstToken = lineTokenizer.nextToken();
      
      
      // Parse speaker.
      
      if (firstToken.equals("Speaker"))
      {
        // A missing coordinate throws NoSuchElementException and a non-integer one throws
        // NumberFormatException. Either leaves the graph holding only the lines read so far, since
        // it was cleared first. Tokens after the second number are ignored.
        int xloc = Integer.parseInt(lineTokenizer.nextToken());
        int yloc = Integer.parseInt(lineTokenizer.nextToken());
        
        Speaker newSpeaker =
          new Speaker(new Point(xloc, yloc), this, mSpeakerGraph);

        // A speaker's index is the count of Speaker lines before it, starting from 0: the third
        // Speaker line is index 2.
        speakerVector.add(newSpeaker);
        
        mSpeakerGraph.addSpeaker(newSpeaker);
      }
      
      
      // Parse connection.
      
      else if (firstToken.equals("Connection"))
      {
        // Lines starting with any other word are skipped without error.
        int firstIndex  = Integer.parseInt(lineTokenizer.nextToken());
        int secondIndex = Integer.parseInt(lineTokenizer.nextToken());
        
        // Both indices must name Speaker lines above this one. "Connection 0 2" needs at least
        // three earlier Speaker lines, otherwise Vector.get throws ArrayIndexOutOfBoundsException.
        mSpeakerGraph.addConnection(
          (Speaker)speakerVector.get(firstIndex),
          (Speaker)speakerVector.get(secondIndex));
      }
    }
  }



  /*********************************************************************
  *                                                                    *
  * Definition of private methods                                      *
  *                                                                    *
  *********************************************************************/


  // Initialise the different cursors.
  

  private void initCursors()
  {
    // First the move cursor.
    
    initMoveCursor();
    initAddCursor();
    initDeleteCursor();
    initConnectCursor();
    initDisconnectCursor();
  }
  
  
  /**
   * All five cursor builders share one pattern: draw a graphic into a 50x50 image and turn it into
   * a cursor. The toolkit may scale the image to the platform's cursor size. The hotspot is given
   * in image pixels and must lie inside the image.
   */
  private void initMoveCursor()
  {
    // TYPE_4BYTE_ABGR starts with every pixel fully transparent, so only what the graphic paints
    // appears in the cursor.
    BufferedImage customCursorImage =
      new BufferedImage(50, 50, BufferedImage.TYPE_4BYTE_ABGR);
                        
    Graphics2D g = customCursorImage.createGraphics();
  
    
    EvolverGraphic graphic;
    graphic = new CursorGraphic();
    graphic.paintComponent(g);
    
    // Hotspot (6,6) is the pixel that marks the click point; the other four cursors use (12,12).
    mMoveCursor =
      Toolkit.getDefaultToolkit().
        createCustomCursor(customCursorImage, new Point(6,6), "move");
  }
  
  
  private void initAddCursor()
  {
    BufferedImage customCursorImage =
      new BufferedImage(50, 50, BufferedImage.TYPE_4BYTE_ABGR);
                        
    Graphics2D g = customCursorImage.createGraphics();
  
  
    EvolverGraphic graphic;
    graphic = new SpeakerGraphic();
    graphic.paintComponent(g);
    
    mAddCursor =
      Toolkit.getDefaultToolkit().
        createCustomCursor(customCursorImage, new Point(12,12), "add");
  }
  
  
  private void initDeleteCursor()
  {
    BufferedImage customCursorImage =
      new BufferedImage(50, 50, BufferedImage.TYPE_4BYTE_ABGR);
                        
    Graphics2D g = customCursorImage.createGraphics();
  
    
    EvolverGraphic graphic;
    graphic = new DeleteSpeakerGraphic();
    graphic.paintComponent(g);
    
    mDeleteCursor =
      Toolkit.getDefaultToolkit().
        createCustomCursor(customCursorImage, new Point(12,12), "delete");
  }
  
  
  private void initConnectCursor()
  {
    BufferedImage customCursorImage =
      new BufferedImage(50, 50, BufferedImage.TYPE_4BYTE_ABGR);
                        
    Graphics2D g = customCursorImage.createGraphics();
  
    
    EvolverGraphic graphic;
    graphic = new ConnectSpeakersGraphic();
    graphic.paintComponent(g);
    
    mConnectCursor =
      Toolkit.getDefaultToolkit().
        createCustomCursor(customCursorImage, new Point(12,12), "connect");
  }


  private void initDisconnectCursor()
  {
    BufferedImage customCursorImage =
      new BufferedImage(50, 50, BufferedImage.TYPE_4BYTE_ABGR);
                        
    Graphics2D g = customCursorImage.createGraphics();
  
    
    EvolverGraphic graphic;
    graphic = new DisconnectSpeakersGraphic();
    graphic.paintComponent(g);
    
    mDisconnectCursor =
      Toolkit.getDefaultToolkit().
        createCustomCursor(customCursorImage, new Point(12,12), "disconnect");
  }


  /**
   * Construct and return the speaker graph tool bar.
   */

  private JToolBar getSpeakerGraphToolBar() 
  {
    // Vertical, and placed on the WEST side by getEditPanel. Buttons appear top to bottom in the
    // order they are added.
    JToolBar toolBar = new JToolBar(JToolBar.VERTICAL);

    toolBar.add(getMoveButton());
    toolBar.add(getAddButton());
    toolBar.add(getDeleteButton());
    toolBar.add(getConnectButton());
    toolBar.add(getDisconnectButton());
    toolBar.add(getClearButton());

    return toolBar;
  }


  private JButton getMoveButton() 
  {
    SpeakerToolBarButton button = new SpeakerToolBarButton();
    button.setIcon(new CursorGraphic());
    button.setToolTipText("Move an existing speaker");
    

    button.addActionListener(new ActionListener() 
    {   
      public void actionPerformed(ActionEvent e) 
      {
        // The listener is registered on this button only, so this check holds for every event it
        // gets. The other buttons repeat the same pattern.
        if (e.getSource() == button) 
        {
          // Set on the speaker graph rather than the frame, so the mode cursor shows only while
          // the pointer is over the graph.
          mSpeakerGraph.setCursor(mMoveCursor);
          mMode = MOVE;
        }
      }
    });


    return button;
  }
  
  
  private JButton getAddButton() 
  {
    SpeakerToolBarButton button = new SpeakerToolBarButton();
    button.setIcon(new SpeakerGraphic());
    button.setToolTipText("Add a new speaker");
    

    button.addActionListener(new ActionListener() 
    {   
      public void actionPerformed(ActionEvent e) 
      {
        if (e.getSource() == button) 
        {
          mSpeakerGraph.setCursor(mAddCursor);
          mMode = ADD;
        }
      }
    });


    return button;
  }
  
  
  private JButton getDeleteButton() 
  {
    SpeakerToolBarButton button = new SpeakerToolBarButton();
    button.setIcon(new DeleteSpeakerGraphic());
    button.setToolTipText("Delete an existing speaker");
    

    button.addActionListener(new ActionListener() 
    {   
      public void actionPerformed(ActionEvent e) 
      {
        if (e.getSource() == button) 
        {
          mSpeakerGraph.setCursor(mDeleteCursor);
          mMode = DELETE;
        }
      }
    });


    return button;
  }
  
  
  private JButton getConnectButton() 
  {
    SpeakerToolBarButton button = new SpeakerToolBarButton();
    button.setIcon(new ConnectSpeakersGraphic());
    button.setToolTipText("Connect two speakers");
    

    button.addActionListener(new ActionListener() 
    {   
      public void actionPerformed(ActionEvent e) 
      {
        if (e.getSource() == button) 
        {
          mSpeakerGraph.setCursor(mConnectCursor);
          mMode = CONNECT;
        }
      }
    });


    return button;
  }
  

  private JButton getDisconnectButton() 
  {
    SpeakerToolBarButton button = new SpeakerToolBarButton();
    button.setIcon(new DisconnectSpeakersGraphic());
    button.setToolTipText("Disconnect two speakers");
    

    button.addActionListener(new ActionListener() 
    {   
      public void actionPerformed(ActionEvent e) 
      {
        if (e.getSource() == button) 
        {
          mSpeakerGraph.setCursor(mDisconnectCursor);
          mMode = DISCONNECT;
        }
      }
    });


    return button;
  }


  /**
   * Construct and return the clear speaker graph button.
   */
   

  private JButton getClearButton()
  {
    SpeakerToolBarButton button = new SpeakerToolBarButton();
    button.setIcon(new ClearGraphic());
    button.setToolTipText("Clear speaker graph");
    

    button.addActionListener(new ActionListener() 
    {   
      public void actionPerformed(ActionEvent e) 
      {
        if (e.getSource() == button) 
        {
          // Removes speakers only; the mode and cursor stay as they were.
          mSpeakerGraph.clearSpeakers();
        }
      }
    });


    return button;
  }


  /**
   * Construct and return the scrollPane in which the grammar can be 
   * viewed.
   */
   

  private JScrollPane getGrammarScrollPane() 
  {
    // Assigning the field here is what lets displayGrammar work after construction.
    mGrammarTextArea = getGrammarTextArea();
    JScrollPane scrollPane = new JScrollPane(mGrammarTextArea);
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

    
    return scrollPane;
  }
   

  /**
   * Construct the grammar text area.
   */
   

  private JTextArea getGrammarTextArea() 
  {
    JTextArea text = new JTextArea();
    // Read-only, but the text can still be selected and copied.
    text.setEditable(false);
    
    
    return text;
  }


  /**
   * Method that allows the creation of a scroll pane for the diagram
   * panel.  The panel within this scroll pane is to contain the diagrams
   */
  
  private JScrollPane getSpeakerGraphEditScrollPane() 
  {
    // getSpeakerGraphEditPanel creates mSpeakerGraph, so getSpeakerGraph and loadSpeakerGraph
    // depend on this call having run.
    JScrollPane scrollPane = new JScrollPane(getSpeakerGraphEditPanel());
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

    return scrollPane;
  }
  
  
  /**
   * Method that allows the creation of the panel in which the diagrams
   * are to be displayed.
   */
   
  private JPanel getSpeakerGraphEditPanel()
  {
    // Create the container panel for the sheet panel to allow
    // the sheet panel to be centered within the scrollPane even
    // when the size of the scrollPane is larger than the size of the
    // sheet panel.
    
    JPanel containerPanel = new JPanel();
    // 420 is the 400-pixel sheet plus 20. The GridBag layout lets the container grow with the
    // scroll pane.
    containerPanel.setPreferredSize(new Dimension(420, 420));
    
    
    // Create a grid bag layout for this container panel
    
    GridBagLayout gbl = getContainerPanelLayout(containerPanel);
    containerPanel.setLayout(gbl);
    
    
    // Create the speaker graph panel
    
    JPanel sheetPanel = new JPanel();
    sheetPanel.setPreferredSize(new Dimension(400, 400));

    // Null layout, so the setBounds below places the graph exactly. At (20,20) with size 360 it
    // leaves a 20-pixel white margin on every side of the 400-pixel sheet (20 + 360 + 20).
    sheetPanel.setLayout(null);
    sheetPanel.setBackground(Color.white);
  
  
    // Create the speaker graph
  
    mSpeakerGraph = new SpeakerGraph(this);
    mSpeakerGraph.setBounds(20, 20, 360, 360);
    mSpeakerGraph.setBorder(BorderFactory.createLineBorder(Color.gray));
    mSpeakerGraph.setBackground(Color.white);
    // mMoveCursor exists here only because the constructor runs initCursors before building this
    // panel. If this ran earlier, setCursor(null) would make the graph inherit its parent's
    // cursor.
    mSpeakerGraph.setCursor(mMoveCursor);
    // Keeps the initial mode consistent with the cursor just set.
    mMode = MOVE;
    
    
    // Added without its own constraints, so the GridBag defaults keep the sheet at its preferred
    // 400x400 size, centred when the container is larger.
    containerPanel.add(sheetPanel);
    sheetPanel.add(mSpeakerGraph);
  
  
    return containerPanel;
  }
  
  
  private GridBagLayout getContainerPanelLayout(JPanel panel)
  {
    // Create the gridbag layout and the c0nstraints
    
    GridBagLayout gbl             = new GridBagLayout();
    GridBagConstraints gbc  = new GridBagConstraints();
    
    
    // Set the GridBag cons1traints.
    
    gbc.gridwidth  = GridBagConstraints.REMAINDER;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.ipadx              = 0;
    gbc.ipady              = 0;
    gbc.insets             = new Insets(0,0,0,0);
    gbc.anchor             = GridBagConstraints.CENTER;
    gbc.weightx    = 1.0;
    gbc.weighty    = 1.0;
    gbc.fill               = GridBagConstraints.BOTH;
  
  
    // Set the constraints for the panel
  
    gbl.setConstraints(panel, gbc);
    

    return gbl;
  }


  /**
   * Public method that returns the speaker graph.
   */

  public SpeakerGraph getSpeakerGraph()
  {
    // The graph created during construction. loadSpeakerGraph clears and refills this same
    // instance.
    return mSpeakerGraph;
  }

  
}
