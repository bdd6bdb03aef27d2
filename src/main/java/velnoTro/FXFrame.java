/*
 * Builds a main window layout: a top area with a banner (logo box, title text, extra banner nodes)
 * above a blue control bar, and a navigation pane on the left. Arrow images in the bar toggle the
 * banner and the navigator, and each toggle writes its state to user preferences so the next frame
 * built restores it. A daemon clock thread updates a shared time property every second and posts
 * the time text to the FX thread. The print button saves a snapshot of the frame to an image file.
 */
package velnoTro;

import java.awt.image.BufferedImage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.prefs.Preferences;

import javafx.application.Platform;
import javafx.beans.property.SimpleLongProperty;
import javafx.embed.swing.SwingFXUtils;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.print.PageLayout;
import javafx.print.PrinterJob;
import javafx.scene.Node;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.TitledPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.robot.Robot;
import javafx.scene.text.Text;
import javafx.scene.transform.Scale;
import javafx.stage.FileChooser;

import javax.imageio.ImageIO;

import utilities.Mark;
import utilities.Sleep;

public class FXFrame extends BorderPane
{
	/**
	 * Gives hours, minutes, seconds and time zone, then day, abbreviated month name in the default
	 * locale and four-digit year; every frame's clock thread shares it.
	 */
	public final static SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss z dd-MMM-yyyy",
			Locale.getDefault());

	/**
	 * Static, and set once a second by every running clock thread to the current epoch
	 * milliseconds; listeners on it therefore run on that clock thread, not the FX thread.
	 */
	public static SimpleLongProperty timeMillis = new SimpleLongProperty();

	private BorderPane top = new BorderPane();
	/**
	 * Static, so all frames share one banner. banner0 holds banner1 (the logo), the title and
	 * banner2 (extra nodes), and the static setters can fill banner1 and banner2 before any frame
	 * exists.
	 */
	private static HBox banner0 = new HBox();
	private static HBox banner1 = new HBox();
	private static HBox banner2 = new HBox();
	private HBox bluebar = new HBox();
	private Button printButton;

	/**
	 * Built on first use by getNavigator from the system name current at that moment, then shared
	 * by all frames.
	 */
	private static FXNavigationPane navigator;
	private boolean bannerShowing;
	private boolean navigatorShowing;
	
	private int bannerHeight = 60;
	private int controlHeight = 25;
	private int navigatorWidth = 150;

	private ImageView leftRightButton;
	private ImageView upDownButton;
	private ImageView printView;
	private static ImageView defaultLogo;

	private Image up = new Image(getClass().getResourceAsStream("upArrow.gif"));
	private Image down = new Image(getClass().getResourceAsStream("downArrow.gif"));
	private Image left = new Image(getClass().getResourceAsStream("leftArrow.gif"));
	private Image right = new Image(getClass().getResourceAsStream("rightArrow.gif"));
	private Image print = new Image(getClass().getResourceAsStream("print-screen.gif"));

	private Text timeText = new Text("");
	private static String systemName;
	private static Text title;

	private Preferences preferences;

	/**
	 * These keys sit directly in the user root preferences node, without the system name, so every
	 * frame and every run reads and writes the same two flags.
	 */
	private String navigatorKey = "navigator key";
	private String bannerKey = "banner key";
	static String defaultLogoString;

	public FXFrame() {
		this("");
		Mark.say("Called zero argument FXFrame constructor");
	}

	/**
	 * The system name must be set before getNavigator runs below, because the navigator is built
	 * from it; setTitle also creates the static title text that banner0 needs.
	 */
	public FXFrame(String name) {
		setSystemName(name);
		setTitle(getSystemName());

		upDownButton = new ImageView(up);
		leftRightButton = new ImageView(left);
		printView = new ImageView(print);

		// Null until setDefaultLogo is called. setLogoNode skips null, so call setDefaultLogo
		// before construction to show a logo.
		setLogoNode(getDefaultLogo());

		// Setup banner
		banner0.setId("banner");
		banner0.setAlignment(Pos.BASELINE_LEFT);
		banner0.setPrefHeight(bannerHeight);
		banner0.setPadding(new Insets(10, 10, 10, 10));
		banner0.setSpacing(20);
		banner0.setPrefWidth(Double.MAX_VALUE);
		banner0.getChildren().setAll(banner1, title);
		HBox.setHgrow(banner0, Priority.ALWAYS);

		banner2.setPadding(new Insets(10, 10, 0, 10));

		banner2.setSpacing(50);
		banner0.getChildren().add(banner2);

		printView.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
			}
		});

		leftRightButton.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				Mark.say("Hello World left right");
				toggleLeftRight();
			}
		});

		upDownButton.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				Mark.say("Hello World up down");
				toggleUpDown();
			}
		});

		bluebar.setAlignment(Pos.CENTER_LEFT);
		bluebar.setPrefHeight(controlHeight);
		bluebar.setStyle("-fx-background-color: royalblue;");
		bluebar.setPadding(new Insets(0, 12, 0, 100));
		bluebar.setSpacing(12.0);



		// Add the left/right and up/down buttons to the control bar
		bluebar.getChildren().add(leftRightButton);
		bluebar.getChildren().add(upDownButton);

		// The two growing spacers take equal shares of the free width, so the print button sits
		// midway between the arrow buttons and the clock text.
		Region spacer1 = new Region();
		Region spacer2 = new Region();
		HBox.setHgrow(spacer1, Priority.ALWAYS);
		HBox.setHgrow(spacer2, Priority.ALWAYS);

		bluebar.getChildren().add(spacer1);

		printButton = new Button();
		printButton.setId("print-button");
		printButton.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				Mark.say("Hello print");


				takeSnapShot();
			}
		});
		bluebar.getChildren().add(printButton);
		
		bluebar.getChildren().add(spacer2);



		timeText.setId("time-text");
		bluebar.getChildren().add(timeText);

		top.setCenter(banner0);
		top.setBottom(bluebar);
		// Calling getNavigator rather than reading the field makes sure the pane exists before
		// setLeft reads the field below.
		getNavigator().setPrefWidth(navigatorWidth);
		getNavigator().setStyle("-fx-background-color: lightsteelblue;");


		setTop(top);
		setLeft(navigator);
		// With no stored value, both parts start shown; the show and hide calls also set the flags
		// the toggles read and write the state back.
		if (getPreferences().getBoolean(bannerKey, true)) {
			showBanner();
		}
		else
		{
			hideBanner();
		}

		if (getPreferences().getBoolean(navigatorKey, true)) {
			showNavigator();
		}
		else
		{
			hideNavigator();
		}

		// Each frame built starts its own clock thread; as a daemon it does not keep the JVM
		// running once the other threads end.
		ClockThread clockThread = new ClockThread();
		clockThread.setPriority(Thread.MIN_PRIORITY);
		clockThread.setDaemon(true);
		clockThread.start();

	}

	public void startStayAliveThread()
	{
		RobotThread robotThread = new RobotThread();
		robotThread.setPriority(Thread.MIN_PRIORITY);
		robotThread.start();
	}
	
	
	private boolean printSnapShot() {

		PrinterJob job = PrinterJob.createPrinterJob();
		Mark.say("Job is", job);

		if (job != null) {
			job.showPrintDialog(FXApplicationWrapper.STAGE);
			job.showPageSetupDialog(FXApplicationWrapper.STAGE);

			Mark.say("Working on it");

			// Parameters to the snapshot are null
			javafx.scene.image.WritableImage snapshot = snapshot(null, null);
			ImageView ivSnapshot = new ImageView(snapshot);

			PageLayout pageLayout = job.getJobSettings().getPageLayout();
			// The smaller ratio fits both sides while keeping the aspect, and scaling is applied
			// only to shrink. A 1200 by 800 snapshot on a 600 by 750 printable area gives 0.5 and
			// 0.9375, so it prints at 0.5, as 600 by 400.
			double scaleX = pageLayout.getPrintableWidth() / ivSnapshot.getImage().getWidth();
			double scaleY = pageLayout.getPrintableHeight() / ivSnapshot.getImage().getHeight();

			double scale = Math.min(scaleX, scaleY);
			Mark.say("Scale", scale);

			if (scale < 1.0) {
				// Scale image
				ivSnapshot.getTransforms().add(new Scale(scale, scale));
			}

			Mark.say("Entering print");
			boolean result = job.printPage(ivSnapshot);
			Mark.say("Returning", result);

			return result;
		} else
			return false;
	}

	private boolean printViewPage(PrinterJob printerJob, Node view) {

		// Parameters to the snapshot are null
		WritableImage snapshot = view.snapshot(null, null);
		ImageView ivSnapshot = new ImageView(snapshot);

		// Uses the same fit-to-page scaling as printSnapShot, but for any node and an existing
		// printer job; it returns printPage's success flag.
		PageLayout pageLayout = printerJob.getJobSettings().getPageLayout();
		double scaleX = pageLayout.getPrintableWidth() / ivSnapshot.getImage().getWidth();
		double scaleY = pageLayout.getPrintableHeight() / ivSnapshot.getImage().getHeight();

		double scale = Math.min(scaleX, scaleY);
		if (scale < 1.0) {
			// Scale image
			ivSnapshot.getTransforms().add(new Scale(scale, scale));
		}
		return printerJob.printPage(ivSnapshot);
	}

	/**
	 * Captures only this frame node with default snapshot parameters, then asks for a file in a
	 * dialog with no owner window; if the dialog is cancelled it returns null, and nothing is
	 * written or stored.
	 */
	public void takeSnapShot() {
		Mark.say("Taking snapshot");

		WritableImage image = snapshot(new SnapshotParameters(), null);

		FileChooser fileChooser = new FileChooser();
		configureFileChooser(fileChooser);
		File file = fileChooser.showSaveDialog(null);
		if (file != null) {

			String fileName = file.getPath();
			try {

				// Suffix matching is case-sensitive. Any other name, ".PNG" included, is written
				// as PNG with ".png" appended, e.g. "shot" becomes "shot.png".
				// JPEG has no alpha channel, so the jpg and gif writers get an opaque copy.
				BufferedImage snapshot = SwingFXUtils.fromFXImage(image, null);
				BufferedImage opaque = new BufferedImage(snapshot.getWidth(), snapshot.getHeight(),
						BufferedImage.TYPE_INT_RGB);
				opaque.getGraphics().drawImage(snapshot, 0, 0, null);
				boolean written;
				if (fileName.endsWith(".png"))
					written = ImageIO.write(snapshot, "png", file);
				else if (fileName.endsWith(".jpg"))
					written = ImageIO.write(opaque, "jpg", file);
				else if (fileName.endsWith(".gif"))
					written = ImageIO.write(opaque, "gif", file);
				else
					written = ImageIO.write(snapshot, "png", new File(file.getPath() + ".png"));
				// ImageIO.write returns false when it has no writer for the format, and that case
				// is only logged. The chosen path is still stored under a key prefixed with the
				// system name, which configureFileChooser reads to open in the same folder next
				// time.
				if (!written)
					Mark.err("No image writer for", fileName);

				// Put this one in preferences
				getPreferences().put(getSystemName() + ".snapshots", file.getPath());

			} catch (IOException ex) {
				// Write failures are logged and shown to the user.
				Mark.say(ex.getMessage());
				new Alert(Alert.AlertType.ERROR, "Could not save snapshot: " + ex.getMessage()).showAndWait();
			}
		}

	}

	/**
	 * Opens in the folder of the last saved snapshot only if that folder still exists as a
	 * directory, and offers only the PNG and JPG filters.
	 */
	private void configureFileChooser(final FileChooser fileChooser) {

		fileChooser.setTitle("View Pictures");

		// Set the last place you were looking

		String lastSnapshot = getPreferences().get(getSystemName() + ".snapshots", null);

		Mark.say("Last snapshot", lastSnapshot);

		File lastFolder = lastSnapshot == null ? null : new File(lastSnapshot).getParentFile();
		if (lastFolder != null && lastFolder.isDirectory())
			fileChooser.setInitialDirectory(lastFolder);

		fileChooser.getExtensionFilters().addAll(new FileChooser.ExtensionFilter("PNG", "*.png"));

		fileChooser.getExtensionFilters().addAll(new FileChooser.ExtensionFilter("JPG", "*.jpg"));

	}

	private void toggleLeftRight() {
		Mark.say("Left right");
		if (navigatorShowing) {
			hideNavigator();
		} else {
			showNavigator();
		}
	}

	public void showNavigator() {
		leftRightButton.setImage(left);
		setLeft(navigator);
		recordNavigator(true);
	}

	public void hideNavigator() {
		leftRightButton.setImage(right);
		setLeft(null);
		recordNavigator(false);
	}

	/**
	 * Keeps the in-memory flag and the stored preference in step, so the next frame built restores
	 * this state.
	 */
	private void recordNavigator(boolean b) {
		navigatorShowing = b;
		getPreferences().putBoolean(navigatorKey, b);
	}

	private void toggleUpDown() {
		Mark.say("Up down");
		if (bannerShowing) {
			hideBanner();
		} else {
			showBanner();
		}
	}

	public void showBanner() {
		upDownButton.setImage(up);
		top.setCenter(banner0);
		recordBanner(true);
	}

	public void hideBanner() {
		upDownButton.setImage(down);
		top.setCenter(null);
		recordBanner(false);
	}

	private void recordBanner(boolean b) {
		bannerShowing = b;
		getPreferences().putBoolean(bannerKey, b);

	}

	/**
	 * Lazily built and shared; the system name at the first call fixes the navigator's name, and
	 * later setSystemName calls do not change it.
	 */
	public static FXNavigationPane getNavigator() {
		if (navigator == null) {
			navigator = new FXNavigationPane(getSystemName());
		}

		return navigator;
	}

	/**
	 * These overloads hand an application to the shared navigator together with a frame; the
	 * one-argument and array forms pass this frame.
	 */
	public void add(FXApplicationInterface dashboard, FXFrame frame) {
		getNavigator().add(dashboard, frame);
	}

	public void add(FXApplicationInterface application) {
		getNavigator().add(application, this);
	}


	public void add(TitledPane pane,FXApplication[] apps) {
		getNavigator().add(pane, apps, this);
	}


	class RobotThread extends Thread {

		Robot robot;

		RobotThread() {
			robot = new Robot();
		}

		/**
		 * Loops until the JVM exits, and an exception is logged without ending the loop. The mouse
		 * move is posted with Platform.runLater so the Robot is used on the FX thread.
		 */
		public void run() {
			while (true) {
				try {

					Sleep.sleep(15000);

					// Nudge the mouse back and forth to keep the session alive
					Platform.runLater(new Runnable() {
						public void run() {

							double x = robot.getMouseX();
							double y = robot.getMouseY();

							robot.mouseMove(x + 1, y);
							Sleep.sleep(60);
							robot.mouseMove(x, y);

						}
					});

				} catch (Exception e) {
					Mark.err("Sleep thread blew out");
					e.printStackTrace();
				}
			}
		}

	}

	class ClockThread extends Thread {
		/**
		 * Each pass stores the time, formats it from the stored value and passes the text to
		 * setTime; an exception, such as an interrupted sleep, is logged and the loop continues.
		 */
		public void run() {


			while (true) {
				try {

					timeMillis.set(System.currentTimeMillis());

					Date date = new java.util.Date(timeMillis.get());

					setTime(formatter.format(date));

					sleep(1000);

				} catch (Exception e) {
					Mark.err("Sleep thread blew out");
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Nodes in a shown scene must be changed on the FX thread, so the text update is posted with
	 * Platform.runLater rather than applied on the clock thread.
	 */
	private void setTime(String clockString) {

		try {
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					timeText.setText(clockString);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Text getTitle() {
		if (title == null) {
			title = new Text();
			title.setId("banner-text");
		}
		return title;
	}

	public static String getSystemName() {
		Mark.say("Getting", systemName);
		return systemName;
	}

	public static void setTitle(String name) {
		getTitle().setText(name);
	}

	public static void setSystemName(String name) {
		Mark.say("Calling set system name", name);
		systemName = name;
	}

	/**
	 * Replaces all extra banner nodes with the one given, whereas addBannerNode appends; both act
	 * on the static box that every frame shares.
	 */
	public static void setBannerNode(Node node) {
		clearBannerNodes();
		addBannerNode(node);
	}

	public static void clearBannerNodes() {
		banner2.getChildren().clear();
	}

	public static void addBannerNode(Node node) {
		banner2.getChildren().add(node);
	}




	/**
	 * Passing null leaves the logo box empty, because addLogoNode skips null after the clear.
	 */
	public static void setLogoNode(Node node) {
		clearLogoNodes();
		addLogoNode(node);
	}

	public static void clearLogoNodes() {
		banner1.getChildren().clear();
	}

	public static void addLogoNode(Node node) {
		if(node!=null)
			banner1.getChildren().add(node);
	}




	public Preferences getPreferences() {
		if (preferences == null)
			preferences = Preferences.userRoot();
		return preferences;
	}



	public static ImageView getDefaultLogo() {

		return defaultLogo;

	}

	/**
	 * The resource name is resolved against the class of the given object, so a relative name is
	 * looked up in that object's package. Only frames built afterwards show this logo by default.
	 */
	public static void setDefaultLogo(Object object, String string) {
		defaultLogoString = string;

		defaultLogo = new ImageView(new Image(object.getClass().getResourceAsStream(string)));

		initializeLogo(defaultLogo);

	}


	/**
	 * Keeps the aspect ratio at 125 pixels high: a 400 by 250 image shows at 200 by 125.
	 */
	public static void initializeLogo(
			ImageView logo) {
		logo.setPreserveRatio(true);

		logo.setFitHeight(125);

	}

}
