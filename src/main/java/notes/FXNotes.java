/*
 * A notes screen pairs a text editor with a table of the note files in one directory, shown side
 * by side in a split pane. The directory is chosen by the user, stored in user Preferences under
 * the key in persistentChooser, and loaded into totalList, which holds every row. referenceList
 * holds the filtered subset and is the table's item list once start has run. Selecting a row opens
 * its file in the editor, and the buttons, the Delete key and drag and drop add, rename, delete,
 * hide or transfer files, updating both lists together. Deletes and hides run on background
 * threads that retry every five seconds while the file operation throws.
 */
package notes;

import emacs.Emacs;

import velnoTro.FXApplication;
import velnoTro.FXApplicationWrapper;
import velnoTro.FXControlBar;

import images.ImageAnchor;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputDialog;
import javafx.scene.image.ImageView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.DirectoryChooser;

import static logging.Mark.err;
import static logging.Mark.say;

public class FXNotes extends FXApplication
{
  protected HBox controls;
  private DirectoryChooser chooser;
  private TextField        filterField;

  /**
   * Key under which the last chosen directory is stored in the user Preferences root; every read
   * and write of the stored directory uses it.
   */
  protected String         persistentChooser;
  /**
   * Extensions without the dot, matched exactly and case-sensitively against getExtension in
   * loadFiles.
   */
  protected List<String>   types;

  /**
   * Its text is the directory that new items and dropped files go into, and its background colour
   * signals drag-over and save status.
   */
  protected TextField          currentDirectory = new TextField();
  protected FXNotesTable       notesTable;
  protected Emacs              emacs;

  FileDescriptorRow            currentRow;
  SplitPane                    view;

  /**
   * All rows loaded from the directory; filter rebuilds referenceList from this list, so a row
   * added or removed in one list must be added or removed in the other too, or a later filter
   * brings it back or drops it.
   */
  private List<FileDescriptorRow> totalList = new ArrayList<>();
  private ObservableList<FileDescriptorRow> referenceList = FXCollections.observableArrayList();
  private String navigationBarString;
  private String logoString;
  VBox tablePackage;
  HBox tableButtons;
  
  public FXNotes(List<String> types,
      String navigationBarString, String chooserString, String logoString)
  {
    this.types = types;
    this.navigationBarString = navigationBarString;
    this.persistentChooser = chooserString;
    this.logoString = logoString;
  }

  /**
   * Leaves navigationBarString and logoString null, so getNavigationBarItem returns its
   * placeholder.
   */
  public FXNotes() {
    this.types = Arrays.asList("tex", "txt");
    this.persistentChooser = "FX notes chooser directory";
  }

  @Override
  public ImageView getLogo() {
    return findLogo(ImageAnchor.class, logoString);
  }
  
  @Override
  public Node getView() {
    // Built once; the editor is added first, so it sits on the left of the table.
    if(view == null) {
      view = new SplitPane();
      view.setOrientation(Orientation.HORIZONTAL);
      view.getItems().addAll(getEmacs(), getTablePackage());
    }
    return view;
  }

  /**
   * Shares the chooser field with getChooser, so whichever runs first sets the initial directory;
   * both fall back to the same default when no preference is stored.
   */
  public DirectoryChooser getDirectoryChooser() {
    if(chooser == null) {
      chooser = new DirectoryChooser();
      chooser.setInitialDirectory(
          new File(Preferences.userRoot().get(persistentChooser, "c:\\")));
    }
    return chooser;
  }

  @Override
  public HBox getControlBar() {
    // Built once: the directory line sits above the table buttons in a wrapper that grows to the
    // full width.
    if(controls == null) {
      controls = new HBox();
      VBox wrapper = new VBox();
      HBox.setHgrow(wrapper, Priority.ALWAYS);
      wrapper.setMaxWidth(Double.MAX_VALUE);
      
      controls.getChildren().add(wrapper);
      HBox.setHgrow(controls, Priority.ALWAYS);
      controls.setMaxWidth(Double.MAX_VALUE);

      wrapper.getChildren().addAll(getLine1(), getTableButtons());
    }

    return controls;
  }


  
  /**
   * Each key release reruns filter with the field's whole text, so the table follows every
   * keystroke.
   */
  protected FXControlBar getLine2() {
    FXControlBar controls = new FXControlBar();

    filterField = new TextField();
    filterField.setOnKeyReleased(e -> filter(filterField.getText()));
    controls.getChildren().add(filterField);
    HBox.setHgrow(filterField, Priority.ALWAYS);
    filterField.setMaxWidth(Double.MAX_VALUE);

    return controls;
  }
  
  /**
   * A row matches when every space-separated word of the pattern is a case-insensitive prefix of
   * some space-separated word of the file name. Example: "mee no" matches "Meeting notes.txt",
   * since "mee" starts "Meeting" and "no" starts "notes.txt"; "ting" matches nothing there.
   */
  private void filter(String text) {
    say("Filter on", text);
    List<FileDescriptorRow> result = new ArrayList<>();

    String[] patternArray = text.split(" ");
    totalList.stream().forEachOrdered(r -> {
      String[] rowArray = r.getFile().getName().split(" ");
      if(allElementsInArray(patternArray, rowArray)) result.add(r);
    });

    referenceList.clear();
    result.stream().forEachOrdered(r -> referenceList.add(r));
    // A single match is selected, which through the selection listener in getNotesTable opens it
    // in the editor.
    if(referenceList.size() == 1) {
      getNotesTable().getSelectionModel().clearAndSelect(0);
    }

  }


  /**
   * Returns true as soon as every element has been found; one miss returns false at once.
   */
  private  boolean allElementsInArray(String[] elements, String [] array) {
    for(String element: elements) {
      if(!elementInArray(element, array)) return false;
    }
    return true;
  }
  
  private boolean elementInArray(String element, String [] array) {
    for(String candidate: array) {
      if(candidate.toLowerCase().startsWith(element.toLowerCase())) return true;
    }
    return false;
  }
  
  /**
   * Select directory stores and loads the chosen directory, and a cancelled dialog returns null so
   * nothing changes. Reset only stores and shows C:/; the table keeps its rows until the next
   * load.
   */
  protected FXControlBar getLine1() {
    FXControlBar controls = new FXControlBar();
    Button button = new Button("Select directory");
    button.setOnAction(e -> {
      File directory = getDirectoryChooser().showDialog(FXApplicationWrapper.STAGE);
      if(directory != null) {
        setChooserPreference(directory);
        loadFiles(directory);
      }
    });
    controls.getChildren().add(button);

    button = new Button("Reset");
    button.setOnAction(e -> {
      setChooserPreference(new File("C:/"));
    });
    controls.getChildren().add(button);

    controls.getChildren().add(currentDirectory);
    HBox.setHgrow(currentDirectory, Priority.ALWAYS);
    currentDirectory.setMaxWidth(Double.MAX_VALUE);
    // Uses the same default as getChooserPreference, so the field and the chooser agree when
    // nothing is stored.
    String x = Preferences.userRoot().get(persistentChooser, "c:\\");
    currentDirectory.setText(x);

    return controls;
  }

  /**
   * listFiles returns null when the path is not a readable directory, which leaves the list empty,
   * so the table and both lists are only cleared. Only regular files whose extension is in types
   * become rows: with types tex and txt, "a.txt" is listed and "a.pdf" is not.
   */
  protected void loadFiles(File directory) {
    File [] fileArray = directory.listFiles();
    say("File array", fileArray);
    List<File> files = new ArrayList<>();
    if(fileArray != null) {
      files = Arrays.asList(fileArray);
    }
    getNotesTable().clear();
    totalList.clear();
    referenceList.clear();

    if(files != null && !files.isEmpty()) {
      // An exception while building a row ends the loop, keeping the rows added before it.
      try {
        for(File file: files) {
          if(file.isFile() && types.contains(getExtension(file))) {
            FileDescriptorRow fdr = new FileDescriptorRow(file);
            totalList.add(fdr);
            referenceList.add(fdr);
          }
        }
      } catch (Exception e1) {
        err("Blowout!");
      }
    }
  }

  /**
   * Returns the text after the last dot: "notes.tar.gz" gives "gz". With no dot, or a dot only at
   * the start as in ".txt", the whole name is returned.
   */
  private String getExtension(File file) {
    String result = file.getName();
    int index = result.lastIndexOf('.');
    if(index > 0) {
      result = result.substring(index + 1);
    }
    return result;
  }
  
  public DirectoryChooser getChooser() {
    if(chooser == null) {
      chooser = new DirectoryChooser();
      chooser.setInitialDirectory(getChooserPreference());
    }
    return chooser;
  }

  protected File getChooserPreference() {
    return new File(Preferences.userRoot().get(persistentChooser, "c:\\"));
  }
  /**
   * A file is replaced by its parent, so the chooser, the field and the stored preference get a
   * directory.
   */
  protected void setChooserPreference(File file) {
    if(!file.isDirectory()) file = file.getParentFile();
    getChooser().setInitialDirectory(file);
    currentDirectory.setText(file.getAbsolutePath());
    Preferences.userRoot().put(persistentChooser, file.getAbsolutePath());
  }

  @Override
  public String getNavigationBarItem() {
    if(navigationBarString != null) {
      return navigationBarString;
    } else
      return "Fix this, no name!";
  }

  @Override
  public void start() {
    getNotesTable().setItems(referenceList);
    loadFiles(getChooserPreference());
  }

  @Override
  public void stop() {
    // Writes the open editor text back to its file when the screen is left.
    getEmacs().saveFile();
  }

  @Override
  public void restart() {
    say("Restarting notes");
    // Reads the open file again, so an edit saved meanwhile in another editor shows here and is
    // not overwritten with this older text when the screen is left.
    if(getEmacs().getCurrentFile() != null)
      getEmacs().loadFile(getEmacs().getCurrentFile());
  }

  /**
   * Built once. The drag handlers are set on the notesTable field directly, so getNotesTable must
   * already have run.
   */
  protected HBox getTableButtons() {
    if(tableButtons == null) {
    tableButtons = new HBox();
    Button button = new Button("Delete");
    button.setOnAction(e -> {
      say("Expunging from button action");
      FileDescriptorRow descriptor
      = (FileDescriptorRow)notesTable.getSelectionModel().
      selectedItemProperty().getValue();
      if(descriptor == null) return;
      delete(descriptor, getEmacs().getCurrentFile());
      // The index is read after delete returns; referenceList is trimmed by that position and
      // totalList by the row object.
      int selectedIndex = notesTable.getSelectionModel().getSelectedIndex();
      totalList.remove(descriptor);
      referenceList.remove(selectedIndex);
    });
    tableButtons.getChildren().add(button);

    button = new Button("Hide");
    button.setOnAction(e -> {
      FileDescriptorRow descriptor
      = (FileDescriptorRow)notesTable.getSelectionModel().
      selectedItemProperty().getValue();
      if(descriptor == null) return;
      // purge clears the editor and starts a background move to the purgatory folder; the row
      // leaves the table now, before the move finishes.
      purge(descriptor, getEmacs().getCurrentFile());
      int selectedIndex = notesTable.getSelectionModel().getSelectedIndex();
      totalList.remove(descriptor);
      referenceList.remove(selectedIndex);
    });

    tableButtons.getChildren().add(button);

    button = new Button("Add new item");
    button.setOnAction(e -> addNewItem()); 
    tableButtons.getChildren().addAll(button);

    button = new Button("Rename item");
    button.setOnAction(e -> renameItem());
    tableButtons.getChildren().addAll(button);

    
    
    button = new Button("Process item");
    button.setOnAction(e -> processItem());
    tableButtons.getChildren().addAll(button);

    // Drags the selected row's file out in any transfer mode the target picks.
    notesTable.setOnDragDetected((MouseEvent event) -> {
      FileDescriptorRow tableEntry = notesTable.getSelectionModel().getSelectedItem();
      if(tableEntry != null) {
        File file = tableEntry.getFile();
        Dragboard db = notesTable.startDragAndDrop(TransferMode.ANY);
        ClipboardContent content = new ClipboardContent();
        List<File> files = new ArrayList<>();
        files.add(file);
        content.putFiles(files);
        db.setContent(content);
        say("Working on file in FXNotes", file);
        event.consume();
      }
    });

    // Only a completed move removes the row, since the file has then left this directory; a copy
    // leaves it listed.
    notesTable.setOnDragDone(event -> {
      if(event.getTransferMode() == TransferMode.MOVE) {
        FileDescriptorRow tableEntry = notesTable.getSelectionModel().getSelectedItem();
        say("Table entry is", tableEntry);
        if(tableEntry != null) {
          totalList.remove(tableEntry);
          referenceList.remove(tableEntry);
        }
        event.consume();
      }
    });

    // The directory field turns green while files or an image are dragged over the table; leaving
    // resets it to white, which also clears the pink save warning.
    notesTable.setOnDragEntered(event -> {
      Dragboard db = event.getDragboard();
      if(db.hasFiles() || db.hasImage()) {
        currentDirectory.setStyle("-fx-background-color: lightgreen;");
        event.consume();
      }
    });

    notesTable.setOnDragExited(event -> {
      Dragboard db = event.getDragboard();
      currentDirectory.setStyle("-fx-background-color: white;");
      event.consume();
    });

    // Only file drags are accepted, as copy or move; other drags are consumed without a transfer
    // mode.
    notesTable.setOnDragOver(event -> {
      Dragboard db = event.getDragboard();
      if(db.hasFiles()) {
        event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
      } else event.consume();
    });

    // Each dropped file is moved or copied into the directory named in currentDirectory, keeping
    // its name, and a row for the destination is added to both lists. The transfer and the row
    // creation each have their own try, so one failing file logs an error and the loop goes on to
    // the next.
    notesTable.setOnDragDropped(event -> {
      Dragboard db = event.getDragboard();
      boolean success = false;
      say("File count is", db.getFiles().size());
      if(db.hasFiles()) {
        say("xxx");
        success = true;
        String filePath = null;
        for(File file: db.getFiles()) {
          filePath = file.getAbsolutePath();
          say("File tranferred is:", filePath);
          Path source = file.toPath();
          File destinationFile = new File(currentDirectory.getText() + File.separator + file.getName());
          Path destination = destinationFile.toPath();
          say("Source", source);
          say("Destination", destination);
          try {
            if(event.getTransferMode() == TransferMode.MOVE) {
              Files.move(source, destination);
            } else if(event.getTransferMode() == TransferMode.COPY) {
              // Files.copy and Files.move are called without options, so a destination that
              // already exists makes them throw.
              Files.copy(source,  destination);
            }
          } catch (Exception e1) {
            err("Failed to process file");
          }
          try {
            FileDescriptorRow entry = new FileDescriptorRow(destinationFile);
            totalList.add(entry);
            referenceList.add(entry);
          } catch (Exception e1) {
            err("Blowout!");
          }
        }
        
      }
      event.setDropCompleted(success);
      event.consume();
    });
    }
    return tableButtons;
  }

  /**
   * Returns a dialog with an empty input and no header; the overload below pre-fills the current
   * name.
   */
  public TextInputDialog getRenameItemDialog() {
    TextInputDialog textInputDialog = new TextInputDialog();
    TextField textField = new TextField();
    textInputDialog.setTitle("Enter a file name");
    textInputDialog.setHeaderText("");
    return textInputDialog;
  }

  /**
   * The selected index is an index into referenceList, because that list is the table's items. The
   * editor is saved before the rename so its text is written to the old file first.
   */
  private void renameItem() {
    int index = getNotesTable().getSelectionModel().getSelectedIndex();
    if(index < 0) {
      err("Cannot rename, no item selected");
      return;
    } else
      say("Index is", index);
    FileDescriptorRow row = referenceList.get(index);
    emacs.saveFile();
    processRename(row);
    // Setting the element to itself fires a replace change, so the table redraws the row with its
    // new file name.
    referenceList.set(index, referenceList.get(index));
  }

  private void processRename(FileDescriptorRow tableEntry) {
    // showAndWait blocks until the dialog closes; a null result means it was cancelled.
    TextInputDialog dialog = getRenameItemDialog(tableEntry);
    dialog.showAndWait();
    String result = dialog.getResult();
    if(result == null) {
      say("Cancelled rename creation");
      return;
    }
    File file = tableEntry.getFile();
    String oldName = file.getName();
    String newName = result;
    String oldPath = file.getParentFile().getPath();

    /*
     * Check for extension, if it's not there, preserve old one
     */
    if(newName.indexOf('.') < 0) {
      int index = oldName.indexOf('.');
      if(index >= 0)
        newName = newName + oldName.substring(index);
    }

    String newPath = oldPath + File.separator + newName;
    say("new name is", newPath);

    File newFile = new File(newPath);
    // An existing target stops the rename with a warning, leaving the file and the row unchanged.
    if(newFile.exists()) {
      Alert alert = new Alert(javafx.scene.control.Alert.AlertType.WARNING);
      alert.setTitle("Warning");
      alert.setHeaderText(newFile + " is in use already");
      alert.showAndWait();
      return;
    }

    /*
     * Expunge the current file before renaming it
     */
    getEmacs().expungeCurrentFile();
    
    renameTheFile(tableEntry, newFile);
  }

  public TextInputDialog getRenameItemDialog(FileDescriptorRow tableEntry) {
    TextInputDialog textInputDialog = new TextInputDialog(tableEntry.getFile().getName());
    TextField textField = new TextField();
    textInputDialog.setTitle("Enter a file name");
    textInputDialog.setHeaderText("");
    return textInputDialog;
  }

  /**
   * The row gets the new file only after the atomic move succeeds; on an IOException it keeps the
   * old file and the error is logged.
   */
  private void renameTheFile(FileDescriptorRow tableEntry, File newFile) {
    File file = tableEntry.getFile();
    say("Trying to rename", file, "to", newFile);
    try {
      Files.move(file.toPath(), newFile.toPath(), StandardCopyOption.ATOMIC_MOVE);
      say("Renamed", file, "to", newFile);
      say("Existance old/new", file.exists(), newFile.exists());
      tableEntry.setFile(newFile);
    } catch (IOException e) {
      err("Unable to move", file, newFile);
      e.printStackTrace();
    }
  }
  
  /**
   * Drops the extension from the last dot and appends ".pdf" to destination with no separator
   * added: "report.tex" with "out/" gives "out/report.pdf". The name must contain a dot.
   */
  private String pdfFile(File file, String destination) {
    String name = file.getName();
    int index = name.lastIndexOf('.');
    name = name.substring(0, index);
    return destination + name + ".pdf";
  }
  private void addNewItem() {
    TextInputDialog dialog = getNewItemDialog();
    dialog.showAndWait();
    String result = dialog.getResult();
    if(result == null) {
      say("Cancelled new item creation");
      return;
    }
    String text = result;
    text = text.trim();
    if(text.isEmpty()) {
      err("No file name yet");
      return;
    }
    if(text.indexOf('.') < 0) {
      say("No extension");
      text = text + ".txt";
    }

    String newPath = currentDirectory.getText() +
        System.getProperty("file.separator") + text;

    File item = new File(newPath);
    if(item.exists()) {
      getAlertDialog().showAndWait();
      return;
    }
    try {
      item.createNewFile();
    } catch (IOException e) { 
    }
    say("Hello world", newPath, item);
    FileDescriptorRow row = new FileDescriptorRow(item);
    totalList.add(row);
    // The new row goes to the end of referenceList whatever filter is active, and selectLast
    // selects it, which opens it in the editor.
    referenceList.add(row);
    getNotesTable().getSelectionModel().selectLast();
  }

  /**
   * Any exception from processExpunge is logged with the file, and the caller still removes the
   * row.
   */
  private void delete(FileDescriptorRow descriptor, File f) {
    try {
      int index = getNotesTable().getSelectionModel().getSelectedIndex() - 1;
      index = Math.max(0, index);
      processExpunge(descriptor);
    } catch (Exception e) {
      say("Unable to delete", descriptor.getFile());
      e.printStackTrace();
    }
  }

  public void processExpunge(FileDescriptorRow tableEntry) {
    say("Deleting", tableEntry.getFile());
    // The editor's text is saved and cleared here, on the window thread, as Hide does, before the
    // rows change and before the delete.
    getEmacs().expungeCurrentFile();
    new ExpungeRunnable(tableEntry).start();
  }
  
  public void processMove(FileDescriptorRow tableEntry) {
    say("Remanding", tableEntry.getFile(), "to purgatory");
    new MoveRunnable(tableEntry).start();
  }

  /**
   * Deletes on its own thread. A thrown exception waits five seconds and tries again, an interrupt
   * during the wait is ignored, and a file that is already gone ends the loop with "Failed"
   * logged.
   */
  class ExpungeRunnable extends Thread {
    FileDescriptorRow tableEntry;
    File file;
    
    public ExpungeRunnable(FileDescriptorRow tableEntry) {
      this.tableEntry = tableEntry;
      this.file = tableEntry.getFile();
    }

    @Override
    public void run() {
      while(true) {
        try {
          say("Trying to delete", file);
          boolean succeeded = Files.deleteIfExists(file.toPath());
          if(succeeded) {
            say("Deleted", file);
          } else
            say("Failed");
          break;
        } catch (Exception e) {
          try {
            Thread.sleep(5000);
          } catch (InterruptedException ee) {} 
        }
      }
    }
  }
  
  /**
   * Retries every 5 seconds until the move succeeds, then moves the selection up one row. A file
   * of the same name already in purgatory ends it at once.
   */
  class MoveRunnable extends Thread {
    FileDescriptorRow tableEntry;
    File file;
    
    public MoveRunnable(FileDescriptorRow tableEntry) {
      this.tableEntry = tableEntry;
      this.file = tableEntry.getFile();
    }

    /**
     * getPurgatoryPath is called again on each attempt and log line, creating the folder if needed
     * each time.
     */
    @Override
    public void run() {
      while(true) {
        try {
          say("The paths are\n", file.toPath(), "\n", getPurgatoryPath(file));
          Files.move(file.toPath(), getPurgatoryPath(file));
          say("Moved", file, "to purgatory destination", getPurgatoryPath(file));
          break;
        } catch (FileAlreadyExistsException e) {
          // The hidden file of that name is kept, and this one is listed again where it is.
          say("Already in purgatory", getPurgatoryPath(file));
          // The rows go back through Platform.runLater because this thread is not the application
          // thread that owns the table's list.
          Platform.runLater(() -> {
            totalList.add(tableEntry);
            referenceList.add(tableEntry);
          });
          return;
        } catch (Exception e) {
          try {
            Thread.sleep(5000);
          } catch (InterruptedException ignore) { 
          }
        }
      }
      Platform.runLater(() -> getNotesTable().getSelectionModel().
      clearAndSelect(getNotesTable().getSelectionModel().getSelectedIndex() - 1));

    }
  }
  /**
   * Builds a path in a "purgatory" subfolder of the file's own directory, so "/notes/a.txt" maps
   * to "/notes/purgatory/a.txt", and creates that folder; mkdirs does nothing when it already
   * exists.
   */
  private Path getPurgatoryPath(File file) {
    File newFile = new File(file.getParent() + File.separator + "purgatory" + File.separator + file.getName());
    say("Making directory", newFile.getParentFile());
    newFile.getParentFile().mkdirs();
    Path target = newFile.toPath();
    return target;
  }
  
  /**
   * The editor is cleared before the move thread starts; the method returns without waiting for
   * the move.
   */
  private void purge(FileDescriptorRow descriptor, File f) {
    File parentDir = f.getParentFile();
    String separator = System.getProperty("file.separator");
    getEmacs().expungeCurrentFile();
    processMove(descriptor);
    int index = getNotesTable().getSelectionModel().getSelectedIndex() - 1;
    index = Math.max(0,  index);
  }
  
  /**
   * Built once: the filter line sits above the table, and the table takes the vertical space left
   * over.
   */
  public VBox getTablePackage() {
    if(tablePackage == null) {
      tablePackage = new VBox();
      VBox.setVgrow(getNotesTable(), Priority.ALWAYS);
      tablePackage.getChildren().addAll(getLine2(), getNotesTable());
    }
    return tablePackage;
  }

  /**
   * Built once. Its selection listener opens the newly selected row's file in the editor unless
   * that same File object is already current; a cleared selection, which gives null, leaves the
   * editor as it is.
   */
  public FXNotesTable getNotesTable() {
    if(notesTable == null) {
      notesTable = new FXNotesTable();
      notesTable.getSelectionModel().selectedItemProperty().addListener(
          (ChangeListener<FileDescriptorRow>) (obs, oldSelection, newSelection) -> {
            if(oldSelection != newSelection && newSelection != null) {
              File file = newSelection.getFile();
              if(getEmacs().getCurrentFile() != file) {
                getEmacs().setCurrentFile(file);
              }

            }
          }
          );
      notesTable.setOnKeyReleased(e -> {
        // The Delete key behaves like the Delete button on the selected row, and does nothing
        // with none.
        if(e.getCode() == KeyCode.DELETE) {
          FileDescriptorRow descriptor
          = (FileDescriptorRow)notesTable.getSelectionModel().
          selectedItemProperty().getValue();
          if(descriptor == null) return;
          File file = descriptor.getFile();
          delete(descriptor, file);
          totalList.remove(descriptor);
          referenceList.remove(descriptor);
        }
      }
          );
    }
    return notesTable;
  }

  /**
   * Built once. Its save status is shown on the directory field: 0 turns it white and values above
   * 100 turn it pink, while values from 1 to 100 leave the colour as it was.
   */
  public Emacs getEmacs() {
    if(emacs == null) {
      emacs = new Emacs();
      getEmacs().getSaveStatus().addListener(new ChangeListener<Number>() {

        @Override
        public void changed(ObservableValue<? extends Number> arg0, Number arg1, Number arg2) {
          if(arg2.intValue() == 0) currentDirectory.setStyle("-fx-background-color: white;");
          else if(arg2.intValue() > 100)  currentDirectory.setStyle("-fx-background-color: pink;");
        }

      });

    }
    return emacs;
  }

  public Alert getAlertDialog() {
    Alert alert = new Alert(Alert.AlertType.ERROR);
    alert.setContentText("Sorry, that file already exists");
    alert.setTitle("");
    return alert;
  }

  public TextInputDialog getNewItemDialog() {
    TextInputDialog textInputDialog = new TextInputDialog();
    TextField textField = new TextField();
    textInputDialog.setTitle("Enter a file name");
    textInputDialog.setHeaderText("");
    return textInputDialog;
  }

  private void processItem() {
    getEmacs().processItem();
  }
  
  /**
   * Accepts names that end with one of the types, compared without a dot, and that do not start
   * with "~".
   */
  protected class Filter implements FileFilter {

    @Override
    public boolean accept(File f) {

      for(String type: types) {
        if(f.getName().endsWith(type)
            && !f.getName().startsWith("~")) {
          return true;
        }
      }

      return false;
    }
  }

  public static void main(String[] ignore) {
    say("Go!", Math.pow(250,150));
  }
}
