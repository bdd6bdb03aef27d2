/*
 * Tests the light table view on a temporary folder opened through the workbench. Before each test
 * the folder's files are replaced by three small pictures whose modification times fall on two
 * different days, and pressing Week and then Day makes the table load them again. The tests then
 * check the date prefix the table puts on file names, the grouping into titled rows, the marks set
 * by clicks with Shift and Control, Purge, Rename, Redate, the TeX output, and tiles for pictures
 * that share a time.
 */
package lightTable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.ButtonBase;
import javafx.scene.control.TitledPane;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import support.Ui;
import systems.WorkbenchTest;

class FXLightTableTest {

	/**
	 * One folder serves the whole class, because the workbench is opened on it once in the static
	 * set-up.
	 */
	@TempDir
	static File folder;
	static FXLightTable table;

	@BeforeAll
	static void open() {
		WorkbenchTest.start(folder);
		table = (FXLightTable) WorkbenchTest.open("Light table");
	}

	/**
	 * Writes three pictures dated on two days of March 2026 and reloads them by day (a selected Day
	 * button does not fire again).
	 */
	@BeforeEach
	void pictures() throws Exception {
		// Only plain files are deleted, so subfolders such as purgatory stay between tests.
		for (File file : folder.listFiles())
			if (file.isFile())
				file.delete();
		picture("one.png", 5, 10);
		picture("two.jpg", 5, 11);
		picture("three.png", 7, 10);
		// Day is the selection already in use, so Week is pressed first to make the Day press load
		// again.
		press("Week");
		press("Day");
	}

	private void picture(String name, int day, int hour) throws Exception {
		File file = new File(folder, name);
		// The last three letters of the name, "png" or "jpg", choose the image format.
		ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), name.substring(name.length() - 3), file);
		// The time is set in the local zone, so the table's prefix shows the given day with the
		// hour and zero minutes and seconds.
		file.setLastModified(LocalDateTime.of(2026, 3, day, hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
	}

	private void press(String text) {
		Ui.runFx(() -> Ui.findLabeled(table.getControlBar(), ButtonBase.class, text).fire());
	}

	private List<String> files() {
		// Returns the names of plain files only, in sorted order, so the prefixed names sort by
		// time.
		return List.of(folder.list()).stream().filter(n -> new File(folder, n).isFile()).sorted().collect(Collectors.toList());
	}

	private List<String> titles() {
		return Ui.onFx(() -> table.getRows().getChildren().stream().map(n -> ((TitledPane) n).getText()).collect(Collectors.toList()));
	}

	private ImageViewWrapper tile(int i) {
		return table.getWrappers().get(i);
	}

	private void click(int tile, boolean shift, boolean control) {
		ImageViewWrapper wrapper = tile(tile);
		// Fires a primary click with the given Shift and Control flags straight at the tile's
		// canvas.
		Ui.runFx(() -> wrapper.getCanvas().fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
				shift, control, false, false, true, false, false, true, false, false, null)));
	}

	@Test
	void prefixesAndGroupsByDayAndMonth() {
		// Each file is renamed with a "year-month-day hour-minute-second " prefix from its
		// modification time, and rows list the later day first.
		assertEquals(List.of("2026-03-05 10-00-00 one.png", "2026-03-05 11-00-00 two.jpg", "2026-03-07 10-00-00 three.png"), files());
		assertEquals(List.of("07 March 2026", "05 March 2026"), titles());
		// Tile 0 is the newest picture; its label shows the bare name, without prefix or
		// extension, with a space on each side.
		assertEquals(" three ", Ui.onFx(() -> tile(0).getLabel().getText()));
		press("Month");
		assertEquals(List.of("March 2026"), titles());
	}

	@Test
	void clicksMarkAndPurgeMovesAndDeletes() {
		click(0, false, false);
		// A plain click shows the picture in the big image view.
		assertNotNull(Ui.onFx(() -> table.getBigImageView().getImage()));
		click(1, true, false);
		click(0, false, true);
		assertSame(ImageViewWrapper.purgatory, tile(1).getMode());
		click(1, false, false);
		click(1, false, true);
		assertTrue(tile(0).getMode() == ImageViewWrapper.purgatory && tile(1).getMode() == ImageViewWrapper.trash
				&& !tile(2).isSelected());
		press("Purge");
		// Purge moves the purgatory tile, three.png, into the purgatory subfolder and deletes the
		// trash tile, two.jpg, so only one.png and one tile remain.
		assertEquals(List.of("2026-03-05 10-00-00 one.png"), files());
		assertTrue(new File(folder, "purgatory/2026-03-07 10-00-00 three.png").exists());
		assertEquals(1, table.getWrappers().size());
	}

	@Test
	void renameKeepsTheExtensionAndRedateTheNewDate() {
		click(0, false, false);
		// Tile 0 is three.png; renaming it to "one" keeps its date prefix and its ".png"
		// extension.
		Ui.runFx(() -> table.getNewFileName().setText("one"));
		press("Rename");
		assertTrue(files().contains("2026-03-07 10-00-00 one.png"));
		Ui.runFx(() -> table.getNewFileDate().setText("2026 03 05"));
		press("Redate");
		// Moving it to the day of one.png gives the same name as that file, so "-1" is added; with
		// every picture on one day a single row is left.
		assertTrue(files().contains("2026-03-05 10-00-00 one-1.png"), files().toString());
		assertEquals(List.of("05 March 2026"), titles());
	}

	@Test
	void makeTexWritesTheListAndTheDocument() throws Exception {
		press("Make TeX");
		String name = folder.getName();
		String list = Files.readString(new File(folder, name + "-pictures.tex").toPath());
		// The list has one line per tile, newest first, each giving the file name, 1.0 and the
		// bare name.
		assertEquals("\\showat{2026-03-07 10-00-00 three.png}{1.0}{three}\n\\showat{2026-03-05 11-00-00 two.jpg}{1.0}{two}\n"
				+ "\\showat{2026-03-05 10-00-00 one.png}{1.0}{one}\n", list);
		assertTrue(Files.readString(new File(folder, name + ".tex").toPath()).contains("\\input " + name + "-pictures.tex"));
		click(1, false, false);
		// With only tile 1 selected, the list holds two.jpg alone.
		press("Make TeX with selections");
		assertEquals("\\showat{2026-03-05 11-00-00 two.jpg}{1.0}{two}\n",
				Files.readString(new File(folder, name + "-pictures.tex").toPath()));
	}

	@Test
	void picturesOfTheSameMomentEachGetATile() throws Exception {
		// The fourth picture has the same time as three.png, yet each gets its own tile and the
		// days stay two.
		picture("four.png", 7, 10);
		press("Week");
		press("Day");
		assertEquals(4, table.getWrappers().size());
		assertEquals(List.of("07 March 2026", "05 March 2026"), titles());
	}
}
