/*
 * Tests Find Quotes (ReplaceQuotes) and Make Email list. The Find Quotes tests write a fixed input
 * file under c:/output, step through its quotes with control-bar buttons, and check the rewritten
 * file, its .old copy and the .properties keys. The mailing-list tests write CSV sheets into a
 * temporary folder and check the name lists written beside them. make runs the list maker on the
 * FX thread while the test thread dismisses the Statistics alert.
 */
package applications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import support.Ui;
import systems.WorkbenchApplicationsTest;

/**
 * Find Quotes and Make Email list.
 */
class TextToolsTest {

	@TempDir
	Path folder;

	@AfterAll
	static void clean() throws Exception {
		// Deletes the files left under c: by these tests.
		WorkbenchApplicationsTest.removeC();
	}

	private void press(ReplaceQuotes quotes, String text) {
		// Finds the button by its label in the control bar and fires it on the FX thread.
		Ui.runFx(() -> Ui.findLabeled(quotes.getControlBar(), Button.class, text).fire());
	}

	@Test
	void findQuotesReplacesEachQuoteByItsKey() throws Exception {
		File input = new File("c:/output/leaverequest.jsp");
		input.getParentFile().mkdirs();
		String original = "<p title=\"Hello\" alt=\"World\">\nno quotes here\n";
		Files.writeString(input.toPath(), original);
		ReplaceQuotes quotes = (ReplaceQuotes) WorkbenchApplicationsTest.open("Find Quotes");
		// Process file reads the input. The first step shows the first quote, "Hello", with its
		// key: the file name plus a two-digit count.
		press(quotes, "Process file");
		press(quotes, "Step to next quote");
		assertEquals("Hello", Ui.onFx(quotes.substitutedTextField::getText));
		assertEquals("leaverequest.jsp.01", Ui.onFx(quotes.substitutionTextField::getText));
		// Steps until both previous and next are null, with at most 10 presses so that a stuck
		// screen cannot loop forever.
		for (int i = 0; i < 10 && Ui.onFx(() -> quotes.previous != null || quotes.next != null); i++)
			press(quotes, "Step to next quote");
		press(quotes, "Replace file");
		File old = new File(input.getPath() + ".old");
		// Replace file keeps the original as .old, writes the input with each quote replaced by
		// its key, and writes the key=value pairs to .properties.
		assertEquals(original, Files.readString(old.toPath()));
		assertEquals(List.of("<p title=\"leaverequest.jsp.01\" alt=\"leaverequest.jsp.02\">", "no quotes here"),
				Files.readAllLines(input.toPath()));
		assertEquals(List.of("leaverequest.jsp.01=Hello", "leaverequest.jsp.02=World"),
				Files.readAllLines(new File(input.getPath() + ".properties").toPath()));
		// A second Replace file refuses: the kept original stays the input.
		press(quotes, "Replace file");
		// The .old file still holds the first original, not the rewritten file.
		assertEquals(original, Files.readString(old.toPath()));
	}

	@Test
	void anUnbalancedQuoteIsPassedOnUnchanged() throws Exception {
		File input = new File("c:/output/leaverequest.jsp");
		input.getParentFile().mkdirs();
		Files.writeString(input.toPath(), "a \"b\" \"c\nd \"e\"\n");
		ReplaceQuotes quotes = (ReplaceQuotes) WorkbenchApplicationsTest.open("Find Quotes");
		press(quotes, "Process file");
		press(quotes, "Step to next quote");
		for (int i = 0; i < 10 && Ui.onFx(() -> quotes.previous != null || quotes.next != null); i++)
			press(quotes, "Step to next quote");
		// The output list is read directly, without replacing the file.
		assertEquals(List.of("a \"leaverequest.jsp.01\" \"c", "d \"leaverequest.jsp.02\""), Ui.onFx(quotes::getOutputList));
	}

	@Test
	void replaceFileBeforeTheLastStepKeepsTheRestOfTheFile() throws Exception {
		File input = new File("c:/output/leaverequest.jsp");
		File old = new File(input.getPath() + ".old");
		File properties = new File(input.getPath() + ".properties");
		input.getParentFile().mkdirs();
		// Removed first so that no copy from another test is left beside the same fixed input.
		Files.deleteIfExists(old.toPath());
		Files.deleteIfExists(properties.toPath());
		Files.writeString(input.toPath(), "a \"b\"\nc\nd\n");
		ReplaceQuotes quotes = (ReplaceQuotes) WorkbenchApplicationsTest.open("Find Quotes");
		press(quotes, "Process file");
		press(quotes, "Step to next quote");
		// Replace file after a single step: b gets key 01, and lines c and d are still copied.
		press(quotes, "Replace file");
		assertEquals(List.of("a \"leaverequest.jsp.01\"", "c", "d"), Files.readAllLines(input.toPath()));
		// Removed afterwards so that later runs start without them.
		Files.delete(old.toPath());
		Files.delete(properties.toPath());
	}

	@Test
	void theButtonWritesTheListsBesideTheExampleSheet() throws Exception {
		// The sheet is copied into the temporary folder, and each list is written beside it as
		// "roster <name>.txt".
		Path sheet = Files.copy(Path.of("examples/roster.csv"), folder.resolve("roster.csv"));
		MakeMailingList lists = (MakeMailingList) WorkbenchApplicationsTest.open("Make Email list");
		Button button = Ui.onFx(() -> Ui.findLabeled(lists.getControlBar(), Button.class, "Make mailing list"));
		// Fired without waiting, so the test thread is free to answer the dialogs the button
		// opens. The first dialog is given the sheet's path, and the second is just confirmed.
		Platform.runLater(button::fire);
		Ui.answerDialog(sheet.toString(), ButtonType.OK);
		Ui.answerDialog(null, ButtonType.OK);
		String prefix = folder.resolve("roster").toString();
		assertEquals(List.of("Jane Doe <jdoe@example.edu>", "Rick Roe <rroe@example.edu>", "Lou Lee <llee@example.edu>",
				"Min Park <mpark@example.edu>"), read(prefix, "everyone"));
		assertEquals(List.of("Jane Doe <jdoe@example.edu>"), read(prefix, "graduate"));
	}

	/** A sheet line whose email follows the tenth comma (one is inside the quoted name). */
	private static String line(String name, String email, String tag) {
		return "\"" + name + "\",a,b,c,d,e,f,g,h," + email + "," + tag + ",end";
	}

	/**
	 * Unlike Runnable, this lets a lambda throw checked exceptions.
	 */
	private interface Call {
		void run() throws Exception;
	}

	/** Makes the lists on the FX thread and closes the Statistics alert. */
	private void make(Call call) throws Exception {
		CompletableFuture<Void> done = new CompletableFuture<>();
		// The FX toolkit must be running before runLater is used.
		Ui.startFx();
		Platform.runLater(() -> {
			try {
				call.run();
				done.complete(null);
			} catch (Exception e) {
				// The future carries any failure back to the test thread.
				done.completeExceptionally(e);
			}
		});
		// Closes the alert while the call is still running on the FX thread.
		Ui.answerDialog(null, ButtonType.OK);
		// Waits up to 10 s. An exception from the call comes out here wrapped in an
		// ExecutionException.
		done.get(10, TimeUnit.SECONDS);
	}

	private List<String> read(String prefix, String name) throws Exception {
		return Files.readAllLines(Path.of(prefix + " " + name + ".txt"));
	}

	@Test
	void aCancelledLineBeforeTheActiveOneKeepsTheStudent() throws Exception {
		String prefix = folder.resolve("list").toString();
		File sheet = folder.resolve("sheet.csv").toFile();
		// The same student has a " Can " row and then a " U " row, and the student is still listed
		// once.
		Files.write(sheet.toPath(), List.of(line("Roe, Rick", "rr@x.edu", " Can "), line("Roe, Rick", "rr@x.edu", " U ")));
		make(() -> MakeMailingList.makeMailingList(sheet, prefix));
		assertEquals(List.of("Rick Roe <rr@x.edu>"), read(prefix, "everyone"));
	}

	@Test
	void mailingListsDropDuplicatesCancelledAndGraduates() throws Exception {
		String prefix = folder.resolve("list").toString();
		File sheet = folder.resolve("sheet.csv").toFile();
		// The header row is dropped. Rick's second row is a duplicate and Al's row is cancelled,
		// so everyone holds Jane and Rick, with Jane under graduate.
		Files.write(sheet.toPath(), List.of("Name,header", line("Doe, Jane", "jd@x.edu", " G "), line("Roe, Rick", "rr@x.edu", " U "),
				line("Roe, Rick", "rr@x.edu", " U2 "), line("Cee, Al", "ac@x.edu", " Can ")));
		make(() -> MakeMailingList.makeMailingList(sheet, prefix));
		assertEquals(List.of("Jane Doe <jd@x.edu>", "Rick Roe <rr@x.edu>"), read(prefix, "everyone"));
		assertEquals(List.of("Jane Doe <jd@x.edu>"), read(prefix, "graduate"));
		assertEquals(List.of("Rick Roe <rr@x.edu>"), read(prefix, "undergraduate"));

		File undergraduates = folder.resolve("u.csv").toFile();
		File graduates = folder.resolve("g.csv").toFile();
		Files.write(undergraduates.toPath(), List.of(line("Doe, Jane", "jd@x.edu", "U"), line("Roe, Rick", "rr@x.edu", "U"),
				line("Cee, Al", "ac@x.edu", "Can"), line("Lee, Lou", "ll@x.edu", "Lis")));
		Files.write(graduates.toPath(), List.of(line("Doe, Jane", "jd@x.edu", "G")));
		// Trace: Jane's U row is left out because she is in the graduate sheet, and Al is
		// cancelled. The undergraduates are Rick and Lou, and everyone adds Jane last. Lou's "Lis"
		// tag moves him from "sans listeners" to "all listeners".
		make(() -> MakeMailingList.makeMailingList34(undergraduates, graduates, prefix));
		assertEquals(List.of("Rick Roe <rr@x.edu>", "Lou Lee <ll@x.edu>"), read(prefix, "undergraduate"));
		assertEquals(List.of("Rick Roe <rr@x.edu>", "Lou Lee <ll@x.edu>", "Jane Doe <jd@x.edu>"), read(prefix, "everyone"));
		assertEquals(List.of("Rick Roe <rr@x.edu>", "Jane Doe <jd@x.edu>"), read(prefix, "everyone sans listeners"));
		assertEquals(List.of("Lou Lee <ll@x.edu>"), read(prefix, "all listeners"));
		// The xls list writes last name, first name and email separated by commas.
		assertTrue(read(prefix, "xls").contains("Doe,Jane,jd@x.edu"));
	}
}
