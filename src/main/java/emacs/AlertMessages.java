package emacs;

import javafx.scene.control.Alert;

/**
 * Messages shown to the user; call on the FX thread.
 */
public class AlertMessages {

	public static void alertConfirmation(String title, String message) {
		Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
		alert.setTitle(title);
		alert.setHeaderText(null);
		alert.setContentText(message);
		alert.showAndWait();
	}
}
