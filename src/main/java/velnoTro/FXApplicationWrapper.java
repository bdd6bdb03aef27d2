package velnoTro;

import javafx.application.Platform;
import javafx.geometry.Point2D;
import javafx.scene.Scene;
import javafx.scene.control.TitledPane;
import javafx.scene.image.Image;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * Puts one FXFrame into the stage and adds applications to its navigator, alone or in named
 * groups. The frame is built at the first include, so a logo or system name set after the
 * constructor still shows. Closing the window ends the program.
 */
public class FXApplicationWrapper {

	/**
	 * The launcher's stage, owner of its dialogs. Its title keys the remembered choice.
	 */
	public static Stage STAGE;

	/**
	 * The launcher scene's width and height, used as a size for new scenes.
	 */
	public static Point2D SCENE = new Point2D(1200, 800);

	private String systemName;
	private FXFrame frame;

	public FXApplicationWrapper(Stage stage, String systemName) {
		STAGE = stage;
		this.systemName = systemName;
		stage.setTitle(systemName);
		stage.setOnCloseRequest(e -> {
			Platform.exit();
			System.exit(0);
		});
	}

	public static void setTrayIcon(Class<?> c, String name) {
		STAGE.getIcons().add(new Image(c.getResourceAsStream(name)));
	}

	public void setSystemName(String name) {
		systemName = name;
		if (frame != null) {
			FXFrame.setSystemName(name);
			FXFrame.setTitle(name);
		}
	}

	public FXFrame getFrame() {
		if (frame == null) {
			frame = new FXFrame(systemName);
			STAGE.setScene(new Scene(frame, SCENE.getX(), SCENE.getY()));
			STAGE.show();
		}
		return frame;
	}

	/**
	 * Adds a group of applications under a title line, expanded or not.
	 */
	public void include(String group, boolean expanded, FXApplication... applications) {
		TitledPane pane = new TitledPane(group, new VBox());
		pane.setExpanded(expanded);
		getFrame().add(pane, applications);
	}

	public void include(String group, FXApplication... applications) {
		include(group, false, applications);
	}

	public void include(FXApplication application) {
		getFrame().add(application);
	}

	public void activate(Stage stage) {
		getFrame();
		stage.show();
	}
}
