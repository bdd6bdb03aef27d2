/*
 * Builds a Swing notes browser: a split pane whose left column shows a topic-name field above a
 * viewer that changes with the chosen file, and whose right column lists directories and files,
 * each with a yellow filter field. A TopicsModel holds the current directory and file, and this
 * class observes it; each notification saves the open text note, rebuilds both tables, resizes
 * them and rebuilds the row of ancestor-directory buttons. Table selections, ancestor buttons, the
 * file chooser and renames all work by changing the model's directory or by calling
 * setCurrentFile. setCurrentFile picks a viewer from the lowercased file name: picture viewer,
 * JavaFX web view, an external command, media viewer or the text pane. Edits are saved when the
 * text pane loses focus, and leaving the topic field renames the file.
 */
package notes.applications;

import BraneVex.WFrameApplication;
import BraneVex.WFrameApplicationStartException;

import com.brataro.gui.swing.utilities.TitledJPanel;

import emacs.EmacsTextPane;

import filter.Filter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.prefs.Preferences;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import logging.Mark;

import notes.models.TopicsModel;
import notes.views.BlankPanel;
import notes.views.DirectoriesTable;
import notes.views.TopicsTable;

import views.FramingPanel;
import views.PictureViewer;
import views.RepairedGridLayout;

/**
 * Widgets are created on first use by their getters and cached in the fields below, so the getters
 * can be called in any order. Two inner listeners call a getter for the table they are attached to
 * from their constructors; this works because each table field is assigned before its listener is
 * built.
 */
public class NotesApplication
    extends WFrameApplication
    implements Observer, PropertyChangeListener
{

    /**
     * Preferences key under which update stores each new directory; it stays null until
     * setSubclassKey is called, and while it is null nothing is stored.
     */
    private String subclassKey;

    private JPanel view; 
    private EmacsTextPane textField;
    private JScrollPane textScroller;
    private TopicsTable topicsTable;
    private JScrollPane topicsScroller;
    private DirectoriesTable directoriesTable;
    private JScrollPane directoriesScroller;
    private TitledJPanel directoriesPanel;
    private TitledJPanel topicsPanel;
    private JTextField topicField;
    private JPanel entryColumn;

    private BlankPanel blankPanel;
    private PictureViewer pictureViewer;

    private JButton pageViewer;
    private WebView  browserPanel;
    private WebEngine webEngine;
    private JFXPanel jfxPanel;


    private TitledJPanel selectionColumn;
    private JSplitPane innerView;
    private TopicsModel topicsModel;

    private TopicsListener topicsListener;
    private DirectoriesListener directoriesListener;

    private JButton createFileButton;
    private JButton saveButton;
    private JButton deleteButton;

    /**
     * Tracks whether the split pane is collapsed to the text side; the button shows ">" when it is
     * not and "<" when it is.
     */
    private boolean showTextOnly = false;
    protected JButton showTextOnlyButton = new JButton(">");
    
    private JPanel controlBar;

    protected JPanel actionBar;
    
    private JPanel pageControlBar;
    
    private JPanel ancestorBar;

    /**
     * Pairs each ancestor button with its directory so AncestorListener can find the directory by
     * button identity; update clears the list and refills it along with the buttons.
     */
    private ArrayList<DiscoveryClass> discoveryClasses = new ArrayList<DiscoveryClass>();

    private ButtonListener buttonListener;
    private AncestorListener ancestorListener;

    /**
     * Cached by getPreferences; it stays null if the lookup throws.
     */
    Preferences preferences;
    
    private FramingPanel movieViewerPanel;
    
    public void resetMovieViewerPanel() {
	this.getMovieViewerPanel().removeAll();

    }

    /**
     * Built on first call with a yellow opaque background and a BorderLayout so a single child can
     * fill it.
     */
    public FramingPanel getMovieViewerPanel() {
	if (movieViewerPanel == null) {
	    movieViewerPanel = new FramingPanel();
	    movieViewerPanel.setBackground(Color.YELLOW);
	    movieViewerPanel.setOpaque(true);
	    movieViewerPanel.setLayout(new BorderLayout());
	}
	return movieViewerPanel;
    }
        
    private FramingPanel framingPanel;

    /**
     * The framing panel is built around the shared media viewer from getMediaViewer, so the video
     * branch of setCurrentFile plays into the panel it shows.
     */
    public FramingPanel getFramingPanel() {
	if (framingPanel == null) {
	    framingPanel = new FramingPanel(this.getMediaViewer());
	}
	return framingPanel;
    }

    private WMediaViewer mediaViewer;

    public WMediaViewer getMediaViewer() {
	if (mediaViewer == null) {
	    mediaViewer = new WMediaViewer();
	}
	return mediaViewer;
    }


    @Override
    public JPanel getControlBar() {
	// Zero rows and one column lets the grid hold as many stacked bars as are added; only the
	// action bar is added here.
	if (controlBar == null) {
	    controlBar = new JPanel();
	    controlBar.setLayout(new RepairedGridLayout(0,1));
	    controlBar.add(this.getActionBar());
	}
	return controlBar;
    }

    /**
     * All of these buttons send their events to the one ButtonListener, which tells them apart by
     * source. showTextOnlyButton gets that listener in start, not here.
     */
    public JPanel getActionBar() {
	if (actionBar == null) {
	    actionBar = new JPanel();
	    actionBar.setLayout(new RepairedGridLayout(1,0));
	    actionBar.add(this.getSaveButton());
	    actionBar.add(this.getCreateFileButton());
	    actionBar.add(this.getDeleteButton());
	    actionBar.add(this.getRenameCategoryButton());
	    actionBar.add(getChooserButton());
	    actionBar.add(getRefreshButton());
	    actionBar.add(showTextOnlyButton);
	}
	return actionBar;
    }

    /**
     * The placeholder button is only seen until the first update replaces the bar's contents with
     * one button per ancestor directory.
     */
    public JPanel getAncestorBar() {
	if (ancestorBar == null) {
	    ancestorBar = new JPanel();
	    ancestorBar.setLayout(new RepairedGridLayout(1,0));
	    ancestorBar.add(new JButton("Hello world"));
	}
	return ancestorBar;
    }

    public JButton getDeleteButton() {
	if (deleteButton == null) {
	    deleteButton = new JButton("Delete note");
	    deleteButton.addActionListener(getButtonListener());
	}
	return deleteButton;
    }

    public JButton getSaveButton() {
	if (saveButton == null) {
	    saveButton = new JButton("Save note");
	    saveButton.addActionListener(getButtonListener());
	}
	return saveButton;
    }

    private JButton renameFileButton;
    
    public JButton getRenameFileButton() {
	if (renameFileButton == null) {
	    renameFileButton = new JButton("Rename file");
	    renameFileButton.addActionListener(getButtonListener());
	}
	return renameFileButton;
    }

    private JButton renameCategoryButton;
    
    public JButton getRenameCategoryButton() {
	if (renameCategoryButton == null) {
	    renameCategoryButton = new JButton("Rename category");
	    renameCategoryButton.addActionListener(getButtonListener());
	}
	return renameCategoryButton;
    }


    
    private JButton refreshButton;

    public JButton getRefreshButton() {
	if (refreshButton == null) {
	    refreshButton = new JButton("Refresh directory");
	    refreshButton.addActionListener(getButtonListener());
	}
	return refreshButton;
    }



    
    private JButton chooserButton;
        
    public JButton getChooserButton() {
	if (chooserButton == null) {
	    chooserButton = new JButton("Choose category");
	    chooserButton.addActionListener(getButtonListener());
	    
	}
	return chooserButton;
    }


    public JButton getCreateFileButton() {
	if (createFileButton == null) {
	    createFileButton = new JButton("Create note");
	    createFileButton.addActionListener(getButtonListener());
	}
	return createFileButton;
    }


    @Override
    public void start()
	throws WFrameApplicationStartException {

	// The directory is read from preferences under the class-name key, with "c:/" as the default
	// when no value is stored.
	try {
	    // Any failure falls back to c:/. This covers a missing remembered directory
	    // and getPreferences returning null after a failed lookup.
	    this.getTopicsModel().setCurrentDirectory(new File(this.getPreferences().get(NotesApplication.class.getName(),"c:/")));
	}
	catch (Exception e) {
	    System.err.println("Remembered directory does not exist");
	    // Both failure paths end with the model pointing at "c:/", so the code below always has a
	    // directory.
	    this.getTopicsModel().setCurrentDirectory(new File("c:/"));
	}
	// The observer is registered before changed() so that this first notification reaches update
	// and fills the tables and ancestor bar.
	this.getTopicsModel().addObserver(this);
	this.getTopicsModel().changed();
	this.showTextOnlyButton.addActionListener(this.getButtonListener());
	super.start();
    }


    @Override
    public String getNavigationBarItem() {
	return "Notes";
    }

    @Override
    public String getNavigationBarItemHelp() {
	return "Click to view notes files";
    }

    @Override
    public String getAccessType() {
	    return null;
    }

    @Override
    public void restoreTaskBarImage() {
    }

    @Override
    public void restoreTaskBarTitle() {
    }

    @Override
    public JPanel getView() {
	if (view == null) {
	    view = new JPanel();
	    view.setLayout(new BorderLayout());
	    this.getInnerView().setLeftComponent(this.getEntryColumn());
	    this.getInnerView().setRightComponent(this.getSelectionColumn());
	    this.getInnerView().setResizeWeight(.75);
	    this.getInnerView().setDividerLocation(.75);
	    view.add(this.getInnerView(), BorderLayout.CENTER);
	    view.add(this.getAncestorBar(),BorderLayout.NORTH);
	}
	return view;
    }

    public EmacsTextPane getEmacsTextPane() {
	// FileTextListener saves the current note whenever the pane loses focus.
	if (textField == null) {
	    textField = new EmacsTextPane();
	    textField.addFocusListener(new FileTextListener());
	}
	return textField;
    }

    public TopicsTable getTopicsTable() {
	if (topicsTable == null) {
	    // Choosing a row opens that file through TopicsListener, which reads column 0 of the row.
	    topicsTable = new TopicsTable();
	    topicsTable.setBackground(Color.WHITE);
	    topicsTable.setOpaque(true);    	    
	    topicsTable.getSelectionModel().addListSelectionListener(this.getTopicsListener());
	}
	return topicsTable;
    }

    public JScrollPane getTopicsScroller() {
	if (topicsScroller == null) {
	    topicsScroller = new JScrollPane(this.getTopicsTable());
	    topicsScroller.setBackground(Color.WHITE);
	    topicsScroller.setOpaque(true);    	    
	    // Stretching the table to the viewport height keeps the white background under short
	    // lists.
	    this.getTopicsTable().setFillsViewportHeight(true);
	}
	return topicsScroller;
    }

    public TitledJPanel getTopicsPanel() {
	if (topicsPanel == null) {
	    topicsPanel = new TitledJPanel("Topics");
	    // The main panel is the topics scroller with its filter field above it.
	    topicsPanel.setMainPanel(this.getTopicsScrollerWrapper());
	    topicsPanel.getTitleLabel().setFont(TopicsTable.tableFontBold);
	}
	return topicsPanel;
    }

    

    public DirectoriesTable getDirectoriesTable() {
	if (directoriesTable == null) {
	    directoriesTable = new DirectoriesTable();
	    directoriesTable.setBackground(Color.WHITE);
	    directoriesTable.setOpaque(true);    	    
	    // The listener's constructor calls getDirectoriesTable, which returns the table assigned
	    // above.
	    directoriesTable.getSelectionModel().addListSelectionListener(new DirectoriesListener());
	}
	return directoriesTable;
    }

    public JScrollPane getDirectoriesScroller() {
	if (directoriesScroller == null) {
	    directoriesScroller = new JScrollPane(this.getDirectoriesTable());
	    directoriesScroller.setBackground(Color.WHITE);
	    directoriesScroller.setOpaque(true);
	    this.getDirectoriesTable().setFillsViewportHeight(true);
	}
	return directoriesScroller;
    }

    public TitledJPanel getDirectoriesPanel() {
	if (directoriesPanel == null) {
	    directoriesPanel = new TitledJPanel("Directories");
	    directoriesPanel.getTitleLabel().setFont(TopicsTable.tableFontBold);
	    directoriesPanel.setMainPanel(this.getDirectoriesScrollerWrapper());

	}
	return directoriesPanel;
    }


    public JScrollPane getTextScroller() {
	if (textScroller == null) {
	    textScroller = new JScrollPane(this.getEmacsTextPane());
	    // swapIntoView puts this scroller back in the entry column whenever an editable file is
	    // opened.
	    textScroller.setBorder(new TitledBorder("Text"));
	    textScroller.setBackground(Color.WHITE);
	    textScroller.setOpaque(true);
	}
	return textScroller;
    }

    public JTextField getTopicField() {
	if (topicField == null) {
	    topicField = new JTextField();
	    topicField.setBorder(new TitledBorder("Topic"));
	    // TopicNameListener renames the current file, or creates one if none is open, when the
	    // field loses focus.
	    topicField.addFocusListener(new TopicNameListener());
	}
	return topicField;
    }

    /**
     * The topic field sits at the top and a viewer fills the centre; swapIntoView rebuilds this
     * column to change the viewer.
     */
    public JPanel getEntryColumn() {
	if (entryColumn == null) {
	    entryColumn = new JPanel();
	    entryColumn.setLayout(new BorderLayout());
	    entryColumn.add(this.getTopicField(),BorderLayout.NORTH);
	    entryColumn.add(this.getTextScroller(),BorderLayout.CENTER);
	}
	return entryColumn;
    }

    public PictureViewer getPictureViewer() {
	if (pictureViewer == null) {
	    pictureViewer = new PictureViewer();
	}
	return pictureViewer;
    }

    
    public BlankPanel getBlankPanel() {
	if (blankPanel == null) {
	    blankPanel = new BlankPanel();
	    blankPanel.setBackground(Color.WHITE);
	}
	return blankPanel;
    }


    public TitledJPanel getSelectionColumn() {
	if (selectionColumn == null) {
	    Mark.say("Creating selection column");
	    // BoxLayout ignores the BorderLayout constraints passed below, so only the order counts:
	    // directories above topics.
	    selectionColumn = new TitledJPanel("Select diretory or file");
	    JPanel guts = new JPanel();
	    guts.setLayout(new BoxLayout(guts,BoxLayout.Y_AXIS));
	    guts.add(this.getDirectoriesPanel(),BorderLayout.NORTH);
	    guts.add(this.getTopicsPanel(),BorderLayout.SOUTH);
	    selectionColumn.setMainPanel(guts);
	    selectionColumn.getTitleLabel().setFont(TopicsTable.tableFontBold);
	}
	return selectionColumn;
    }


    private JPanel directoriesWrapper;
    
    public JPanel getDirectoriesScrollerWrapper() {
	if (directoriesWrapper == null) {
	    directoriesWrapper = new JPanel();
	    directoriesWrapper.setLayout(new BorderLayout());
	    directoriesWrapper.add(this.getDirectoriesScroller(),BorderLayout.CENTER);
	    directoriesWrapper.add(this.getDirectoriesFilter(),BorderLayout.NORTH);
	}
	return directoriesWrapper;
    }

    private JPanel topicsWrapper = null;
    
    public JPanel getTopicsScrollerWrapper() {
	if (topicsWrapper == null) {
	    topicsWrapper = new JPanel();
	    topicsWrapper.setLayout(new BorderLayout());
	    topicsWrapper.add(this.getTopicsScroller(),BorderLayout.CENTER);
	    topicsWrapper.add(this.getTopicsFilter(),BorderLayout.NORTH);
	}
	return topicsWrapper;
    }
    
    private JTextField topicsFilter = null;
    /**
     * One size shared by both filter fields: 100 wide, 25 high.
     */
    Dimension filterFieldDimension = new Dimension(100,25);
    public JTextField getTopicsFilter() {
	if (topicsFilter == null) {
	    topicsFilter = new JTextField();
	    topicsFilter.setFont(TopicsTable.tableFontBold);
	    topicsFilter.setBackground(Color.YELLOW);
	    topicsFilter.addKeyListener(this.getKeyAdapter());
	    topicsFilter.setPreferredSize(filterFieldDimension);
	}
	return topicsFilter;
    }

    private KeyListener keyAdapter;

    /**
     * A single listener serves both filter fields and decides which table to rebuild from the
     * event source.
     */
    private KeyListener getKeyAdapter() {
	if (keyAdapter == null) {
	    keyAdapter = new LocalKeyListener();

	}
	return keyAdapter;
    }

    class LocalKeyListener
	extends KeyAdapter {

	/**
	 * Each key release rebuilds a table from the model's full list rather than the rows on screen,
	 * so deleting characters from the filter brings back rows that were hidden.
	 */
	public void keyReleased(KeyEvent event) {
	    if (getTopicsFilter() == event.getSource()) {
		// Need to change files
		System.out.println("Change files");
		// Remove current files
		DefaultTableModel topicsTableModel = getTopicsTable().getTableModel();
		// With the selection cleared first, TopicsListener sees no selected row while rows are
		// removed, so it returns without opening anything.
		getTopicsTable().clearSelection();
		while (topicsTableModel.getRowCount() > 0) {
		    topicsTableModel.removeRow(0);
		}

		// Topic rows get the three columns from composeRow; the directory rows below hold just the
		// File.
		ArrayList<File> directories =
		    Filter.filterList(getTopicsFilter().getText(), getTopicsModel().getFiles());
		for (File directory : directories) {
		    Vector<Object> row = composeRow(directory);
		    topicsTableModel.addRow(row);
		}
		return;
	    }
	    // Same rebuild for directories, drawing on the model's directory list.
	    if (getDirectoriesFilter() == event.getSource()) {
		//Change directories
		System.out.println("Change directories");
		DefaultTableModel directoriesTableModel = getDirectoriesTable().getTableModel();
		while(directoriesTableModel.getRowCount() > 0) {
		    directoriesTableModel.removeRow(0);
		}

		ArrayList<File> directories =
		    Filter.filterList(getDirectoriesFilter().getText(), getTopicsModel().getDirectories());
		for (File directory : directories) {
		    Vector<File> row = new Vector<File>();
		    row.add(directory);
		    directoriesTableModel.addRow(row);
		}
		return;
	    }
	}


    }
    
    private JTextField directoriesFilter;

    public JTextField getDirectoriesFilter() {
	if (directoriesFilter == null) {
	    directoriesFilter = new JTextField();
	    directoriesFilter.addKeyListener(this.getKeyAdapter());
	    directoriesFilter.setBackground(Color.YELLOW);
	    directoriesFilter.setPreferredSize(filterFieldDimension);
	    directoriesFilter.setFont(TopicsTable.tableFontBold);
	}
	return directoriesFilter;
    }
    

    public TopicsModel getTopicsModel() {
	if (topicsModel == null) {
	    Mark.say("Generating topics model");
	    // Created once; every table rebuild, type test and directory change goes through this
	    // instance.
	    topicsModel = new TopicsModel(NotesApplication.class);
	}
	return topicsModel;
    }
    
    /**
     * Column 0 holds the File itself, which TopicsListener and deleteTopic read back with
     * getValueAt(row, 0); the other columns are the type and last-modified values from
     * TopicsModel.
     */
    protected Vector<Object> composeRow(File file) {
	Vector<Object> row = new Vector<Object>();
	row.add(file);
	row.add(TopicsModel.getTypeOnly(file));
	row.add(TopicsModel.getLastModified(file));
	return row;
    }
    
    protected Preferences getPreferences() {
	if (preferences == null) {
	    try {
		// Any exception is swallowed and the field stays null, so a later call tries the lookup
		// again.
		preferences = Preferences.userNodeForPackage(NotesApplication.class);
	    }
	    catch (Exception e) {
	    }
	}
	return preferences;
    }


    @Override
    public void update(Observable o, Object arg) {
	DefaultTableModel topicsTableModel = this.getTopicsTable().getTableModel();
	if (arg instanceof File) {
	    File file = (File)arg;
	    this.saveCurrentFile();
	    if (file.isDirectory()) {
		Mark.say("Directory changed: " + file.getName());
		String key = this.getSubclassKey();
		// The directory is remembered under the subclass key only when a key has been set. start
		// reads the class-name key that TopicsModel writes.
		if (key != null) {
		    this.getPreferences().put(this.getSubclassKey(), file.getPath());
		}
	    }
	    else {
		Mark.say("File changed: " + file.getName());
	    }
	}

// Probably a bad idea to manipulate directly the event listeners
	ListSelectionListener[] listeners =
	    topicsTable.getListSelectionModel().getListSelectionListeners();
	this.removeListeners(listeners,topicsTable);


	this.getTopicsTable().getSelectionModel();

	while (topicsTableModel.getRowCount() > 0)
	    topicsTableModel.removeRow(0);
	
	for (File file : this.getTopicsModel().getFiles()) {
	    Vector<Object> row = this.composeRow(file);
	    topicsTableModel.addRow(row);
	}

	DefaultTableModel directoriesTableModel = this.getDirectoriesTable().getTableModel();
	while(directoriesTableModel.getRowCount() > 0) {
	    directoriesTableModel.removeRow(0);
	}

	for (File file : this.getTopicsModel().getDirectories()) {
	    Vector<File> row = new Vector<File>();
	    row.add(file);
	    directoriesTableModel.addRow(row);
	}

	// Called after both tables are refilled because the sizes depend on their row counts.
	this.resetProportions();

	//Time to redo the directory buttons
	JPanel ancestorBar = this.getAncestorBar();
	ArrayList<File> ancestors = this.getTopicsModel().getAncestors();
	ancestorBar.removeAll();
	discoveryClasses.clear();
	for (File file : ancestors) {
	    String name = file.getName();
	    // A root such as "c:/" has an empty getName(), so its button is labelled with toString()
	    // instead.
	    if (name.isEmpty())
		name = file.toString();
	    JButton button = new JButton(name);
	    ancestorBar.add(button);
	    discoveryClasses.add(new DiscoveryClass(file, button));
	    button.addActionListener(this.getAncestorListener());
	}
	// Revalidation makes the layout pick up the new buttons.
	this.getAncestorBar().revalidate();
	this.addListeners(listeners,topicsTable);
    }


    private void addListeners(ListSelectionListener[] listeners, JTable table) {
	for (ListSelectionListener l : listeners) {
	    table.getSelectionModel().addListSelectionListener(l);
	}
    }

    private void removeListeners(ListSelectionListener[] listeners, JTable table) {
	for (ListSelectionListener l : listeners) {
	    table.getSelectionModel().removeListSelectionListener(l);
	}
    }


    /**
     * Starts by resetting both lists to 100 wide and tall, then handles three cases. When only
     * topics exist, the directories list collapses to zero height. When only directories exist,
     * the topics list collapses. When both exist they share 200 pixels by row count. With both
     * tables empty, the defaults set first remain.
     */
    private void resetProportions() {
	this.getDirectoriesScroller().setMaximumSize(new Dimension(100,10000));
	this.getTopicsScroller().setMaximumSize(new Dimension(100,10000));
	this.getTopicsPanel().setMaximumSize(new Dimension(100,10000));
	this.getDirectoriesPanel().setMaximumSize(null);
	this.getDirectoriesPanel().setPreferredSize(null);
	this.getDirectoriesScroller().setMinimumSize(null);
	this.getDirectoriesScroller().setPreferredSize(new Dimension(100,10000));
	this.getTopicsScroller().setPreferredSize(new Dimension(100,10000));
	this.getTopicsPanel().setPreferredSize(new Dimension(100,10000));

	if ((this.getDirectoriesTable().getRowCount() == 0)
	    && (this.getTopicsTable().getRowCount() != 0)) {
	    this.getDirectoriesPanel().setMaximumSize(new Dimension(100,0));
	    this.getDirectoriesPanel().setPreferredSize(new Dimension(100,0));
	    this.getDirectoriesScroller().setPreferredSize(new Dimension(100,0));
	    this.getDirectoriesScroller().setMaximumSize(new Dimension(100,0));
	}
	else if ((this.getTopicsTable().getRowCount() == 0)
	    && (this.getDirectoriesTable().getRowCount() != 0)) {

	    this.getTopicsPanel().setMaximumSize(new Dimension(100,0));
	    this.getTopicsPanel().setPreferredSize(new Dimension(100,0));
	    this.getTopicsScroller().setPreferredSize(new Dimension(100,0));
	    this.getTopicsScroller().setMaximumSize(new Dimension(100,0));
	}
	else if ((this.getTopicsTable().getRowCount() != 0) ||
	    (this.getDirectoriesTable().getRowCount() != 0)) {
	    
	    int t = this.getTopicsTable().getRowCount();
	    int d = this.getDirectoriesTable().getRowCount();
	    // Reached only when both tables have rows, so t+d is never zero. The 200 pixels are split
	    // in proportion to the row counts: t=3, d=1 gives tY=150 and dY=50. Integer division
	    // truncates, so t=1, d=2 gives 66 and 133. The directories list gets at least one row,
	    // its header on top, and keeps that height beside the tall topics panel.
	    int tY = t*200/(t+d);
	    int dY = Math.max(d*200/(t+d), this.getDirectoriesTable().getRowHeight())
		+ this.getDirectoriesTable().getTableHeader().getPreferredSize().height;
	    this.getTopicsScroller().setPreferredSize(new Dimension(100,tY));
	    this.getDirectoriesScroller().setPreferredSize(new Dimension(100,dY));
	    this.getDirectoriesScroller().setMinimumSize(new Dimension(100,dY));
	}

    }

    private TopicsListener getTopicsListener() {
	// One listener instance is created and reused; getTopicsTable attaches it.
	if (topicsListener == null) {
	    topicsListener = new TopicsListener();
	}
	return topicsListener;
    }

    private DirectoriesListener getDirectoriesListener() {
	if (directoriesListener == null) {
	    directoriesListener = new DirectoriesListener();
	}
	return directoriesListener;
    }


    public File getCurrentFile() {
	return this.getTopicsModel().getCurrentFile();
    }

    /**
     * The row is appended to the table directly, not rebuilt from the model, and selected, which
     * opens the file, so Delete then removes this row. The caret then returns to the start after
     * the creation date is inserted.
     */
    public void setNewFile(File currentFile) {
	DefaultTableModel theModel = this.getTopicsTable().getTableModel();
	theModel.addRow(this.composeRow(currentFile));
	// The table can be sorted, so the model's last row index is converted to its view row before
	// selecting it.
	int row = this.getTopicsTable().convertRowIndexToView(theModel.getRowCount() - 1);
	// Selecting the row fires TopicsListener, which calls setCurrentFile with the new, not yet
	// saved, file.
	this.getTopicsTable().setRowSelectionInterval(row,row);
	this.getEmacsTextPane().insertCreationDate();
	try {Thread.sleep(1000);} catch (InterruptedException e) {e.printStackTrace();}
	this.getEmacsTextPane().setCaretPosition(0);
	this.getEmacsTextPane().grabFocus();
    }

    public void setCurrentFile(File currentFile) {
	// The model's current file is set first because the topic field and the text pane read it back
	// through getCurrentFile. Branches are tried in order and match substrings of the lowercased
	// name: image, HTML, files handed to another program, video, then editable text. A name that
	// matches none still updates the model and topic field but leaves the previous viewer in
	// place.
	String fileName = currentFile.getName().toLowerCase();
	this.getTopicsModel().setCurrentFile(currentFile);
	this.getTopicField().setText(TopicsModel.getNameOnly(this.getCurrentFile()));
	String content = "";
	if (this.isImageType(fileName)) {
	    this.swapIntoView(this.getPictureViewer());
	    this.getPictureViewer().setImage(currentFile.getPath());
	    this.getPictureViewer().revalidate();		
	}
	else if (this.isHtmlType(fileName)) {
	    // The scene is set and the page loaded on the JavaFX thread
	    this.swapIntoView(this.getJfxPanel());
	    try {
		this.setScene(currentFile.toURI().toURL().toExternalForm());
	    }
	    catch (MalformedURLException e) {
		e.printStackTrace();
	    }
	}
	else   

	    if (this.isEvalType(fileName) ||
		this.isPPTType(fileName) ||
		this.isPdfType(fileName)) {
	    // The blank panel replaces the viewer and the operating system opens the file.
	    this.processExternally(currentFile);
	}
	else if (isVideoType(fileName)) {
	    this.swapIntoView(this.getFramingPanel());
	    this.getMediaViewer().playMedia(currentFile.getPath());
							
	}
	else if (this.isEditableType(fileName)) {
	    this.swapIntoView(this.getTextScroller());
	    // Fonts are chosen only for .tex and .txt; a .lst file keeps whichever font the pane last
	    // had.
	    if (fileName.contains(".tex")) {
		this.getEmacsTextPane().setRoman();
	    }
	    else if (fileName.contains(".txt")) {
		this.getEmacsTextPane().setCourier();
	    }
	    this.getEmacsTextPane().setFile(this.getCurrentFile());
	    this.getEmacsTextPane().grabFocus();
	    try {Thread.sleep(500);} catch (InterruptedException e) {e.printStackTrace();}
	    this.getEmacsTextPane().setCaretPosition(0);
	    // Puts the entry column back as the left side of the split pane.
	    this.getInnerView().setLeftComponent(this.getEntryColumn());
	    
	}
    }

public WebEngine getWebEngine() {
    // Called from CreateScene.run, so the WebView is first built on the JavaFX thread, which
    // WebView requires.
    return getBrowserPanel().getEngine();
}


    public WebView getBrowserPanel() {
	if (browserPanel == null) {
	    browserPanel = new WebView();
	}
	return browserPanel;
    }

    public JFXPanel getJfxPanel() {
	if (jfxPanel == null) {
	    jfxPanel = new JFXPanel();
	}
	return jfxPanel;
    }

    private void setScene(String url) {
	// The scene must be built and the page loaded on the JavaFX thread, not on the Swing thread
	// that calls this.
	Platform.runLater(new CreateScene(url));
    }
    
    /**
     * A new CreateScene is made for each page, so borderPane is null each time run starts: every
     * load builds a fresh BorderPane and Scene around the one shared WebView.
     */
    private class CreateScene implements Runnable {

	String url;
	
	public CreateScene(String url) {
	    this.url = url;
	}

	BorderPane borderPane;
	
	@Override
	public void run() {
	    initialize();
	    getWebEngine().load(url);
	    Mark.say("New thread running");
	}

	private void initialize() {
	    if (borderPane == null) {
		borderPane = new BorderPane();
		borderPane.setCenter(getBrowserPanel());
		Scene borderScene = new Scene(borderPane);
		getJfxPanel().setScene(borderScene);
	    }
	}
	
    }


    public void processExternally(File currentFile) {
	this.swapIntoView(this.getBlankPanel());
	// Runs the file through cmd.exe /C with its path in quotes, so the program associated with the
	// file type opens it. A failure to start is printed and nothing else changes.
	String exec = "cmd.exe /C \"" + currentFile.getAbsolutePath() + "\"";
	System.out.println("Command is " + exec);
	try {Runtime.getRuntime().exec(exec);}
	catch (IOException e) {
	    System.err.println("Unable to process file externally: " + currentFile.getPath());
	    e.printStackTrace();
	}
    }

    private void swapIntoView(Component c) {
	// removeAll also removes the topic field, so it is added again before the new centre
	// component.
	this.getEntryColumn().removeAll();
	this.getEntryColumn().add(this.getTopicField(),BorderLayout.NORTH);
	this.getEntryColumn().add(c,BorderLayout.CENTER);
    }

    public boolean isEvalType(String fileName) {
	// Matching uses contains, not endsWith: a listed extension matches anywhere in the name, so an
	// entry ".htm" would also match "page.html". The other type tests below work the same way.
	for (String extension : this.getTopicsModel().getEvalExtensions()) {
	    if (fileName.contains(extension))
		return true;
	}
	return false;
    }

    
    public boolean isVideoType(String fileName) {
	for (String extension : this.getTopicsModel().getVideoExtensions()) {
	    if (fileName.contains(extension))
		return true;
	}
	return false;
    }
    
    public boolean isTextType(String fileName) {
	for (String extension : this.getTopicsModel().getTextExtensions()) {
	    if (fileName.contains(extension))
		return true;
	}
	return false;
    }
    
    public boolean isImageType(String fileName) {
	for (String extension : this.getTopicsModel().getImageExtensions()) {
	    if (fileName.contains(extension))
		return true;
	}
	return false;
    }
    
    public boolean isPdfType(String fileName) {
	for (String extension : this.getTopicsModel().getPdfExtensions()) {
	    if (fileName.contains(extension))
		return true;
	}
	return false;
    }


    public boolean isHtmlType(String fileName) {
	for (String extension : this.getTopicsModel().getHtmlExtensions()) {
	    if (fileName.contains(extension))
		return true;
	}
	return false;
    }


    public boolean isPPTType(String fileName) {
	for (String extension : this.getTopicsModel().getPPTExtensions()) {
	    // Each extension test is logged. A name beginning with "~$" is rejected even when its
	    // extension matches.
	    Mark.say("Testing", fileName);
	    if ((fileName.contains(extension)) && !fileName.startsWith("~$"))
		return true;
	}
	return false;
    }


    /**
     * The titled input field used by the new-topic dialog in addTopic.
     */
    class BorderedTextField
	extends JTextField {
	public BorderedTextField(String label) {
	    this.setBorder(BorderFactory.createTitledBorder(label));
	    this.setPreferredSize(new Dimension(440,45));
	    this.setBackground(Color.white);
	    this.setFont(new Font("Helvetica", Font.BOLD, 13));
	}
    }
    

    private void saveCurrentFile() {
	File file = this.getCurrentFile();
	// Saves only when a file is open and its name is an editable type, so the text pane's contents
	// are not written over an image or another non-text file.
	if (file != null && this.isEditableType(file))
	    this.getEmacsTextPane().saveFile();
    }

    private void deleteCurrentFile() {
	File file = this.getCurrentFile();
	// Needs a current file; deleteTopic checks for one before calling this. The topic field and
	// text pane are then emptied.
	file.delete();
	this.getTopicField().setText("");
	this.getEmacsTextPane().setText("");
    }

    public void addTopic() {
	JPanel panel = new JPanel();
	panel.setLayout(new GridLayout(0,1));
	BorderedTextField nameField = new BorderedTextField("Topic");
	panel.add(nameField);
	// The dialog is built from a JOptionPane so its value can be read after the window closes.
	JOptionPane pane = new JOptionPane(panel,JOptionPane.PLAIN_MESSAGE,JOptionPane.OK_CANCEL_OPTION);
	JDialog dialog = pane.createDialog(this.getView(),"Supply topic");
	try {
	    dialog.setVisible(true);
	    // OK gives OK_OPTION. Cancel gives another Integer. Closing the window leaves a value that is
	    // not an Integer, so the cast or unboxing throws, and that is handled as cancel.
	    int result = (Integer)pane.getValue();
	    if (result != JOptionPane.OK_OPTION) {
		System.out.println("Hit Cancel---no new file");
		return;
	    }
	}
	catch (Exception ex) {
	    System.out.println("Hit Close---no new file");
	    return;
	}
	// A blank or whitespace-only name creates nothing.
	String newName = nameField.getText().trim();
	if (newName.isEmpty())
	    return;
	this.makeNewFile(newName);
    }

    /**
     * A name without a dot gets ".txt": "ideas" becomes "<current directory>/ideas.txt", while
     * "ideas.tex" is kept as given. If the file already exists nothing happens. Otherwise nothing
     * is written to disk here; setNewFile only adds and selects a row.
     */
    private void makeNewFile(String newName) {
	// If no "." suffix default to .txt
	int index = newName.indexOf('.');
	if (index < 0)
	    newName += ".txt";
	newName = getTopicsModel().getCurrentDirectory().getPath() + "/" + newName;
	File newFile = new File(newName);
	if (!newFile.exists())
	    setNewFile(newFile);
    }

    /**
     * Called when the topic field loses focus. With no open file a non-empty name creates a new
     * note, and an empty name does nothing. A typed name containing a dot is used whole. Without a
     * dot, the current extension from the first dot, lowercased, is added: with "Plan.TXT" open,
     * typing "goals" gives "<dir>/goals.txt". Typing the current base name "Plan" leaves
     * newFileString null and returns.
     */
    private void renameTopic(String newName) {
	boolean debug = true;
	Mark.say(debug,"New name: " + newName);
	if ((getCurrentFile() == null) && !newName.isEmpty()) {
		makeNewFile(newName);
		return;
	}
	if (newName.isEmpty())
	    return;

	String newFileString = null;
	
	File currentFile = getCurrentFile();
	Mark.say(debug,"Old name: " + currentFile.getName());
	int newIndex = newName.indexOf('.');
	if (newIndex >= 0) {
	    // Extension given by user
	    if (!newName.equals(currentFile.getName())) {
		newFileString = getTopicsModel().getCurrentDirectory().getPath() + "/" + newName;
	    }
	}
	else {
	    // No extension given by user
	    String currentName = currentFile.getName();
	    int currentIndex = currentName.indexOf('.');
	    if (currentIndex >= 0) {
		currentName = currentName.substring(0,currentIndex);
	    }
	    if (!newName.equals(currentName)) {
		String extension = currentIndex >= 0 ? currentFile.getName().substring(currentIndex).toLowerCase() : "";
		newFileString = getTopicsModel().getCurrentDirectory().getPath() + "/" + newName + extension;
	    }
	}
	
	Mark.say(debug,"Revised file name: " + newFileString);
	if (newFileString == null) {
	    Mark.say(debug,"No new name string");
	    return;
	}

	File newFile = new File(newFileString);
	// Also stops when the built path equals the old one, for example when a dotted name resolves
	// to the same path.
	if (newFile.getPath().equals(currentFile.getPath())) {
	    Mark.say(debug,"Same: " + newFile.getPath() + ", " + currentFile.getPath());
	    return;
	}

	// An existing target is refused, so the rename never overwrites another file.
	if (newFile.exists()) {
	    JOptionPane.showMessageDialog(getView(), "Cannot rename to existing file, " + newName);
	    return;
	}

	// Save the old file
	this.saveCurrentFile();

	// A new placeholder button fills the viewer during the move; setCurrentFile then swaps in the
	// viewer that fits the new name.
	this.pdfViewer = null;
	
	// Move the file: copy, then delete the original
	try {
	    // The move is a copy that keeps file attributes, followed by deleting the original. If the
	    // copy throws, the original is left in place and the table is not changed.
	    Files.copy(getCurrentFile().toPath(),newFile.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
	    JButton viewer = this.getPdfViewer();
	    this.swapIntoView(viewer);// A little bit of a kludge
	    Mark.say("Copied",newFile.exists());
	    currentFile.delete();
	    Mark.say("Attempted deletion of",currentFile);
	    // After this the model's current file is the new one, so later getCurrentFile calls in
	    // this method return newFile.
	    setCurrentFile(newFile);
	}
	catch (IOException e1) {
	    e1.printStackTrace();
	    Mark.say("Unable to move file",getCurrentFile(),"to",newFile);
	    return;
	}

	// Update the topics table
	getTopicsTable().replace(currentFile,newFile,composeRow(newFile));

	// Logs the result of the rename; the table row and the repaint below happen either way.
	if (!newFile.exists())
	    Mark.err("Could not rename",getCurrentFile(),newFile);
	else
	    Mark.err("Ok, renamed",getCurrentFile(),newFile);
	getTopicsTable().repaint();
    }

    public void deleteTopic() {
	if (this.getCurrentFile() == null) {
	    JOptionPane.showMessageDialog(this.getView(), "There is no current topic");
	    return;
	}
	// Only a YES answer deletes; the confirmation is checked before anything on disk is touched.
	int result = JOptionPane.showConfirmDialog(this.getView()
				  , "Are you sure you want to delete this note?","",JOptionPane.YES_NO_OPTION);
	// Any other answer leaves the file alone.
	if (result == JOptionPane.YES_OPTION)
	    this.deleteCurrentFile();
	else
	    return;

	// If possible, go to the next line in the same column. Failing that, previous line
	
	ListSelectionModel listener = this.getTopicsTable().getSelectionModel();
	// The first selected view row, or -1 when nothing is selected.
	int anchor = listener.getMinSelectionIndex();
	// A note opened through the chooser has no selected row, so its row is looked up.
	for (int row = 0; anchor < 0 && row < this.getTopicsTable().getRowCount(); row++)
	    if (this.getCurrentFile().equals(this.getTopicsTable().getValueAt(row,0)))
		anchor = row;
	if (anchor < 0)
	    return;
	// The row count is taken before removal, so resetSelection works from the table's size before
	// the row was removed.
	int rows = this.getTopicsTable().getRowCount();
	DefaultTableModel taskModel = this.getTopicsTable().getTableModel();
	// The view index is converted to a model index because the table may be sorted.
	taskModel.removeRow(this.getTopicsTable().convertRowIndexToModel(anchor));
	this.resetSelection(anchor,rows, listener,this.getTopicsTable());
    }

    /**
     * Selects the row that now sits where the deleted one was. With 5 rows and anchor 2 it selects
     * 2, the next note. With anchor 4, the last row, it selects 3. With count 1 the table is now
     * empty and nothing is selected. Selecting fires TopicsListener, which opens that file.
     */
    private void resetSelection(int anchor, int count, ListSelectionModel listener, TopicsTable taskTable) {
	if (count >= 2) {
	    if (anchor < (count - 1)) {
		listener.setSelectionInterval(anchor,anchor);
	    }
	    else {
		listener.setSelectionInterval(anchor-1,anchor-1);
	    }
	}
    }

    public ButtonListener getButtonListener() {
	// One instance serves every button in the action bar.
	if (buttonListener == null)
	    buttonListener = new ButtonListener();
	return buttonListener;
    }

    /**
     * A plain button used as a placeholder viewer during renames; renameTopic nulls the field
     * first so a new button is made each time.
     */
    public JButton getPdfViewer() {
	if (pdfViewer == null) {
	    pdfViewer = new JButton("No pdf viewer");
	}
	return pdfViewer;
    }
    
    private JButton pdfViewer;
    
    class ButtonListener
	implements ActionListener {

	public void actionPerformed(ActionEvent e) {
	    // Buttons are matched by identity against their getters. Save calls the pane directly,
	    // without the editable-type test that saveCurrentFile makes.
	    if (e.getSource() == getCreateFileButton()) 
		addTopic();
	    else if (e.getSource() == getDeleteButton()) 
		deleteTopic();
	    else if (e.getSource() == getSaveButton()) 
		getEmacsTextPane().saveFile();
	    else if (e.getSource() == getRenameCategoryButton()) 
		callRenameTopic();
	    else if (e.getSource() == getRenameFileButton()) {
		Mark.say("Renaming pdf file");
	    }
	    else if (e.getSource() == getRefreshButton()) {
		System.out.println("Ok!!!!!!!!!!!!!!!!!!!!!!");
		refreshDirectory();
	    }
	    else if (e.getSource() == getChooserButton()) 
		callFileChooser();
	    else if (e.getSource() == showTextOnlyButton) {
		// A resize weight of 1 gives all extra width to the text side, and a divider at 1.0 pushes
		// the selection column off the right edge. The second branch restores the 75 percent
		// split.
		if (!showTextOnly) {
		    getInnerView().setResizeWeight(1);
		    getInnerView().setDividerLocation(1.0);
		    showTextOnly = true;
		    showTextOnlyButton.setText("<");
		}
		else {
		    getInnerView().setResizeWeight(.75);
		    getInnerView().setDividerLocation(.75);
		    showTextOnly = false;
		    showTextOnlyButton.setText(">");
		}
	    }
	}

	/**
	 * Renames the current directory, not a file. The new path is the old one up to and including
	 * its last backslash plus the typed name, so "c:\notes\old" with "new" becomes "c:\notes\new".
	 * The rename goes ahead when no such path exists or the paths differ only in case, and the
	 * model moves to the new directory only if renameTo succeeds.
	 */
	private void callRenameTopic() {
	    File directory =  getTopicsModel().getCurrentDirectory();
	    String result = JOptionPane.showInputDialog("Provide new name",directory.getName());
	    System.out.println("Result: " + result);
	    if (result != null) {
		// Need to extract the directory path
		int index = directory.getPath().lastIndexOf('\\');
		if (index >= 0) {
		    result = directory.getPath().substring(0,index + 1) + result;
		    System.out.println("Directory: " + directory.getPath());
		    System.out.println("Result: " + result);
		    File newDirectory = new File(result);
		    if (!newDirectory.exists()
			|| (newDirectory.getPath().equalsIgnoreCase(directory.getPath()))) {
			if (directory.renameTo(newDirectory))
			    getTopicsModel().setCurrentDirectory(newDirectory);
		    }
		}
	    }
	}
    }
    
    private void refreshDirectory() {
	// Asks the model to report a change for its current directory, which reaches update and
	// rebuilds the tables from disk.
	this.getTopicsModel().changed(this.getTopicsModel().getCurrentDirectory());
    }

    protected void callFileChooser() {
	JFileChooser chooser = new JFileChooser();
	// Accepts files or directories. A directory becomes the current directory; for a file its
	// parent is set first and then the file is opened, so the open note is in the listed
	// directory.
	chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
	chooser.setCurrentDirectory(this.getTopicsModel().getCurrentDirectory());
	int value = chooser.showOpenDialog(this.getView());
	if (value == JFileChooser.APPROVE_OPTION) {
	    File file = chooser.getSelectedFile();
	    System.out.println("You chose to open: " + file.getPath());
	    if (file.isDirectory()) {
		this.getTopicsModel().setCurrentDirectory(file);
	    }
	    else {
		this.getTopicsModel().setCurrentDirectory(file.getParentFile());
		this.setCurrentFile(file);
	    }
	}
    }

    protected JSplitPane getInnerView() {
	if (innerView == null) {
	    // A default JSplitPane lays its two sides left and right, as getView expects.
	    innerView = new JSplitPane();
	}
	return innerView;
    }
    
    private boolean isEditableType(File x) {
    	return isEditableType(x.getName());
   }

    private boolean isEditableType(String x) {
	// The name is lowercased and trimmed, then matched by substring: "Notes.TXT" counts, and so
	// does "draft.text" because it contains ".tex".
	x = x.toLowerCase().trim();
	if (x.contains(".txt") || x.contains(".tex") || x.contains(".lst")) {
	    return true;
	}
    	return false;
    }

    /**
     * The key update uses to store the current directory in preferences; null until set.
     */
    public String getSubclassKey() {
	return subclassKey;
    }

    public void setSubclassKey(String subclassKey) {
	this.subclassKey = subclassKey;
    }

    class TopicsListener
	implements ListSelectionListener {

	TopicsTable table;
	ListSelectionModel selectionModel;
	
	/**
	 * Both the table and its selection model are captured once, when the listener is built inside
	 * getTopicsTable.
	 */
	public TopicsListener() {
	    table = getTopicsTable();
	    selectionModel = table.getSelectionModel();
	}
	
	@Override
	public void valueChanged(ListSelectionEvent e) {
	    // Events sent while a selection is still being dragged are ignored; only the final one
	    // opens a file.
	    if (e.getValueIsAdjusting())
		return;

	    int row = selectionModel.getMinSelectionIndex();
	    if (row < 0)
		return;
	    // The row is a view index, and JTable.getValueAt takes view indices, so sorting does not
	    // change which File is read. Column 0 holds the File put there by composeRow.
	    Object key = table.getValueAt(row,0);
	    File file = (File)key;
	    if (file != null)
		setCurrentFile(file);
	    else
		System.out.println("Selected a file that is not in the model!");
	}
    }

    class DirectoriesListener
	implements ListSelectionListener {

	DirectoriesTable table;
	ListSelectionModel selectionModel;
	
	public DirectoriesListener() {
	    table = getDirectoriesTable();
	    selectionModel = table.getSelectionModel();
	}
	
	@Override
	public void valueChanged(ListSelectionEvent e) {
	    if (e.getValueIsAdjusting())
		return;

	    int row = selectionModel.getMinSelectionIndex();
	    if (row < 0)
		return;
	    Object key = table.getValueAt(row,0);
	    File file = (File)key;
	    if (file == null) {
		System.out.println("Selected a directory that is not in the model!");
		return;
	    }
	    // Setting the directory notifies the model's observers, which rebuild the tables. Clearing
	    // the filter with setText fires no key event, so the filter listener does not run again
	    // here.
	    getTopicsModel().setCurrentDirectory(file);
	    getDirectoriesFilter().setText("");
	}
    }
    

    class FileTextListener
	implements FocusListener {

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
	    // Saving on focus loss means moving to another widget commits the note's text.
	    saveCurrentFile();
	}
	
    }
    
    class TopicNameListener
	implements FocusListener {

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
	    // Leaving the topic field commits its text as the file's new name.
	    renameTopic(getTopicField().getText());
	}
    }

    public AncestorListener getAncestorListener() {
	if (ancestorListener == null) {
	    ancestorListener = new AncestorListener();
	}
	return ancestorListener;
    }

    class AncestorListener
	implements ActionListener {

	public void actionPerformed(ActionEvent e) {
	    // A linear search by button identity over the pairs made in update; a button not in the
	    // list is ignored.
	    for (DiscoveryClass dc : discoveryClasses) {
		if (dc.getButton() == e.getSource()) {
		    File ancestor = dc.getFile();
		    getTopicsModel().setCurrentDirectory(ancestor);
		    return;
		}
	    }
	}
    }

    /**
     * Holds one ancestor directory and the button that shows it.
     */
    class DiscoveryClass {

        File file;
	JButton button;

	public File getFile() {
	    return file;
	}
    
	public JButton getButton() {
	    return button;
	}
    
	public DiscoveryClass(File file, JButton button) {
	    this.file = file;
	    this.button = button;
	}
    
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
    }

    /**
     * Shows the view with the control bar above it, then starts.
     */
    public static void main(String[] ignore) throws WFrameApplicationStartException {
	NotesApplication application = new NotesApplication();
	JFrame frame = new JFrame(application.getNavigationBarItem());
	frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	frame.getContentPane().add(application.getView(), BorderLayout.CENTER);
	frame.getContentPane().add(application.getControlBar(), BorderLayout.NORTH);
	frame.setBounds(0, 0, 1200, 800);
	frame.setVisible(true);
	// start runs after the frame is visible; it sets the directory and fills the tables through
	// the first update.
	application.start();
    }
    
}
