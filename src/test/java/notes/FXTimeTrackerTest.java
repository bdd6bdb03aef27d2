package notes;

import java.io.File;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import emacs.Emacs;
import support.Ui;
import systems.WorkbenchTest;

class FXTimeTrackerTest {

	static FXTimeTracker tracker;
	static Emacs emacs;

	@BeforeAll
	static void open(@TempDir File folder) {
		WorkbenchTest.start(folder);
		tracker = (FXTimeTracker) WorkbenchTest.open("Time tracker");
		emacs = tracker.getEmacs();
	}

	private void press(String text) {
		Button button = Ui.onFx(() -> Ui.findLabeled(tracker.getControlBar(), Button.class, text));
		Platform.runLater(button::fire);
	}

	@Test
	void sumTotalsTheClockLines() {
		Ui.runFx(() -> {
			emacs.setText("\\clock{Mon, 02 Mar 2026, 10:00}{Mon, 02 Mar 2026, 10:30}{0 hours; 30 minutes}{A}\n"
					+ "\\clock{Mon, 02 Mar 2026, 11:00}{Mon, 02 Mar 2026, 11:45}{0 hours; 45 minutes}{B}\n");
			emacs.positionCaret(0);
		});
		press("Sum");
		Ui.waitUntil(5000, () -> Ui.onFx(() -> emacs.getText().contains("\nTotal:\t1 hours; 15 minutes")));
	}

	@Test
	void startThenStopCompletesTheClockLine() {
		Ui.runFx(() -> {
			emacs.setText("Log\n\n\\stop\n");
			emacs.positionCaret(0);
		});
		press("Start");
		Ui.waitUntil(5000, () -> Ui.onFx(() -> emacs.getText().matches("Log\n\n\\\\clock\\{[^}]+\\}\n\n\\\\stop\n")));
		press("Stop");
		Ui.answerDialog("Reading", ButtonType.OK);
		Ui.waitUntil(5000, () -> Ui.onFx(() -> emacs.getText()
				.matches("Log\n\n\\\\clock\\{[^}]+\\}\\{[^}]+\\}\\{0 hours; [01] minutes\\}\\{Reading\\}\n\n\\\\stop\n")));
	}

	@Test
	void stopClosesAClockLineUnderText() {
		Ui.runFx(() -> {
			emacs.setText("Log\n");
			emacs.positionCaret(0);
		});
		press("Start");
		Ui.waitUntil(5000, () -> Ui.onFx(() -> emacs.getText().matches("Log\n\\\\clock\\{[^}]+\\}")));
		press("Stop");
		Ui.answerDialog("Reading", ButtonType.OK);
		Ui.waitUntil(5000, () -> Ui.onFx(() -> emacs.getText()
				.matches("Log\n\\\\clock\\{[^}]+\\}\\{[^}]+\\}\\{0 hours; [01] minutes\\}\\{Reading\\}")));
	}
}
