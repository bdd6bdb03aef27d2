/*
 * Connects one media player to a row of controls in both directions. The player's status and
 * current-time changes arrive through property listeners and are passed to the FX thread with
 * Platform.runLater before any control is touched. The slider holds a fraction from 0 to 1 of the
 * total duration: showTime writes that fraction as playback moves, and the slider's own listener
 * turns the user's moves back into seeks.
 */
package notes.applications;

import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.media.MediaPlayer;
import javafx.util.Duration;

/**
 * A play bar for a media player: Play/Pause following the player's status, Stop, a position slider
 * that follows the current time and seeks when moved, and the elapsed and total time.
 */
public class WMediaController extends HBox {

	private MediaPlayer player;
	private Button playButton = new Button("Play");
	private Button stopButton = new Button("Stop");
	private Slider position = new Slider(0, 1, 0);
	private Label time = new Label("0:00 / 0:00");

	public WMediaController(MediaPlayer player) {
		this.player = player;
		setSpacing(5);
		setAlignment(Pos.CENTER_LEFT);
		HBox.setHgrow(position, Priority.ALWAYS);
		getChildren().addAll(playButton, stopButton, position, time);
		playButton.setOnAction(e -> {
			if (player.getStatus() == MediaPlayer.Status.PLAYING)
				player.pause();
			else
				player.play();
		});
		stopButton.setOnAction(e -> player.stop());
		player.statusProperty().addListener((o, old, status) -> Platform.runLater(
				() -> playButton.setText(status == MediaPlayer.Status.PLAYING ? "Pause" : "Play")));
		player.currentTimeProperty().addListener((o, old, now) -> Platform.runLater(this::showTime));
		position.valueProperty().addListener((o, old, value) -> {
			// showTime's setValue also fires this listener, so seeking only while the user drags
			// or presses the slider keeps playback updates from seeking; for example, a value of
			// 0.25 on a 2:00 total seeks to 0:30.
			if (position.isValueChanging() || position.isPressed())
				player.seek(total().multiply(value.doubleValue()));
		});
	}

	private Duration total() {
		Duration total = player.getTotalDuration();
		// An unknown or indefinite total counts as zero, so showTime leaves the slider alone and
		// shows the total as 0:00.
		return total == null || total.isUnknown() || total.isIndefinite() ? Duration.ZERO : total;
	}

	private void showTime() {
		Duration now = player.getCurrentTime();
		// The slider is skipped while being dragged, so updates do not pull it from under the
		// user, and skipped at a zero total, which would divide by zero.
		if (!position.isValueChanging() && total().greaterThan(Duration.ZERO))
			position.setValue(now.toMillis() / total().toMillis());
		time.setText(format(now) + " / " + format(total()));
	}

	private static String format(Duration duration) {
		// The seconds are truncated and split into minutes and a two-digit remainder, so 125.7
		// seconds shows as 2:05.
		int seconds = (int) duration.toSeconds();
		return seconds / 60 + ":" + String.format("%02d", seconds % 60);
	}
}
