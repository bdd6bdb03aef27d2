/*
 * Tests the JavaFX Notes screen, opened through the workbench: listing and filtering a folder,
 * adding, renaming, hiding into a "purgatory" subfolder, deleting, and edits that must survive
 * switching screens. The workbench is started once in a temp folder, and Notes is opened once.
 * Before each test, a fresh temp folder gets a text note and files of several types, and the
 * chooser preference and the table are pointed at it in one FX task. The helpers read sorted row
 * names, fire buttons later on the FX thread, and select a row by name. Tests that hide files wait
 * for the background move to finish by looking for FXNotes.MoveRunnable among all live threads.
 */
package notes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import applications.FXEmacs;
import emacs.Emacs;
import support.Ui;
import systems.WorkbenchTest;

class FXNotesTest {

	/**
	 * Static and shared by all tests, while folder is set anew for each test.
	 */
	static FXNotes notes;
	File folder;

	@BeforeAll
	static void open(@TempDir File start) {
		WorkbenchTest.start(start);
		notes = (FXNotes) WorkbenchTest.open("Notes");
	}

	/**
	 * Each test selects a fresh folder, as Select directory does.
	 */
	@BeforeEach
	void select(@TempDir File folder) throws Exception {
		this.folder = folder;
		Files.writeString(new File(folder, "Meeting notes.txt").toPath(), "agenda\n");
		for (String name : new String[] { "a.txt", "b.tex", "c.pdf", "sub/s.txt" }) {
			// mkdirs creates "sub" for "sub/s.txt"; for the other names the parent is the temp
			// folder itself.
			new File(folder, name).getParentFile().mkdirs();
			new File(folder, name).createNewFile();
		}
		Ui.runFx(() -> {
			// The preference is set before the load, in one FX task.
			notes.setChooserPreference(folder);
			notes.loadFiles(folder);
		});
	}

	private List<String> names() {
		// Sorting makes the comparisons independent of table order; String order puts the capital
		// "Meeting notes.txt" before "a.txt".
		return Ui.onFx(() -> notes.getNotesTable().getItems().stream().map(FileDescriptorRow::getName).sorted()
				.collect(Collectors.toList()));
	}

	private void press(String text) {
		Button button = Ui.onFx(() -> Ui.findLabeled(notes.getControlBar(), Button.class, text));
		// runLater returns at once, so if the button opens a dialog the test thread is still free
		// to answer it.
		Platform.runLater(button::fire);
	}

	private void select(String name) {
		Ui.runFx(() -> notes.getNotesTable().getSelectionModel().select(
				notes.getNotesTable().getItems().stream().filter(r -> r.getName().equals(name)).findFirst().get()));
	}

	@Test
	void anEditSavedInMiniEmacsOutlivesLeavingNotes() throws Exception {
		File file = new File(folder, "Meeting notes.txt");
		select("Meeting notes.txt");
		// Opening Mini Emacs leaves Notes, and the later opens switch back and forth, so the saved
		// text must survive each of those switches.
		Emacs emacs = ((FXEmacs) WorkbenchTest.open("Mini Emacs")).getEmacs();
		Ui.runFx(() -> {
			emacs.setCurrentFile(file);
			emacs.setText("agenda\nminutes\n");
			emacs.saveFile();
		});
		WorkbenchTest.open("Notes");
		WorkbenchTest.open("Mini Emacs");
		assertEquals("agenda\nminutes\n", Files.readString(file.toPath()));
		WorkbenchTest.open("Notes");
	}

	@Test
	void typingOutlivesAClickOnTheLabelOfNotes() {
		select("Meeting notes.txt");
		// The appended text is not saved, and the file holds "agenda\n". Returning to Notes must
		// keep the unsaved text rather than reload the file.
		Ui.runFx(() -> notes.getEmacs().appendText("unsaved"));
		WorkbenchTest.open("Notes");
		assertEquals("agenda\nunsaved", Ui.onFx(() -> notes.getEmacs().getText()));
	}

	@Test
	void listsFiltersAndOpens() {
		// Only the .txt and .tex files of the folder are listed; c.pdf and the file in "sub" are
		// not.
		assertEquals(List.of("Meeting notes.txt", "a.txt", "b.tex"), names());
		Ui.runFx(() -> {
			TextField filter = Ui.findNodes(notes.getTablePackage(), TextField.class, f -> true).get(0);
			filter.setText("me no");
			// The key release applies "me no". The text is then cleared without a key event, so
			// the filter stays applied and one row remains.
			filter.fireEvent(new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.O, false, false, false, false));
			filter.setText("");
		});
		assertEquals(List.of("Meeting notes.txt"), names());
		Ui.runFx(() -> {
			// The single remaining row is also opened in the editor.
			assertEquals(new File(folder, "Meeting notes.txt"), notes.getEmacs().getCurrentFile());
			assertEquals("agenda\n", notes.getEmacs().getText());
		});
	}

	@Test
	void addsAndRenamesItems() {
		press("Add new item");
		// The name is typed without an extension, and the file appears as ideas.txt, so ".txt" is
		// added.
		Ui.answerDialog("ideas", ButtonType.OK);
		Ui.waitUntil(5000, () -> new File(folder, "ideas.txt").exists());
		assertEquals("ideas.txt", Ui.onFx(() -> notes.getNotesTable().getSelectionModel().getSelectedItem().getName()));
		press("Rename item");
		Ui.answerDialog("plan", ButtonType.OK);
		Ui.waitUntil(5000, () -> new File(folder, "plan.txt").exists() && !new File(folder, "ideas.txt").exists());
		assertTrue(names().contains("plan.txt"));
	}

	@Test
	void hidesAndDeletes() throws Exception {
		// A file where the purgatory folder goes holds Hide's move back until its 5 s retry, so the
		// move's thread can't shift the selection while Hide still removes the row.
		File purgatory = new File(folder, "purgatory");
		purgatory.createNewFile();
		select("a.txt");
		List<Boolean> onWindowThread = new ArrayList<>();
		// Records, for each change of selection or editor text, whether it ran on the FX thread.
		ChangeListener<Object> changing = (o, was, is) -> onWindowThread.add(Platform.isFxApplicationThread());
		Ui.runFx(() -> {
			notes.getNotesTable().getSelectionModel().selectedIndexProperty().addListener(changing);
			notes.getEmacs().textProperty().addListener(changing);
		});
		press("Hide");
		// The row disappears first, while the blocked move is still waiting for its retry.
		Ui.waitUntil(5000, () -> !names().contains("a.txt"));
		// Removing the blocking file lets the retry create the folder and move a.txt into it.
		purgatory.delete();
		Ui.waitUntil(10000, () -> new File(folder, "purgatory/a.txt").exists() && !new File(folder, "a.txt").exists());
		// After the move, Hide's thread moves the selection up a row; a user's next choice comes later.
		Ui.waitUntil(10000, () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(thread -> thread instanceof FXNotes.MoveRunnable));
		// The Delete key deletes the selected row's file and drops the row, and the row then
		// selected opens in the editor
		select("Meeting notes.txt");
		KeyEvent delete = new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.DELETE, false, false, false, false);
		// The key event is fired on the table on the FX thread, as a real key press would be.
		Ui.runFx(() -> notes.getNotesTable().fireEvent(delete));
		Ui.waitUntil(10000, () -> !new File(folder, "Meeting notes.txt").exists());
		assertFalse(names().contains("Meeting notes.txt"));
		Ui.runFx(() -> assertEquals(notes.getNotesTable().getSelectionModel().getSelectedItem().getFile(),
				notes.getEmacs().getCurrentFile()));
		select("b.tex");
		press("Delete");
		Ui.waitUntil(10000, () -> !new File(folder, "b.tex").exists());
		// a.txt does not come back after the later deletes reload the table.
		assertFalse(names().contains("b.tex") || names().contains("a.txt"));
		// With no row selected the Delete key and the buttons do nothing
		Ui.runFx(() -> {
			notes.getNotesTable().getSelectionModel().clearSelection();
			// With nothing selected, the Delete key and both buttons must leave files and rows
			// untouched.
			notes.getNotesTable().fireEvent(delete);
			Ui.findLabeled(notes.getControlBar(), Button.class, "Delete").fire();
			Ui.findLabeled(notes.getControlBar(), Button.class, "Hide").fire();
			notes.getNotesTable().getSelectionModel().selectedIndexProperty().removeListener(changing);
			notes.getEmacs().textProperty().removeListener(changing);
		});
		// Hide's move and Delete change the screen on the window thread
		assertFalse(onWindowThread.contains(false));
	}

	@Test
	void hidingANameAlreadyInPurgatoryKeepsBothFiles() throws Exception {
		// A purgatory folder that already holds an a.txt with different content.
		new File(folder, "purgatory").mkdir();
		Files.writeString(new File(folder, "purgatory/a.txt").toPath(), "hidden before\n");
		select("a.txt");
		press("Hide");
		Ui.waitUntil(10000, () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(thread -> thread instanceof FXNotes.MoveRunnable) && names().contains("a.txt"));
		assertTrue(new File(folder, "a.txt").exists());
		// The older hidden copy keeps its text, and a.txt stays in the folder.
		assertEquals("hidden before\n", Files.readString(new File(folder, "purgatory/a.txt").toPath()));
	}

	@Test
	void aSecondFolderListsOnlyItsOwnFiles() {
		// Loading the subfolder replaces the listing rather than adding to it.
		Ui.runFx(() -> notes.loadFiles(new File(folder, "sub")));
		assertEquals(List.of("s.txt"), names());
	}
}
