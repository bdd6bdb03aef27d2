/*
 * Tests the Swing Notes application end to end, with the tests run in a fixed order because later
 * tests rely on files and selections left by earlier ones. Before all tests, three text notes, a
 * red JPEG and a "sub" folder are written to a temp folder. That folder is stored in the
 * preference keyed by the class name, main is run, and the frame titled "Notes" and its topics
 * table are found. The helpers select a row by file name, find a text field by its border title or
 * as the filter above the table, and click a button whose action opens a modal dialog, then answer
 * it. The editor tests send synthetic key events for reverse search and justify.
 */
package notes.applications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import emacs.EmacsTextPane;
import notes.views.DirectoriesTable;
import notes.views.TopicsTable;
import support.Ui;
import views.PictureViewer;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NotesApplicationTest {

	@TempDir
	static File folder;
	static Frame frame;
	static TopicsTable topics;

	@BeforeAll
	static void start() throws Exception {
		Files.writeString(new File(folder, "a.txt").toPath(), "alpha\n");
		Files.writeString(new File(folder, "b.tex").toPath(), "beta\n");
		Files.writeString(new File(folder, "c.txt").toPath(), "gamma\n");
		BufferedImage red = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = red.getGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 40, 40);
		ImageIO.write(red, "jpg", new File(folder, "d.jpg"));
		new File(folder, "sub").mkdir();
		Files.writeString(new File(folder, "sub/s.txt").toPath(), "sub\n");
		Preferences.userRoot().node("notes/applications").put(NotesApplication.class.getName(), folder.getPath());
		NotesApplication.main(new String[0]);
		frame = Arrays.stream(Frame.getFrames()).filter(f -> "Notes".equals(f.getTitle())).findFirst().get();
		topics = Ui.onSwing(() -> Ui.findComponents(frame, TopicsTable.class, t -> true).get(0));
	}

	/**
	 * Walks the view rows on the event thread, selecting and returning the first file with the
	 * name; if none matches, it throws an AssertionError carrying the name.
	 */
	private File select(String name) {
		return Ui.onSwing(() -> {
			for (int row = 0; row < topics.getRowCount(); row++)
				if (((File) topics.getValueAt(row, 0)).getName().equals(name)) {
					topics.setRowSelectionInterval(row, row);
					return (File) topics.getValueAt(row, 0);
				}
			throw new AssertionError(name);
		});
	}

	/**
	 * The topic field, or with a null title the yellow filter above the topics table.
	 */
	private JTextField field(String title) {
		// For a null title, the match is the field whose parent is the same container that holds
		// the table's scroll pane.
		return Ui.onSwing(() -> Ui.findComponents(frame, JTextField.class, f -> title == null
				? f.getParent() == SwingUtilities.getAncestorOfClass(JScrollPane.class, topics).getParent()
				: f.getBorder() instanceof TitledBorder && ((TitledBorder) f.getBorder()).getTitle().equals(title)).get(0));
	}

	/**
	 * Presses the button, which opens a modal dialog, answers it and waits for the button's action to
	 * end.
	 */
	private void pressAndAnswer(String button, String text, String answer) {
		// invokeLater keeps this thread free, because doClick does not return while the modal
		// dialog is open.
		SwingUtilities.invokeLater(() -> Ui.findComponents(frame, AbstractButton.class, b -> button.equals(b.getText())).get(0).doClick());
		JDialog[] dialog = new JDialog[1];
		// Polls until a showing JDialog exists. It is kept in a one-element array because a lambda
		// cannot assign a local variable.
		Ui.waitUntil(10000, () -> (dialog[0] = (JDialog) Arrays.stream(Window.getWindows())
				.filter(w -> w instanceof JDialog && w.isShowing()).findFirst().orElse(null)) != null);
		if (text != null)
			Ui.runSwing(() -> Ui.findComponents(dialog[0], JTextField.class, f -> true).get(0).setText(text));
		Ui.press(dialog[0], answer);
		// An empty task on the event thread: by the time it has run, events queued before it, such
		// as the dialog's closing and the rest of the button's action, have been handled.
		Ui.runSwing(() -> {
		});
	}

	@Test
	@Order(1)
	void listsShowsAndFilters() {
		Ui.runSwing(() -> {
			// Four topics are listed (a.txt, b.tex, c.txt and d.jpg), and "sub" shows as the only
			// directory.
			assertEquals(4, topics.getRowCount());
			assertEquals(1, Ui.findComponents(frame, DirectoriesTable.class, t -> true).get(0).getRowCount());
		});
		select("a.txt");
		assertEquals("alpha\n", Ui.onSwing(() -> Ui.findComponents(frame, EmacsTextPane.class, t -> true).get(0).getText()));
		JTextField filter = field(null);
		Ui.runSwing(() -> {
			filter.setText("b");
			// Only the key release applies the filter, and "b" leaves one row.
			filter.dispatchEvent(new KeyEvent(filter, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_B, 'b'));
		});
		Ui.runSwing(() -> assertEquals(1, topics.getRowCount()));
		Ui.runSwing(() -> {
			filter.setText("");
			// Clearing with a key event restores the full list for the tests that follow.
			filter.dispatchEvent(new KeyEvent(filter, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_BACK_SPACE, '\b'));
		});
	}

	@Test
	@Order(2)
	void createdNoteIsSaved() throws Exception {
		pressAndAnswer("Create note", "ideas", "OK");
		Ui.press(frame, "Save note");
		// A new note's file starts with "Note created on" text once it is saved.
		assertTrue(Files.readString(new File(folder, "ideas.txt").toPath()).contains("Note created on"));
	}

	@Test
	@Order(3)
	void topicRenameKeepsTheExtension() {
		select("b.tex");
		JTextField topic = field("Topic");
		Ui.runSwing(() -> {
			topic.setText("bee");
			// Calling each focus listener directly commits the new topic without a real focus
			// change.
			for (FocusListener listener : topic.getFocusListeners())
				listener.focusLost(new FocusEvent(topic, FocusEvent.FOCUS_LOST));
		});
		// Topic "bee" renames b.tex to bee.tex, so the extension is kept.
		assertTrue(new File(folder, "bee.tex").exists() && !new File(folder, "b.tex").exists());
	}

	@Test
	@Order(4)
	void deleteAfterSortingRemovesTheChosenRow() {
		Ui.runSwing(() -> topics.getRowSorter().toggleSortOrder(0));
		int count = Ui.onSwing(() -> topics.getRowCount());
		int row = Ui.onSwing(() -> {
			int v = 0;
			// Finds the first view row that the sort moved away from its model index, so that
			// deleting by view index alone would hit the wrong file.
			while (topics.convertRowIndexToModel(v) == v)
				v++;
			return v;
		});
		File chosen = Ui.onSwing(() -> (File) topics.getValueAt(row, 0));
		select(chosen.getName());
		pressAndAnswer("Delete note", null, "Yes");
		assertFalse(chosen.exists());
		Ui.runSwing(() -> {
			assertEquals(count - 1, topics.getRowCount());
			for (int r = 0; r < topics.getRowCount(); r++)
				assertTrue(!chosen.equals(topics.getValueAt(r, 0)));
		});
	}

	@Test
	@Order(5)
	void aJpgReachesTheViewerByItsPath() {
		select("d.jpg");
		BufferedImage shown = Ui.onSwing(() -> {
			PictureViewer viewer = Ui.findComponents(frame, PictureViewer.class, v -> true).get(0);
			// Sizes the viewer and paints it into a 100×100 image; the centre pixel must come from
			// the red picture.
			viewer.setSize(100, 100);
			BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
			viewer.paint(image.getGraphics());
			return image;
		});
		Color middle = new Color(shown.getRGB(50, 50));
		// Loose bounds allow for the colour shift of JPEG coding.
		assertTrue(middle.getRed() > 200 && middle.getGreen() < 60, middle.toString());
	}

	@Test
	@Order(6)
	void aChosenSubdirectoryIsWhereTheNextStartOpens() throws Exception {
		// Selecting "sub" in the directories table must make a new instance, built and started on
		// the event thread, open in "sub".
		Ui.runSwing(() -> Ui.findComponents(frame, DirectoriesTable.class, t -> true).get(0).setRowSelectionInterval(0, 0));
		File directory = Ui.onSwing(() -> {
			NotesApplication next = new NotesApplication();
			next.getView();
			next.start();
			return next.getTopicsModel().getCurrentDirectory();
		});
		assertEquals(new File(folder, "sub"), directory);
	}

	@Test
	@Order(7)
	void deleteAfterCreateRemovesTheNewRow() {
		// Now inside "sub", where s.txt is the only note; the new note is created and then
		// deleted, leaving only s.txt.
		select("s.txt");
		pressAndAnswer("Create note", "na", "OK");
		pressAndAnswer("Delete note", null, "Yes");
		Ui.runSwing(() -> {
			assertEquals(1, topics.getRowCount());
			assertEquals("s.txt", ((File) topics.getValueAt(0, 0)).getName());
		});
	}

	@Test
	@Order(8)
	void accentedLettersReadAndSaveAsTheFxEditorWritesThem() throws Exception {
		// In ISO-8859-1 each accented letter is one byte. The text must read back unchanged, and
		// saving must write the same bytes.
		byte[] bytes = "caf\u00e9 cr\u00e8me\n".getBytes("ISO-8859-1");
		File file = new File(folder, "sub/accents.txt");
		Files.write(file.toPath(), bytes);
		Ui.press(frame, "Refresh directory");
		select("accents.txt");
		assertEquals("caf\u00e9 cr\u00e8me\n", Ui.onSwing(() -> Ui.findComponents(frame, EmacsTextPane.class, t -> true).get(0).getText()));
		Ui.press(frame, "Save note");
		assertTrue(Arrays.equals(bytes, Files.readAllBytes(file.toPath())));
		Ui.runSwing(() -> Ui.findComponents(frame, EmacsTextPane.class, t -> true).get(0).setText("price 5 \u20ac paid\n"));
		Ui.press(frame, "Save note");
		// The euro sign has no ISO-8859-1 code, so it is saved as '?'.
		assertTrue(Arrays.equals("price 5 ? paid\n".getBytes(), Files.readAllBytes(file.toPath())));
	}

	@Test
	@Order(9)
	void theDirectoriesListShowsItsRowsAgainAfterAFolderWithout() {
		Ui.press(frame, folder.getName());
		DirectoriesTable directories = Ui.onSwing(() -> Ui.findComponents(frame, DirectoriesTable.class, t -> true).get(0));
		// Waits until the directories table's visible area is at least one row high.
		Ui.waitUntil(5000, () -> Ui.onSwing(() -> directories.getVisibleRect().height >= directories.getRowHeight()));
	}

	@Test
	@Order(10)
	void reverseSearchFromTheVeryEndFindsTheLastMatch() {
		EmacsTextPane pane = Ui.onSwing(() -> Ui.findComponents(frame, EmacsTextPane.class, t -> true).get(0));
		Ui.runSwing(() -> {
			// "a cat list\n" is 11 characters, so the "cat" on the second line starts at offset
			// 11. Searching backward from the end for "ca" must stop there, and adding 't' keeps
			// the match at 11.
			pane.setText("a cat list\ncat\npear");
			pane.setCaretPosition(pane.getDocument().getLength());
			pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_R, KeyEvent.CHAR_UNDEFINED));
			for (char c : "ca".toCharArray())
				pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
		});
		Ui.runSwing(() -> {
			assertEquals(11, pane.getSelectionStart());
			pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 't'));
			assertEquals("cat", pane.getSelectedText());
			assertEquals(11, pane.getSelectionStart());
		});
	}

	/**
	 * Presses Ctrl-Q, justify, with the caret at the offset, and returns the text then.
	 */
	private String justify(String text, int caret) {
		EmacsTextPane pane = Ui.onSwing(() -> Ui.findComponents(frame, EmacsTextPane.class, t -> true).get(0));
		return Ui.onSwing(() -> {
			pane.setText(text);
			pane.setCaretPosition(caret);
			// Ctrl-Q is sent as a KEY_PRESSED event, and the text is read back in the same
			// event-thread task.
			pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_Q, KeyEvent.CHAR_UNDEFINED));
			return pane.getText();
		});
	}

	@Test
	@Order(11)
	void justifyAtTheEndOfAParagraphLineJustifiesThatParagraph() {
		// Offset 8 is the end of "one  two". Only that paragraph's double space collapses, and
		// "three  four" keeps its two spaces.
		assertEquals("one two\n\nthree  four\n", justify("one  two\n\nthree  four\n", 8));
	}

	@Test
	@Order(12)
	void justifyFromTheVeryEndTakesTheWholeLastParagraph() {
		// "x\n\nEnd. A" is 9 characters long, so caret 9 is the very end. The whole last paragraph
		// is justified, and it comes out with two spaces after "End.".
		assertEquals("x\n\nEnd.  A", justify("x\n\nEnd. A", 9));
	}

	@Test
	@Order(13)
	void deleteOfANoteOpenedThroughTheChooserRemovesItsRow() throws Exception {
		File note = new File(folder, "e.txt");
		Files.writeString(note.toPath(), "epsilon\n");
		// The button opens a file chooser in a dialog; approving e.txt in it opens that note.
		SwingUtilities.invokeLater(() -> Ui.findComponents(frame, AbstractButton.class, b -> "Choose category".equals(b.getText())).get(0).doClick());
		JFileChooser[] chooser = new JFileChooser[1];
		Ui.waitUntil(10000, () -> (chooser[0] = Ui.onSwing(() -> Arrays.stream(Window.getWindows())
				.filter(w -> w instanceof JDialog && w.isShowing())
				.flatMap(w -> Ui.findComponents(w, JFileChooser.class, c -> true).stream()).findFirst().orElse(null))) != null);
		Ui.runSwing(() -> {
			chooser[0].setSelectedFile(note);
			chooser[0].approveSelection();
		});
		pressAndAnswer("Delete note", null, "Yes");
		// Deleting the note opened through the chooser removes both its file and any row showing
		// it.
		assertFalse(note.exists());
		Ui.runSwing(() -> {
			for (int r = 0; r < topics.getRowCount(); r++)
				assertTrue(!note.equals(topics.getValueAt(r, 0)));
		});
	}
}
