/*
 * Tests the Mini Emacs editor by firing synthetic JavaFX key events at one Emacs shared by every
 * test. The tests cover the autosave after 21 keys, incremental search, kill and yank, fill,
 * italics, a menu item, and saving on leaving the screen. Before all tests the workbench is
 * started in a temporary folder. Before each test Mini Emacs is reopened and pointed at a new
 * empty file. All editor calls go through Ui.runFx so they run on the FX thread.
 */
package applications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import emacs.Emacs;
import notes.FXNotes;
import support.Ui;
import systems.WorkbenchTest;

class FXEmacsTest {

	/**
	 * Fetched once before all tests, so every test shares its state and sets its own text or
	 * starts from the new file.
	 */
	static Emacs emacs;
	File file;

	@BeforeAll
	static void open(@TempDir File folder) {
		WorkbenchTest.start(folder);
		emacs = ((FXEmacs) WorkbenchTest.open("Mini Emacs")).getEmacs();
	}

	/**
	 * Opens an empty file, as Open does.
	 */
	@BeforeEach
	void openFile(@TempDir File folder) throws Exception {
		// Reopened before every test, because some tests leave Mini Emacs for Notes.
		WorkbenchTest.open("Mini Emacs");
		file = new File(folder, "note.txt");
		// Created empty, so the disk holds only what the editor writes.
		file.createNewFile();
		Ui.runFx(() -> emacs.setCurrentFile(file));
	}

	private void key(KeyCode code, boolean control, boolean alt) {
		// Sends a KEY_PRESSED with no text. The flags are shift, control, alt and meta in that
		// order, and only control and alt are set from the arguments.
		Ui.runFx(() -> emacs.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", code, false, control, alt, false)));
	}

	private void type(String text) {
		for (char c : text.toCharArray()) {
			// Each character sends a KEY_PRESSED, with the key code looked up by the upper-cased
			// character's name, and then a KEY_TYPED carrying the character, in the order a real
			// keystroke gives.
			Ui.runFx(() -> emacs.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", String.valueOf(c),
					KeyCode.getKeyCode(String.valueOf(c).toUpperCase()), false, false, false, false)));
			Ui.runFx(() -> emacs.fireEvent(new KeyEvent(KeyEvent.KEY_TYPED, String.valueOf(c), "", KeyCode.UNDEFINED, false,
					false, false, false)));
		}
	}

	private void text(String text, int caret) {
		Ui.runFx(() -> {
			// Sets the buffer and the caret directly, without sending any keystrokes.
			emacs.setText(text);
			emacs.positionCaret(caret);
		});
	}

	@Test
	void twentyOneKeysReachTheDisk() throws Exception {
		type("abcdefghijklmnopqrst");
		// After 20 keys the file is still empty. The 21st saves only the first 20 letters, so the
		// save happens before "u" is inserted.
		assertEquals("", Files.readString(file.toPath()));
		type("u");
		assertEquals("abcdefghijklmnopqrst", Files.readString(file.toPath()));
	}

	@Test
	void typingGoesOnWhereTheCaretWasAfterTheAutosave() {
		text("xy\n", 1);
		type("abcdefghijklmnopqrstu");
		// Typing starts at caret 1, between x and y. The save at the 21st key must leave the caret
		// there, so "u" lands after "t" and before "y".
		assertEquals("xabcdefghijklmnopqrstuy\n", Ui.onFx(() -> emacs.getText()));
	}

	@Test
	void searchLettersAreNotInserted() {
		text("one make\n", 1);
		// C-s starts a search. The letters, backspace, enter and escape that follow all go to the
		// search, so the text stays the same.
		key(KeyCode.S, true, false);
		type("make");
		key(KeyCode.BACK_SPACE, false, false);
		key(KeyCode.ENTER, false, false);
		key(KeyCode.ESCAPE, false, false);
		assertEquals("one make\n", Ui.onFx(() -> emacs.getText()));
	}

	/**
	 * Searches with C-s or C-r from the caret, and returns where the caret stands at the end.
	 */
	private int search(String text, int caret, KeyCode direction, String typed) {
		text(text, caret);
		key(direction, true, false);
		type(typed);
		int found = Ui.onFx(() -> emacs.getCaretPosition());
		key(KeyCode.ESCAPE, false, false);
		return found;
	}

	@Test
	void searchFromEitherEndOfTheText() {
		// "make" starts at 4. Searching backward for "k" from 0 finds nothing, so the caret stays
		// at 0.
		assertEquals(4, search("one make\n", 0, KeyCode.S, "make"));
		assertEquals(0, search("one make\n", 0, KeyCode.R, "k"));
		// From the very end, C-r finds the last match and C-s finds nothing
		assertEquals(9, search("one make\npear\n", 14, KeyCode.R, "pear"));
		assertEquals(14, search("one make\npear\n", 14, KeyCode.S, "p"));
	}

	@Test
	void yankPopSwapsInTheOlderKill() {
		text("one\ntwo\n", 0);
		// Trace: C-k kills "one", C-d deletes the newline, C-k kills "two", C-y yanks "two", and
		// M-y swaps in "one", which leaves "one\n".
		key(KeyCode.K, true, false);
		key(KeyCode.D, true, false);
		key(KeyCode.K, true, false);
		key(KeyCode.Y, true, false);
		key(KeyCode.Y, false, true);
		assertEquals("one\n", Ui.onFx(() -> emacs.getText()));
	}

	@Test
	void fillKeepsLinesWithin80Columns() {
		// 40 words of 5 characters make one 200-character line, so C-q must split it into more
		// than two lines.
		text("word ".repeat(40) + "\n", 0);
		key(KeyCode.Q, true, false);
		String[] lines = Ui.onFx(() -> emacs.getText()).split("\n");
		assertTrue(lines.length > 2);
		for (String line : lines)
			assertTrue(line.length() <= 80, line);
	}

	@Test
	void f6MakesTheWordItalic() {
		text("a word here\n", 3);
		key(KeyCode.F6, false, false);
		// Caret 3 lies inside "word", and F6 wraps the whole word.
		assertEquals("a \\ital{word} here\n", Ui.onFx(() -> emacs.getText()));
	}

	@Test
	void anEditSavedInNotesOutlivesLeavingMiniEmacs() throws Exception {
		// Mini Emacs holds "abc" for the same file. Leaving it and coming back must not write that
		// text over what Notes saved.
		type("abc");
		Emacs notes = ((FXNotes) WorkbenchTest.open("Notes")).getEmacs();
		Ui.runFx(() -> {
			notes.setCurrentFile(file);
			notes.setText("abc notes edit\n");
			notes.saveFile();
		});
		WorkbenchTest.open("Mini Emacs");
		WorkbenchTest.open("Notes");
		assertEquals("abc notes edit\n", Files.readString(file.toPath()));
	}

	@Test
	void switchingScreensSavesALetterIso88591LacksAsAQuestionMark() throws Exception {
		// The euro sign is not in ISO-8859-1. Leaving for Notes saves the file, and the sign is
		// written as "?" after the typed "abc".
		text("5 \u20ac\nsecond line\n", 0);
		type("abc");
		WorkbenchTest.open("Notes");
		assertEquals("abc5 ?\nsecond line\n", Files.readString(file.toPath()));
	}

	@Test
	void fillLeavesAFirstLineWithNoSpaceToBreakAt() {
		// There are 90 x's before the only space, so there is no break point within 80 columns and
		// fill changes nothing.
		String text = "x".repeat(90) + " y\n";
		text(text, 0);
		key(KeyCode.Q, true, false);
		assertEquals(text, Ui.onFx(() -> emacs.getText()));
	}

	@Test
	void theJournalEntryItemInsertsAHeading() {
		text("entry\n", 0);
		// The item is matched by its text as given, including the mnemonic underscore.
		Ui.runFx(() -> emacs.getPopupMenu().getItems().stream().filter(i -> "_Journal entry".equals(i.getText())).findFirst()
				.get().fire());
		assertTrue(Ui.onFx(() -> emacs.getText()).startsWith("\\heading "));
	}
}
