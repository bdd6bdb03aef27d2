/*
 * Shows a directory's picture files as thumbnails grouped by day, week, month or year in titled
 * panes, with a larger preview of the anchor picture on the right side of a split pane. setImages
 * drives loading: it renames files so their names carry or drop a date-time prefix taken from the
 * last-modified time (depending on useDates), lists the pictures, sorts them newest first with
 * TimeComparator, builds one ImageViewWrapper per file with click and drag handlers, and passes
 * the list to displayWrappers. The wrappers list is shared state: purge, rename, redate, drag and
 * TeX generation all read its selection flags. The chosen directory is kept in the
 * currentDirectory field and in user Preferences under persistentChooser, and initializeTable and
 * getChooser restore it from there.
 */
package lightTable;

import velnoTro.FXApplication;
import velnoTro.FXApplicationWrapper;
import velnoTro.FXControlBar;

import images.ImageAnchor;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.embed.swing.SwingFXUtils;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Button;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.DirectoryChooser;

import javax.imageio.ImageIO;

import utilities.Mark;

import static utilities.Mark.say;

public class FXLightTable extends FXApplication {

	// Utilities
	protected List<String> types;
	/**
	 * Preferences key for the last chosen directory; written by setChooserPreference and read by
	 * getLine1, getChooser and initializeTable.
	 */
	protected String persistentChooser;
	protected String navigationBarString = "Light table";
	/**
	 * Resource name passed to findLogo together with ImageAnchor.class.
	 */
	protected String logoString = "lighttable.jpg";

	// Layouts
	private VBox rows;
	/**
	 * The FlowPane most recently built by makeTiles; displayWrappers builds a new one for each
	 * date group.
	 */
	private FlowPane tiles;
	private HBox controls;
	protected BorderPane view;

	// Widgets
	private TextField currentDirectory = new TextField();
	private TextField newFileName;
	private TextField newFileDate;

	// Utilities
	private DirectoryChooser chooser;
	private SplitPane splitPane;
	private ImageView bigImageView;
	private Canvas bigCanvasView;
	private StackPane bigImageContainer;
	private double bigImageSize = 500;

	/**
	 * Grouping codes; mode selects one of them and is read by displayWrappers to split groups and
	 * by embedInTitle to format each group's title.
	 */
	private int day = 0;
	private int week = 1;
	private int month = 2;
	private int year = 3;
	private int mode = day;

	/**
	 * When true, regularizeFileName prefixes undated names with their date; when false, it strips
	 * that prefix from names that have one.
	 */
	private boolean useDates = true;

	/**
	 * The file name prefix pattern; regularizeFileName and redateFile build names with it and
	 * extractName and extractDate cut at its two spaces.
	 */
	DateFormat fileNameDateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
	/**
	 * Group title formats used by embedInTitle for day (and both ends of a week), month and year.
	 */
	DateFormat titledPaneDateFormat = new SimpleDateFormat("dd MMMM yyyy");
	DateFormat titledPaneMonthFormat = new SimpleDateFormat("MMMM yyyy");
	DateFormat titledPaneYearFormat = new SimpleDateFormat("yyyy");

	ScrollPane scrollPane;
	/**
	 * One wrapper per picture of the loaded directory, newest first; setImages rebuilds it and
	 * processMoves filters it in place.
	 */
	ArrayList<ImageViewWrapper> wrappers;
	/**
	 * The wrapper last chosen with a plain click; it is shown in the preview and is the start of
	 * shift-click ranges.
	 */
	ImageViewWrapper anchorWrapper;

	// Dynamic variables
	public ImageView getBigImageView() {
		if (bigImageView == null)
			bigImageView = new ImageView();
		return bigImageView;
	}

	/**
	 * A new Canvas has zero width and height, so the black fill below covers nothing; drawing
	 * happens only when a size listener calls redraw after displayWrappers' container resizes the
	 * canvas.
	 */
	public Canvas getBigCanvasView() {
		if (bigCanvasView == null) {
			bigCanvasView = new Canvas();
			GraphicsContext gc = bigCanvasView.getGraphicsContext2D();
			double width = bigCanvasView.getWidth();
			double height = bigCanvasView.getHeight();
			bigCanvasView.widthProperty().addListener((InvalidationListener) observable -> redraw(gc, getBigCanvasView()));
			bigCanvasView.heightProperty().addListener((InvalidationListener) observable -> redraw(gc, getBigCanvasView()));
			gc.setFill(Color.BLACK);
			gc.fillRect(0, 0, width, height);
		}
		return bigCanvasView;
	}

	/**
	 * Clears the whole canvas and strokes a 10-pixel border around its current bounds; called on
	 * every width or height change.
	 */
	private void redraw(GraphicsContext gc, Canvas canvas) {
		say("Redrawing!", canvas.getWidth(), canvas.getHeight());
		gc.setFill(Color.BLACK);
		gc.setLineWidth(10);
		gc.clearRect(0, 0, canvas.getWidth(), canvas.getHeight());
		gc.strokeRect(0, 0, canvas.getWidth(), canvas.getHeight());
	}

	/**
	 * Stacks the preview image and the canvas over each other; the minimum width of 1 lets the
	 * split pane shrink this side almost to nothing.
	 */
	public Pane getBigImageContainer() {
		if (bigImageContainer == null) {
			bigImageContainer = new StackPane();
			bigImageContainer.getChildren().add(getBigImageView());
			bigImageContainer.getChildren().add(getBigCanvasView());
			bigImageContainer.setMinWidth(1);
			// Keeps the preview's aspect ratio when the container width changes, e.g. a fit of 400
			// by 300 and a new width of 600 gives a fit height of 600 * 300 / 400 = 450; the
			// canvas is resized to match, which triggers redraw.
			bigImageContainer.widthProperty().addListener(new ChangeListener() {
				@Override
				public void changed(ObservableValue observable, Object oldValue, Object newValue) {
					double width = getBigImageView().getFitWidth();
					double height = getBigImageView().getFitHeight();
					double newWidth = getBigImageContainer().widthProperty().doubleValue();
					double newHeight = newWidth * height / width;
					getBigImageView().setFitWidth(newWidth);
					getBigImageView().setFitHeight(newHeight);
					say("Dimensions", newWidth, newHeight);
					getBigCanvasView().setWidth(newWidth);
					getBigCanvasView().setHeight(newHeight);
				}
			});
		}
		return bigImageContainer;
	}

	/**
	 * Built once with the divider in the middle; getView puts the thumbnail scroll pane on the
	 * left and the preview on the right.
	 */
	public SplitPane getSplitPane() {
		if (splitPane == null) {
			splitPane = new SplitPane();
			splitPane.setDividerPositions(0.5);
		}
		return splitPane;
	}

	// Methods
	public FXLightTable() {
		// Defaults to jpg, png and gif and its own Preferences key for the directory.
		super();
		types = Arrays.asList("jpg", "png", "gif");
		persistentChooser = "Picture chooser directory";
	}

	public FXLightTable(List<String> types, String navigationBarString, String chooserString, String logoString) {
		this.types = types;
		this.navigationBarString = navigationBarString;
		persistentChooser = chooserString;
		this.logoString = logoString;
	}

	public FXLightTable(boolean useDates, List<String> types, String navigationBarString, String chooserString, String logoString) {
		this(types, navigationBarString, chooserString, logoString);
		this.useDates = useDates;
	}

	protected VBox getRows() {
		if (rows == null)
			rows = new VBox();
		return rows;
	}

	/**
	 * Binds the tile width to the view width minus the preview width, so thumbnails wrap inside
	 * the left side; calling getView here also builds the split pane on first use.
	 */
	private FlowPane makeTiles() {
		tiles = new FlowPane();
		tiles.prefWidthProperty().bind(getView().widthProperty().subtract(getBigImageContainer().widthProperty()));
		tiles.setPadding(new Insets(10));
		tiles.setHgap(10);
		tiles.setVgap(10);
		return tiles;
	}

	private FlowPane getTiles() {
		return tiles;
	}

	@Override
	public String getNavigationBarItem() {
		return navigationBarString;
	}

	@Override
	public BorderPane getView() {
		if (view == null) {
			view = new BorderPane();
			getSplitPane().getItems().addAll(getScrollPane(), getBigImageContainer());
			view.setCenter(getSplitPane());
		}
		return view;
	}

	public ScrollPane getScrollPane() {
		if (scrollPane == null)
			scrollPane = new ScrollPane(getRows());
		return scrollPane;
	}

	/**
	 * Builds the first control row: directory chooser, reset, the current-directory field and the
	 * grouping radio buttons.
	 */
	public HBox getLine1() {
		FXControlBar controls = new FXControlBar();
		controls.prefWidthProperty().bind(getView().widthProperty());
		Button button = new Button("Select directory");
		Tooltip tooltip = new Tooltip("All pictures in directory will be shown, eventually");
		button.setTooltip(tooltip);
		// If showing the dialog throws, the initial directory is reset to the C: root and the
		// dialog is shown again; getChooser has already created chooser by then. A chosen
		// directory is stored and loaded by setChooserPreference.
		button.setOnAction(e -> {
			File file;
			try {
				file = getChooser().showDialog(FXApplicationWrapper.STAGE);
			} catch (Exception e2) {
				chooser.setInitialDirectory(new File("c:\\"));
				file = getChooser().showDialog(FXApplicationWrapper.STAGE);
			}
			if (file != null)
				try {
					setChooserPreference(file);
				} catch (Exception e1) {
					Mark.err("Blowout!");
				}
		});
		controls.getChildren().add(button);
		button = new Button("Reset");
		tooltip = new Tooltip("Reset to top level directory");
		button.setTooltip(tooltip);
		// Reset goes to the C: root, which setChooserPreference stores and loads.
		button.setOnAction(e -> setChooserPreference(new File("C:/")));
		controls.getChildren().add(button);
		// The field holds the current directory that every reload and drop reads, and it doubles
		// as a drop target for files and images.
		currentDirectory.setPrefWidth(500);
		currentDirectory.setOnDragEntered(event -> noteDragEntered(event));
		currentDirectory.setOnDragExited(event -> noteDragExit(event));
		currentDirectory.setOnDragOver(event -> noteDragOver(event));
		currentDirectory.setOnDragDropped(event -> noteDragDropped(event));
		controls.getChildren().add(currentDirectory);
		// Starts from the stored directory, or the C: root when none is stored.
		String x = Preferences.userRoot().get(persistentChooser, "c:\\");
		currentDirectory.setText(x);
		getRadioButtons(controls);
		return controls;
	}

	/**
	 * Highlights the field and every titled pane in rows only when the drag carries files or an
	 * image.
	 */
	private void noteDragEntered(DragEvent event) {
		Dragboard db = event.getDragboard();
		if (db.hasFiles() || db.hasImage()) {
			currentDirectory.setStyle("-fx-background-color: lightgreen;");
			getRows().getChildren().stream().forEach(n -> n.setStyle("-fx-background-color: lightgreen;"));
		}
	}

	/**
	 * Always removes the highlight, whatever the drag carried.
	 */
	private void noteDragExit(DragEvent event) {
		Dragboard db = event.getDragboard();
		currentDirectory.setStyle("-fx-background-color: white;");
		getRows().getChildren().stream().forEach(n -> n.setStyle(""));
	}

	/**
	 * Accepts any transfer mode only for files or images; other drags are consumed without being
	 * accepted, so they cannot be dropped.
	 */
	private void noteDragOver(DragEvent event) {
		Dragboard db = event.getDragboard();
		if (db.hasFiles() || db.hasImage())
			event.acceptTransferModes(TransferMode.ANY);
		else {
			event.consume();
		}
	}

	/**
	 * Writes a dropped image, or moves or copies dropped files, into the current directory and
	 * then reloads it so the new pictures are renamed and shown.
	 */
	private void noteDragDropped(DragEvent event) {
		Dragboard db = event.getDragboard();
		boolean success = false;
		// Handle image
		if (db.hasImage()) {
			say("Moving image not yet implemented");
			Image image = db.getImage();
			say("URL", "|" + db.getUrl() + "|");
			// A dropped image is always saved as Drop.png in the current directory, whatever its
			// source name.
			File destinationFile = new File(currentDirectory.getText() + File.separator + "Drop.png");
			BufferedImage bufferedImage = SwingFXUtils.fromFXImage(image, null);
			say("Destination", destinationFile);
			try {
				ImageIO.write(bufferedImage, "png", destinationFile);
				success = true;
			} catch (IOException e) {
				Mark.err("Could not write image");
				// After logging, a failed write is rethrown unchecked, so the reload below does
				// not run.
				throw new RuntimeException(e);
			}
		}
		// Handle file
		else if (db.hasFiles()) {
			// Each file keeps its name in the current directory; MOVE moves it, COPY copies it and
			// any other mode leaves it alone. Files.move and Files.copy without options fail when
			// the target exists, which is logged and the loop goes on with the next file.
			success = true;
			String filePath = null;
			for (File file : db.getFiles()) {
				filePath = file.getAbsolutePath();
				say("File tranferred is:", filePath);
				Path source = file.toPath();
				File destinationFile = new File(currentDirectory.getText() + File.separator + file.getName());
				Path destination = destinationFile.toPath();
				say("Source", source);
				say("Destination", destination);
				try {
					if (event.getTransferMode() == TransferMode.MOVE)
						Files.move(source, destination);
					else if (event.getTransferMode() == TransferMode.COPY)
						Files.copy(source, destination);
				} catch (Exception e) {
					Mark.err("Failed to process file");
				}
			}
		}

		// End handle file
		setImages(currentDirectory.getText());
		event.setDropCompleted(success);
		event.consume();
	}

	/**
	 * Builds the second control row; every action reads the selection flags of the wrappers or the
	 * current directory text.
	 */
	public Node getLine2() {
		HBox controls = new FXControlBar();
		Button button = new Button("Purge");
		Tooltip tooltip = new Tooltip("Hide files marked for purge; \\ means purgatory, X means delete");
		button.setTooltip(tooltip);
		button.setOnAction(e -> processMoves());
		controls.getChildren().add(button);
		button = new Button("Make TeX");
		tooltip = new Tooltip("Generate TeX files for editing and processing into pdf files");
		button.setTooltip(tooltip);
		button.setOnAction(e -> makePdfFiles(new File(currentDirectory.getText())));
		controls.getChildren().add(button);
		button = new Button("Make TeX with selections");
		tooltip = new Tooltip("Generate TeX files for editing and processing the selected files");
		button.setTooltip(tooltip);
		button.setOnAction(e -> makePdfFilesSelected(new File(currentDirectory.getText())));
		controls.getChildren().add(button);
		button = new Button("Rename");
		tooltip = new Tooltip("Rename selected files");
		button.setTooltip(tooltip);
		button.setOnAction(e -> renameFiles(getWrappers(), getNewFileName().getText()));
		controls.getChildren().add(button);
		controls.getChildren().add(getNewFileName());
		button = new Button("Redate");
		// The date field is parsed by redateFiles with the pattern yyyy MM dd.
		tooltip = new Tooltip("Redate selected files using yyyy MM dd; time is not changed");
		button.setTooltip(tooltip);
		button.setOnAction(e -> redateFiles(getWrappers(), getNewFileDate().getText()));
		controls.getChildren().add(button);
		controls.getChildren().add(getNewFileDate());
		return controls;
	}

	public Node getLine3() {
		HBox controls = new FXControlBar();
		getRadioButtons(controls);
		return controls;
	}

	/**
	 * Each button sets mode and reloads the whole directory through setImages rather than only
	 * regrouping; Day starts selected to match the default mode.
	 */
	private void getRadioButtons(HBox controls) {
		ToggleGroup group = new ToggleGroup();
		RadioButton rButton = new RadioButton("Day");
		rButton.setSelected(true);
		rButton.setOnAction(e -> {
			mode = day;
			setImages(currentDirectory.getText());
		});
		controls.getChildren().add(rButton);
		rButton.setToggleGroup(group);
		rButton = new RadioButton("Week");
		rButton.setOnAction(e -> {
			mode = week;
			setImages(currentDirectory.getText());
		});
		controls.getChildren().add(rButton);
		rButton.setToggleGroup(group);
		rButton = new RadioButton("Month");
		rButton.setOnAction(e -> {
			mode = month;
			setImages(currentDirectory.getText());
		});
		controls.getChildren().add(rButton);
		rButton.setToggleGroup(group);
		rButton = new RadioButton("Year");
		rButton.setOnAction(e -> {
			mode = year;
			setImages(currentDirectory.getText());
		});
		controls.getChildren().add(rButton);
		rButton.setToggleGroup(group);
	}

	/**
	 * Calls MakePDF.makeFile twice on the directory, once with the flag false and once with true,
	 * with no selection list.
	 */
	private void makePdfFiles(File directory) {
		MakePDF.makeFile(directory, null, false);
		MakePDF.makeFile(directory, null, true);
	}

	/**
	 * Collects the bare file names of the selected wrappers in list order and passes them to
	 * MakePDF.makeFile, again once with each flag value.
	 */
	private void makePdfFilesSelected(File directory) {
		say("Entering makePdfFilesSlected");
		List<String> selections = wrappers.stream().filter(w -> {
			if (w.isSelected()) {
				try {
					say("Selected photo name:", new File(w.getUri()).getName());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			} else
				return false;
		}).map(w -> new File(w.getUri()).getName()).collect(Collectors.toList());
		MakePDF.makeFile(directory, selections, false);
		MakePDF.makeFile(directory, selections, true);
	}

	/**
	 * Keeps only wrappers whose file stayed in place, refills the same list and redraws the groups
	 * without re-reading the directory.
	 */
	private void processMoves() {
		List<ImageViewWrapper> result = getWrappers().stream().filter(w -> processMove(w)).collect(Collectors.toList());
		getWrappers().clear();
		getWrappers().addAll(result);
		displayWrappers(getWrappers());
	}

	/**
	 * Returns false when the wrapper's file has been moved to purgatory or deleted, so
	 * processMoves drops it; an IOException or any other mode keeps it.
	 */
	public boolean processMove(ImageViewWrapper wrapper) {
		if (wrapper.getMode() == ImageViewWrapper.purgatory) {
			say("Remanding", this, "to purgatory");
			try {
				Files.move(getCurrentPath(wrapper), getPurgatoryPath(wrapper));
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return true;
			}
		}
		if (wrapper.getMode() == ImageViewWrapper.trash) {
			say("Remanding", this, "to trash");
			try {
				// deleteIfExists also succeeds when the file is already gone, so such wrappers are
				// dropped too.
				Files.deleteIfExists(new File(wrapper.getUri()).toPath());
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return true;
			}
		}
		return true;
	}

	private Path getCurrentPath(ImageViewWrapper wrapper) {
		Path source = new File(wrapper.getUri()).toPath();
		return source;
	}

	/**
	 * Maps a file to a purgatory folder beside it, e.g. photos/Beach.jpg to
	 * photos/purgatory/Beach.jpg, and creates that folder before the move needs it.
	 */
	private Path getPurgatoryPath(ImageViewWrapper wrapper) {
		File file = new File(wrapper.getUri());
		File newFile = new File(file.getParent() + File.separator + "purgatory" + File.separator + file.getName());
		newFile.getParentFile().mkdirs();
		Path target = newFile.toPath();
		return target;
	}

	public TextField getNewFileName() {
		if (newFileName == null) {
			newFileName = new TextField();
			newFileName.setPrefWidth(200);
		}
		return newFileName;
	}

	public TextField getNewFileDate() {
		if (newFileDate == null) {
			newFileDate = new TextField();
			newFileDate.setPrefWidth(200);
		}
		return newFileDate;
	}

	public void setNewFileName(TextField newFileName) {
		this.newFileName = newFileName;
	}

	// Get and set files

	public ArrayList<ImageViewWrapper> getWrappers() {
		if (wrappers == null)
			wrappers = new ArrayList<ImageViewWrapper>();
		return wrappers;
	}

	private void setWrappers(ArrayList<ImageViewWrapper> wrappers) {
		this.wrappers = wrappers;
		say("There are", wrappers.size(), "pictures");
	}

	private void clearWrappers() {
		getWrappers().clear();
	}

	public ImageViewWrapper getAnchorWrapper() {
		return anchorWrapper;
	}

	/**
	 * Setting the anchor also reloads the preview from the anchor's file.
	 */
	public void setAnchorWrapper(ImageViewWrapper anchorWrapper) {
		this.anchorWrapper = anchorWrapper;
		displayOnRightSide();
	}

	/**
	 * Loads the anchor's full image, keeps at least a tenth of the width for the preview by
	 * capping the divider at 0.9, and fits the image to the container width, e.g. 4000 by 3000 in
	 * a 500-wide container gets a fit height of 375.
	 */
	private void displayOnRightSide() {
		ImageViewWrapper w = getAnchorWrapper();
		if (w != null) {
			Image image = new Image(w.getUri().toString());
			getBigImageView().setImage(image);
			double width = image.getWidth();
			double height = image.getHeight();
			// Even out split?
			double loc = getSplitPane().getDividerPositions()[0];
			if (loc > 0.9)
				getSplitPane().setDividerPositions(0.9);
			double newWidth = getBigImageContainer().widthProperty().doubleValue();
			getBigImageView().setFitWidth(newWidth);
			getBigImageView().setFitHeight(newWidth * height / width);
		}
	}

	// Directory loading with all files

	public void setImages(String directory) {
		say("Entering setImages", directory);
		regularizeFileNames(directory);
		File file = new File(directory);
		// For a missing directory, setChooserPreference stores and loads the C: root, and this
		// call then continues with that root.
		if (!file.exists()) {
			file = new File("C:/");
			setChooserPreference(new File("C:/"));
		}
		File[] fileArray = file.listFiles(new PictureFilter());
		// TimeComparator orders by last-modified time, newest first, and breaks ties by path, so
		// no file is lost from the set.
		TreeSet<File> set = new TreeSet<File>(new TimeComparator());
		say("File array", file.exists(), fileArray);
		List<File> fileList = Arrays.asList(fileArray);
		set.addAll(fileList);
		getRows().getChildren().clear();
		getWrappers().clear();
		int step = 0;
		say("Picture count:", set.size());
		for (File f : set) {
			ImageViewWrapper wrapper = new ImageViewWrapper(f);
			getWrappers().add(wrapper);
			wrapper.getLabel().setText(" " + extractName(f.getName()) + " ");
			// Control-click steps the mode of every selected wrapper, whichever picture is
			// clicked; shift-click selects the range from the anchor; a plain click selects only
			// this wrapper and makes it the anchor.
			wrapper.getCanvas().setOnMouseClicked(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent event) {
					if (event.isControlDown())
						stepSelectedWrappers(getWrappers());
					else if (event.isShiftDown())
						setSelectedWrappers(getAnchorWrapper(), wrapper, getWrappers());
					else
						setSelectedWrapper(getAnchorWrapper(), wrapper, getWrappers());
				}
			});
			// The drag carries the paths of every selected wrapper, which need not include the
			// dragged one.
			wrapper.setOnDragDetected(event -> {
				currentDirectory.setStyle("-fx-background-color: lightgreen;");
				Dragboard db = wrapper.startDragAndDrop(TransferMode.ANY);
				ClipboardContent content = new ClipboardContent();
				List<String> paths = new ArrayList<>();
				for (ImageViewWrapper ivw : getWrappers()) {
					if (ivw.isSelected()) {
						String s = ivw.getUri().getPath();
						paths.add(s);
					}
				}
				content.putFilesByPath(paths);
				db.setContent(content);
				paths.stream().forEach(s -> say("Working on file in FXLightTable", s));
				event.consume();
			});
			// After a move out of the table, the directory is reloaded so moved files disappear.
			wrapper.setOnDragDone(event -> {
				currentDirectory.setStyle("-fx-background-color: white;");
				if (event.getTransferMode() == TransferMode.MOVE) {
					setImages(currentDirectory.getText());
					event.consume();
				}
			});
			// Arrow and other key releases are only logged.
			wrapper.getCanvas().setOnKeyReleased(event -> {
				say("Hello world");
				if (event.getCode() == KeyCode.RIGHT)
					say("Right");
				else if (event.getCode() == KeyCode.LEFT)
					say("Left");
				else
					say("?");
			});
			if (++step % 100 == 0)
				say("On step", step);
		}
		try {
			displayWrappers(getWrappers()); // In Date order unless sorted
											// otherwise
		} catch (Exception e) {
			Mark.err("Not pointing to a directory with jpg files yet");
		}
	}

	/**
	 * Walks the newest-first list and closes a group whenever a picture's year or its day, week or
	 * month (by mode) differs from the group's first picture. For example, in day mode two
	 * pictures from one day and one from the day before give two panes.
	 */
	private void displayWrappers(ArrayList<ImageViewWrapper> wrappers) {
		say("There are", wrappers.size(), "pictures");
		getRows().getChildren().clear();
		FlowPane flow = makeTiles();
		// Open a date window
		Calendar current = null;
		for (ImageViewWrapper w : wrappers) {
			if (current == null) {
				current = new GregorianCalendar();
				current.setTime(w.getCreation());
			} else {
				Calendar coming = new GregorianCalendar();
				coming.setTime(w.getCreation());
				if (mode == day) {
					if ((current.get(Calendar.YEAR) != coming.get(Calendar.YEAR))
							|| (current.get(Calendar.DAY_OF_YEAR) != coming.get(Calendar.DAY_OF_YEAR))) {
						getRows().getChildren().add(embedInTitle(flow, current));
						current = coming;
						flow = makeTiles();
					}
				} else if (mode == week) {
					if ((current.get(Calendar.YEAR) != coming.get(Calendar.YEAR))
							|| (current.get(Calendar.WEEK_OF_YEAR) != coming.get(Calendar.WEEK_OF_YEAR))) {
						getRows().getChildren().add(embedInTitle(flow, current));
						current = coming;
						flow = makeTiles();
					}
				} else if (mode == month) {
					if ((current.get(Calendar.YEAR) != coming.get(Calendar.YEAR))
							|| (current.get(Calendar.MONTH) != coming.get(Calendar.MONTH))) {
						getRows().getChildren().add(embedInTitle(flow, current));
						current = coming;
						flow = makeTiles();
					}
				} else if (mode == year) {
					if ((current.get(Calendar.YEAR) != coming.get(Calendar.YEAR))) {
						getRows().getChildren().add(embedInTitle(flow, current));
						current = coming;
						flow = makeTiles();
					}
				}
			}
			// Inserting at the front reverses each group, so within a pane the oldest picture
			// comes first while the panes themselves run newest first.
			flow.getChildren().add(0, w);
		}
		// The last open group is closed here, after the loop.
		getRows().getChildren().add(embedInTitle(flow, current));
	}

	/**
	 * Wraps one group in a titled pane whose title depends on mode and makes the pane a drop
	 * target for the current directory.
	 */
	private Node embedInTitle(FlowPane flow, Calendar current) {
		TitledPane pane = new TitledPane();
		String title = "Time period undetermined";
		if (mode == day)
			title = titledPaneDateFormat.format(current.getTime());
		else if (mode == week) {
			Calendar start = new GregorianCalendar();
			Calendar end = new GregorianCalendar();
			start.setTime(current.getTime());
			end.setTime(current.getTime());
			// Walk forward and back
			start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
			end.setTime(start.getTime());
			end.add(Calendar.DATE, 6);
			title = titledPaneDateFormat.format(start.getTime()) + "---" + titledPaneDateFormat.format(end.getTime());
		} else if (mode == month)
			title = titledPaneMonthFormat.format(current.getTime());
		else if (mode == year)
			title = titledPaneYearFormat.format(current.getTime());
		pane.setText(title);
		pane.setContent(flow);
		pane.setOnDragEntered(event -> noteDragEntered(event));
		pane.setOnDragExited(event -> noteDragExit(event));
		pane.setOnDragOver(event -> noteDragOver(event));
		pane.setOnDragDropped(event -> noteDragDropped(event));
		return pane;
	}

	/**
	 * Cuts after the second space, which ends the date-time prefix, and before the first .jpg,
	 * .png or .gif found ignoring case; e.g. a prefixed Beach.JPG gives Beach. With fewer than two
	 * spaces both searches end at -1, so the whole name is kept, e.g. My Beach.jpg gives My Beach.
	 */
	private String extractName(String name) {
		int index = name.indexOf(' ');
		index = name.indexOf(' ', index + 1);
		String result = name.substring(index + 1);
		index = result.toLowerCase().indexOf(".jpg");
		if (index < 0)
			index = result.toLowerCase().indexOf(".png");
		if (index < 0)
			index = result.toLowerCase().indexOf(".gif");
		result = result.substring(0, index);
		return result;
	}

	/**
	 * Returns the text from the last dot on, dot included and case kept.
	 */
	private String extractExtension(String name) {
		return name.substring(name.lastIndexOf('.'));
	}

	/**
	 * Returns the prefix through the second space, or an empty string when the name has fewer than
	 * two spaces.
	 */
	private String extractDate(String name) {
		int index = name.indexOf(' ');
		index = name.indexOf(' ', index + 1);
		String result = name.substring(0, index + 1);
		return result;
	}

	/**
	 * Gives every selected wrapper the same new name; renameFile adds numbered suffixes when a
	 * name is taken. Labels change, but groups are not redrawn.
	 */
	private void renameFiles(ArrayList<ImageViewWrapper> wrappers, String name) {
		wrappers.stream().forEachOrdered(w -> {
			if (w.isSelected())
				renameFile(name, w);
		});
	}

	/**
	 * The one calendar is shared by every selected file; redateFile sets its hour, minute and
	 * second for each file before formatting, so each name gets that file's own time. After all
	 * files, the directory stored in Preferences is reloaded.
	 */
	private void redateFiles(ArrayList<ImageViewWrapper> wrappers, String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy MM dd");
		Date newDate;
		try {
			newDate = format.parse(date);
			say("New date is", newDate);
			Calendar newFileCalendar = new GregorianCalendar();
			newFileCalendar.setTime(newDate);
			wrappers.stream().forEachOrdered(w -> {
				if (w.isSelected()) {
					redateFile(newFileCalendar, w);
				}
			});
			initializeTable();
		} catch (ParseException e) {
			Mark.err("Could not parse file date");
		}
	}

	/**
	 * Moves the file's last-modified day to the new date while keeping its time of day, then
	 * renames the file with a prefix built from the same date and time, so the grouping and the
	 * name agree.
	 */
	private void redateFile(Calendar newFileCalendar, ImageViewWrapper w) {
		boolean debug = true;
		File file = new File(w.getUri());
		Calendar oldFileCalendar = new GregorianCalendar();
		oldFileCalendar.setTimeInMillis(file.lastModified());
		say(debug, "Old date is", oldFileCalendar.getTime());
		say(debug, "New date is", newFileCalendar.getTime());
		// Reset date
		oldFileCalendar.set(Calendar.YEAR, newFileCalendar.get(Calendar.YEAR));
		oldFileCalendar.set(Calendar.DAY_OF_YEAR, newFileCalendar.get(Calendar.DAY_OF_YEAR));
		file.setLastModified(oldFileCalendar.getTimeInMillis());
		// Extract prefix from new file time
		newFileCalendar.set(Calendar.HOUR_OF_DAY, oldFileCalendar.get(Calendar.HOUR_OF_DAY));
		newFileCalendar.set(Calendar.MINUTE, oldFileCalendar.get(Calendar.MINUTE));
		newFileCalendar.set(Calendar.SECOND, oldFileCalendar.get(Calendar.SECOND));
		Date date = newFileCalendar.getTime();
		String dateString = fileNameDateFormat.format(date);
		say(debug, "New date string is", dateString);
		// Rename file
		reprefixFile(dateString + " ", w);
	}

	/**
	 * Replaces the date-time prefix and keeps the descriptive part and extension; if the move
	 * fails for any reason, numbered names are tried with the new prefix.
	 */
	private void reprefixFile(String newPrefix, ImageViewWrapper w) {
		File oldFile = new File(w.getUri());
		String longName = oldFile.getName();
		extractDate(longName);
		String name = extractName(longName);
		String newName = newPrefix + name;
		File newFile = new File(oldFile.getParentFile(), newName + extractExtension(longName));
		try {
			Files.move(oldFile.toPath(), newFile.toPath());
			w.setUri(newFile.toURI());
			w.getLabel().setText(" " + extractName(new File(w.getUri()).getName()) + " ");
		} catch (Exception e) {
			Mark.err(newName, "already taken");
			renameFile(newPrefix, name, w, 1);
		} // Add integer to the name
	}

	/**
	 * Keeps the existing date-time prefix and replaces the descriptive part; any failure of the
	 * move, not only a taken name, leads to the numbered attempts.
	 */
	private void renameFile(String name, ImageViewWrapper w) {
		File oldFile = new File(w.getUri());
		String longName = oldFile.getName();
		String prefix = extractDate(longName);
		String newName = prefix + name;
		File newFile = new File(oldFile.getParentFile(), newName + extractExtension(longName));
		try {
			Files.move(oldFile.toPath(), newFile.toPath());
			w.setUri(newFile.toURI());
			w.getLabel().setText(" " + extractName(new File(w.getUri()).getName()) + " ");
		} catch (Exception e) {
			Mark.err(newName, "already taken");
			renameFile(prefix, name, w, 1);
		} // Add integer to the name
	}

	/**
	 * Builds prefix, name, a dash, n and the original extension, and updates the wrapper's URI and
	 * label on success.
	 */
	private void renameFile(String prefix, String name, ImageViewWrapper w, int n) {
		File oldFile = new File(w.getUri());
		String longName = oldFile.getName();
		// Each move onto a taken name tries the next suffix, e.g. Beach-1, then Beach-2; any
		// other failure stops the attempts.
		String newName = prefix + name + "-" + n;
		File newFile = new File(oldFile.getParentFile(), newName + extractExtension(longName));
		try {
			Files.move(oldFile.toPath(), newFile.toPath());
			w.setUri(newFile.toURI());
			w.getLabel().setText(" " + extractName(new File(w.getUri()).getName()) + " ");
		} catch (FileAlreadyExistsException e) {
			Mark.err(newName, "already taken");
			renameFile(prefix, name, w, ++n);
		} catch (Exception e) {
			Mark.err(newName, "could not be renamed");
		} // Add integer to the name
	}

	/**
	 * The clicked wrapper becomes the anchor, loading the preview, and is left as the only
	 * selected wrapper.
	 */
	private void setSelectedWrapper(ImageViewWrapper anchorWrapper, ImageViewWrapper selectedWrapper,
			ArrayList<ImageViewWrapper> wrappers) {
		setAnchorWrapper(selectedWrapper);
		for (ImageViewWrapper wrapper : wrappers) {
			if (wrapper == selectedWrapper) {
				wrapper.setSelected(true);
				continue;
			}
			wrapper.setSelected(false);
		}
	}

	/**
	 * Steps the mode of each selected wrapper; processMove later acts on the purgatory and trash
	 * modes.
	 */
	protected void stepSelectedWrappers(ArrayList<ImageViewWrapper> wrappers) {
		for (ImageViewWrapper wrapper : wrappers) {
			if (wrapper.isSelected())
				wrapper.stepMode();
		}
	}

	private void setSelectedWrappers(ImageViewWrapper anchorWrapper, ImageViewWrapper selectedWrapper,
			ArrayList<ImageViewWrapper> wrappers) {
		// Without an anchor in the list the range starts at the first wrapper. The anchor itself
		// is not changed by a shift-click.
		if ((anchorWrapper == null || !wrappers.contains(anchorWrapper)) && !wrappers.isEmpty()) {
			anchorWrapper = wrappers.get(0);
		}
		// The flag flips at each end of the range, so everything from anchor to clicked wrapper
		// inclusive is selected and all else cleared, whichever comes first; e.g. in A B C D E
		// with anchor B, clicking D selects B, C and D.
		boolean select = false;
		for (ImageViewWrapper wrapper : wrappers) {
			if (wrapper == selectedWrapper && wrapper == anchorWrapper) {
				wrapper.setSelected(true);
				select = false;
			} else if (wrapper == selectedWrapper || wrapper == anchorWrapper) {
				wrapper.setSelected(true);
				select = !select;
			} else if (select)
				wrapper.setSelected(true);
			else
				wrapper.setSelected(false);
		}
	}

	/**
	 * Renames every picture in the directory; an exception from any file, such as a null date from
	 * fileCreationDate making format throw, ends the pass for the files after it.
	 */
	private void regularizeFileNames(String directory) {
		File file = new File(directory);
		if (!file.exists()) {
			file = new File("C:/");
			setChooserPreference(new File("C:/"));
		}
		File[] fileArray = file.listFiles(new PictureFilter());
		try {
			Arrays.asList(fileArray).stream().forEach(f -> regularizeFileName(f));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void regularizeFileName(File f) {
		Date date = fileCreationDate(f);
		String dateString = fileNameDateFormat.format(date);
		String fileName = f.getName();
		// Matches names that start with a prefix in the yyyy-MM-dd HH-mm-ss form.
		String pattern = "\\d\\d\\d\\d-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d.*";
		boolean match = fileName.matches(pattern);
		Path currentPath = f.toPath();
		// Without dates, the prefix and its space are cut off: the formatted date is 19
		// characters, so 20 are removed, leaving Beach.jpg from a prefixed Beach.jpg.
		if (!useDates && match) {
			int dateStringLength = dateString.length();
			fileName = fileName.substring(dateStringLength + 1);
			File newFile = new File(f.getParentFile(), fileName);
			Path newPath = newFile.toPath();
			try {
				Files.move(currentPath, newPath);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (useDates && !match) {
			File newFile = new File(f.getParentFile(), dateString + " " + fileName);
			Path newPath = newFile.toPath();
			try {
				Files.move(currentPath, newPath);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the file's last-modified time as a Date, or null when its attributes cannot be read.
	 */
	public static Date fileCreationDate(File f) {
		try {
			BasicFileAttributes bfa = Files.readAttributes(f.toPath(), BasicFileAttributes.class);
			return new Date(bfa.lastModifiedTime().toMillis());
		} catch (IOException e) {
			e.printStackTrace(); // FAILURE MAY MAKE ENTIRE FILE UNREADABLE
			return null;
		}
	}

	// Support methods

	private String makeTypeLabel(String s) {
		return s.toUpperCase();
	}

	private String makeTypePattern(String s) {
		return "*." + s;
	}

	/**
	 * Accepts regular files ending in .jpg, .png or .gif in any case; it does not read the types
	 * list.
	 */
	private class PictureFilter implements FileFilter {
		public boolean accept(File f) {
			if (f.isFile() && (f.getName().toLowerCase().endsWith(".jpg") || f.getName().toLowerCase().endsWith(".png")
					|| f.getName().toLowerCase().endsWith(".gif")))
				return true;
			return false;
		}
	}

	/**
	 * For a file, uses its parent directory; updates the chooser and the field, reloads the
	 * pictures and stores the directory in Preferences after the reload.
	 */
	private void setChooserPreference(File file) {
		say("Chooser argument is", file);
		if (!file.isDirectory())
			file = file.getParentFile();
		getChooser().setInitialDirectory(file);
		currentDirectory.setText(file.getAbsolutePath());
		setImages(currentDirectory.getText());
		Preferences.userRoot().put(persistentChooser, file.getAbsolutePath());
	}

	/**
	 * Built once, starting at the stored directory or the C: root.
	 */
	public DirectoryChooser getChooser() {
		if (chooser == null) {
			chooser = new DirectoryChooser();
			chooser.setInitialDirectory(new File(Preferences.userRoot().get(persistentChooser, "c:\\")));
		}
		return chooser;
	}

	/**
	 * Stacks the first and second control rows; built once and reused.
	 */
	@Override
	public HBox getControlBar() {
		if (controls == null) {
			controls = new HBox();
			VBox wrapper = new VBox();
			controls.getChildren().add(wrapper);
			wrapper.getChildren().addAll(getLine1(), getLine2());
		}
		return controls;
	}

	@Override
	public void start() {
		initializeTable();
	}

	/**
	 * Loads the directory stored in Preferences; start calls it, and redateFiles calls it after
	 * renaming.
	 */
	protected void initializeTable() {
		File directory = new File(Preferences.userRoot().get(persistentChooser, "c:\\"));
		say("Iinitialzing with", directory);
		setImages(directory.getPath());
	}

	@Override
	public ImageView getLogo() {
		return findLogo(ImageAnchor.class, logoString);
	}

	@Override
	public void stop() {
	}

	@Override
	public void restart() {

	}

	/**
	 * Accepts files whose names end with one of the types strings, compared with case kept.
	 */
	protected class Filter implements FileFilter {
		public boolean accept(File f) {
			Iterator iterator = types.iterator();
			String type;
			while (iterator.hasNext()) {
				type = (String) iterator.next();
				if (f.getName().endsWith(type))
					return true;
			}
			return false;
		}
	}

	/**
	 * Sorts newest first by last-modified time. Two files with the same millisecond are ordered by
	 * path, so the TreeSet in setImages keeps each of them.
	 */
	public class TimeComparator implements Comparator {

		public boolean equals(Object o) {
			return false;
		}

		/**
		 * A file modified later sorts first, e.g. times 2000 and 1000 give -1, so the 2000 file
		 * comes first; equal times fall back to File.compareTo.
		 */
		public int compare(Object x, Object y) {
			long firstTime = ((File) x).lastModified();
			long secondTime = ((File) y).lastModified();
			if (firstTime > secondTime)
				return -1;
			if (firstTime < secondTime)
				return 1;
			return ((File) x).compareTo((File) y);
		}
	}
}
