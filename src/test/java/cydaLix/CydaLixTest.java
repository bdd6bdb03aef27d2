/*
 * Runs the CydaLix learner through its JavaFX wrapper with no delay and checks the boxes it
 * leaves, and then what Clear removes. A second test opens the plain Swing main, adds a sample
 * with a mouse press and paints the window offscreen.
 */
package cydaLix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import applications6034.FXCydaLix;
import controlsAndChoices.DelaySlider;
import support.Ui;

class CydaLixTest {

	@Test
	void coversSplitIntoFourPureBoxesAndClearEmptiesTheSquare() throws InterruptedException {
		FXCydaLix fx = new FXCydaLix();
		JComponent content = Ui.showWrapped(fx);
		CydaLixApplication application = fx.getApplication();
		// The delay is set to 0 on the first DelaySlider in the content, so the run finishes
		// within the join below.
		Ui.runSwing(() -> Ui.findComponents(content, DelaySlider.class, s -> true).get(0).setValue(0));

		// An idle Stop first leaves the next Start to run.
		Ui.press(content, "Stop");
		Ui.press(content, "Start");
		application.learningThread.join(10000);
		BoxDisplay display = application.getBoxDisplay();
		// The count of three boundaries is read from the display's field once the learning thread
		// has ended.
		assertEquals(3, display.boundaries);
		// distinct drops repeated Box entries, so each pure box is counted once.
		List<Box> pure = display.getBoxes().stream().filter(Box::isOneColor).distinct().collect(Collectors.toList());
		assertEquals(4, pure.size());
		for (Box box : pure) {
			// Each pure box holds exactly one sample and takes that sample's pastel color.
			assertEquals(1, box.getSamples().size());
			assertEquals(box.getSamples().get(0).getPastelColor(), box.getPastelColor());
		}

		Ui.press(content, "Clear");
		Ui.runSwing(() -> {
			assertTrue(display.getSamples().isEmpty());
			assertTrue(display.getBoxes().isEmpty());
			// startButton is a static field, read through the class; with nothing left to learn
			// from, Start must be disabled.
			assertFalse(CydaLixApplication.startButton.isEnabled());
		});
	}

	@Test
	void mainOpensPaintsAndTakesClicksInRed() {
		Ui.runSwing(() -> CydaLixApplication.main(new String[0]));
		Ui.runSwing(() -> {
			JFrame frame = (JFrame) Arrays.stream(Frame.getFrames()).filter(f -> f instanceof JFrame && f.isVisible())
					.findFirst().get();
			BoxDisplay display = (BoxDisplay) frame.getContentPane().getComponent(0);
			// A left-button press at 10,10 with one click and no modifiers is sent straight to the
			// display; the first sample it adds has type Red.
			display.dispatchEvent(new MouseEvent(display, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, false, MouseEvent.BUTTON1));
			assertEquals("Red", display.getSamples().get(0).getType());
			// Painting into a 400 by 200 offscreen image runs the paint code without the screen,
			// and dispose then closes the frame this test opened.
			frame.getContentPane().paint(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB).getGraphics());
			frame.dispose();
		});
	}
}
