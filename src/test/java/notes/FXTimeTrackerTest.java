/*
 * Tests the time tracker's Sum, Start and Stop buttons on the text in its editor. The workbench is
 * started once in a temp folder, and the tracker and its editor are kept for every test. The press
 * helper fires a button later on the FX thread, so Stop's dialog can be answered from the test
 * thread. startThenStop sets the text with the caret at the top, presses Start and waits for an
 * open clock line, then presses Stop, answers "Reading" and waits for the closed line.
 */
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
			// Two intervals of 30 and 45 minutes add up to 75 minutes, which Sum appends as "1
			// hours; 15 minutes".
			emacs.setText("\\clock{Mon, 02 Mar 2026, 10:00}{Mon, 02 Mar 2026, 10:30}{0 hours; 30 minutes}{A}\n"
					+ "\\clock{Mon, 02 Mar 2026, 11:00}{Mon, 02 Mar 2026, 11:45}{0 hours; 45 minutes}{B}\n");
			emacs.positionCaret(0);
		});
		press("Sum");
		Ui.waitUntil(5000, () -> Ui.onFx(() -> emacs.getText().contains("\nTotal:\t1 hours; 15 minutes")));
	}

	/** An open clock line, and the same line closed with its interval and the activity "Reading" */
	private static final String OPEN = "\\\\clock\\{[^}]+\\}";
	/**
	 * The interval may read 0 or 1 minutes, because Start and Stop come seconds apart but can fall
	 * on either side of a minute change.
	 */
	private static final String CLOSED = OPEN + "\\{[^}]+\\}\\{0 hours; [01] minutes\\}\\{Reading\\}";

	/**
	 * Start on the text with the caret at its top, then Stop and "Reading": the text matches started,
	 * then closed.
	 */
	private void startThenStop(String text, String started, String closed) {
		Ui.runFx(() -> {
			emacs.setText(text);
			emacs.positionCaret(0);
		});
		press("Start");
		Ui.waitUntil(5000, () -> Ui.onFx(() -> emacs.getText().matches(started)));
		press("Stop");
		Ui.answerDialog("Reading", ButtonType.OK);
		Ui.waitUntil(5000, () -> Ui.onFx(() -> emacs.getText().matches(closed)));
	}

	@Test
	void startThenStopCompletesTheClockLine() {
		// The clock line goes in at the blank line above "\stop", with a blank line after it;
		// "\\\\stop" in the regex matches the literal "\stop".
		startThenStop("Log\n\n\\stop\n", "Log\n\n" + OPEN + "\n\n\\\\stop\n", "Log\n\n" + CLOSED + "\n\n\\\\stop\n");
	}

	@Test
	void stopClosesAClockLineUnderText() {
		// Without a "\stop" line, the clock line is added right after the text, with no newline
		// after it.
		startThenStop("Log\n", "Log\n" + OPEN, "Log\n" + CLOSED);
	}
}
