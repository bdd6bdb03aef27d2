/*
 * Checks the Streamer screen, the two Experiment6 applications, and the lines ClosureTest prints.
 * Streamer is opened through the workbench and its media view and style are read on the FX thread.
 * Each Experiment6 is started on a new stage; the test waits up to 1 s for the translateX of its
 * first rectangle to change, then closes the stage. ClosureTest's output is caught by swapping
 * System.out, which is restored in a finally block.
 */
package practice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javafx.application.Application;
import javafx.scene.media.MediaView;
import javafx.scene.shape.Rectangle;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

import support.Ui;
import systems.WorkbenchApplicationsTest;

/**
 * The Streamer screen and the practice and experiments mains.
 */
class PracticeTest {

	@Test
	void streamerShowsASmallMediaViewOnRoyalBlue() throws Exception {
		StreamerWrapper streamer = (StreamerWrapper) WorkbenchApplicationsTest.open("Streamer");
		Ui.runFx(() -> {
			MediaView view = (MediaView) streamer.getCenter();
			assertEquals(100.0, view.getFitWidth());
			assertEquals(100.0, view.getFitHeight());
			assertTrue(streamer.getStyle().contains("royalblue"));
		});
	}

	@Test
	void bothExperiment6SquaresMove() {
		// Covers both practice.Experiment6 and experiments.Experiment6.
		for (Application experiment : new Application[] { new Experiment6(), new experiments.Experiment6() }) {
			Stage stage = Ui.onFx(Stage::new);
			Ui.onFx(() -> {
				experiment.start(stage);
				return null;
			});
			Rectangle square = Ui.onFx(() -> Ui.findNodes(stage.getScene().getRoot(), Rectangle.class, r -> true).get(0));
			double x = Ui.onFx(square::getTranslateX);
			Ui.waitUntil(1000, () -> Ui.onFx(square::getTranslateX) != x);
			Ui.runFx(stage::close);
		}
	}

	@Test
	void closureTestPrintsBothLines() {
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		PrintStream original = System.out;
		// Autoflush, so the printed lines reach the buffer before it is read.
		System.setOut(new PrintStream(captured, true));
		try {
			ClosureTest.main();
		} finally {
			System.setOut(original);
		}
		// Carriage returns are dropped so that Windows line ends compare equal.
		assertEquals("Howdy, world!\nFoo\n", captured.toString().replace("\r", ""));
	}
}
