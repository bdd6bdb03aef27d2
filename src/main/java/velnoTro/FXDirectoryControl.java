/*
 * Shows a directory path as a row of buttons, one per directory from the root down, and clicking a
 * button makes that directory current. The current path is kept in directoryProperty and saved in
 * user preferences under the key given to the constructor. The constructor restores it from there,
 * falling back to the supplied default.
 */
package velnoTro;

import java.io.File;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javafx.beans.property.SimpleStringProperty;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.input.MouseEvent;

import utilities.Mark;

public class FXDirectoryControl extends FXControlBar {

	private String preferenceString;

	private String defaultString;

	public SimpleStringProperty directoryProperty = new SimpleStringProperty();

	public FXDirectoryControl(String p, String d) {
		super();
		this.preferenceString = p;
		this.defaultString = d;

		setDirectory(getCurrentDirectory());
	}

	public FXDirectoryControl() {
		super();
		Mark.err("Should not be using this constructor in FXDirectoryControl!");
	}

	/**
	 * With no key, as after the no-argument constructor, this returns an empty path.
	 */
	public String getCurrentDirectory() {
		if (preferenceString == null)
			return "";

		return Preferences.userRoot().get(preferenceString, defaultString);
	}

	public void setDirectory(String string) {
		setDirectory(new File(string));
	}

	public void setDirectory(File file) {
		try {
			this.getChildren().clear();
			this.getChildren().addAll(composeButtons(file));

			directoryProperty.setValue(file.getPath());

			Preferences.userRoot().put(this.preferenceString, file.getPath());
		} catch (Exception e) {
			Mark.err("Blowout!");
		}
	}

	public String getDirectory() {
		return directoryProperty.getValue();
	}

	/**
	 * Recursing on the parent before adding this directory's button puts the root's button first.
	 * A path that is not an existing directory is replaced by its parent, and a null parent ends
	 * the recursion with an empty list. For example, an existing C:\Users\a gives buttons "C:",
	 * "Users" and "a".
	 */
	private ArrayList<Button> composeButtons(File file) {
		if (file == null)
			return new ArrayList<Button>();

		if (!file.isDirectory()) {
			return composeButtons(file.getParentFile());
		}

		ArrayList<Button> buttons = composeButtons(file.getParentFile());

		ControlButton button = new ControlButton(file);

		button.setOnMouseClicked(new EventHandler<MouseEvent>() {
			public void handle(MouseEvent event) {
				setDirectory(file);
			}
		});

		buttons.add(button);

		return buttons;
	}

	public class ControlButton extends Button {
		File file;

		public ControlButton(File file) {
			setText(getLabelText(file));
			this.file = file;
		}

		/**
		 * The label is the text after the last separator; when that is empty, as for the drive
		 * root "C:\", the text before it, "C:", is used instead.
		 */
		private String getLabelText(File file) {
			String path = file.getPath();

			int index = path.lastIndexOf(System.getProperty("file.separator"));

			String result = path.substring(index + 1);

			if (result.isEmpty()) {
				return path.substring(0, index);
			}

			return result;

		}

	}

	public void add(Node node) {
		getChildren().add(node);
	}
}
