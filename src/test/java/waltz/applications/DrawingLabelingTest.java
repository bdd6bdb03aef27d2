/*
 * Drives the drawing-labeling application through its JavaFX wrapper and through its standalone
 * main, using button clicks and synthetic mouse events. The tests label Example 1 to one label per
 * junction and line end, switch examples during a run and expect the labels to stay as they were,
 * and draw and remove a line by mouse.
 */
package waltz.applications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

import applications6034.FXDrawingLabeling;
import support.Ui;
import waltz.models.Junction;
import waltz.models.Line;
import waltz.views.DrawingView;

class DrawingLabelingTest {

	/**
	 * Sends a left-button event with one click and no modifiers straight to the view, so its
	 * listeners get it without a real mouse.
	 */
	private void mouse(DrawingView view, int id, int x, int y) {
		view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * A press and release 50 pixels apart adds a line; a click on its middle removes it.
	 */
	private void drawAndDeleteALine(DrawingView view, java.util.List<?> lines) {
		int before = lines.size();
		Ui.runSwing(() -> {
			mouse(view, MouseEvent.MOUSE_PRESSED, 20, 20);
			mouse(view, MouseEvent.MOUSE_RELEASED, 70, 20);
		});
		assertEquals(before + 1, lines.size());
		// The paint rescales the drawing and writes the junctions' places on the screen, y from the
		// bottom; a click on the middle of the new line then removes it.
		Ui.runSwing(() -> {
			view.paintImmediately(0, 0, view.getWidth(), view.getHeight());
			Line line = (Line) lines.get(lines.size() - 1);
			// The midpoint of the two junctions, with y turned into Swing's top-down coordinate.
			int x = (line.getJ1().getX() + line.getJ2().getX()) / 2;
			int y = view.getHeight() - (line.getJ1().getY() + line.getJ2().getY()) / 2;
			mouse(view, MouseEvent.MOUSE_CLICKED, x, y);
		});
		assertEquals(before, lines.size());
	}

	/** Starts the wrapper and returns its application once the wrap has started it */
	private DrawingLabelingApplication application() {
		FXDrawingLabeling wrapper = new FXDrawingLabeling();
		Ui.runFx(wrapper::startApplication);
		Ui.waitUntil(10000, () -> wrapper.getView().getContent() != null);
		// The wrap sets the content, then starts the application in the same Swing task.
		Ui.runSwing(() -> {
		});
		return wrapper.getApplication();
	}

	private JButton startButton(DrawingLabelingApplication application) {
		return Ui.onSwing(() -> Ui.findComponents(application.getControlBar(), JButton.class,
				b -> b.getText().equals("Start")).get(0));
	}

	@Test
	void startLeavesOneLabelOnEachJunctionAndLineOfExampleOne() {
		DrawingLabelingApplication application = application();
		assertEquals(7, application.getModel().getLines().size());
		JButton start = startButton(application);
		Ui.runSwing(() -> {
			// A zero delay lets the run finish quickly, and the slider is static, so this value is
			// shared with every instance.
			DrawingLabelingApplication.delaySlider.setValue(0);
			start.doClick();
		});
		// Start being enabled again is taken as the end of the run; the wait lasts up to 20
		// seconds.
		Ui.waitUntil(20000, () -> Ui.onSwing(start::isEnabled));
		for (Object j : application.getModel().getJunctions())
			assertEquals(1, ((Junction) j).getJunctionLabels().size(), j.toString());
		for (Object l : application.getModel().getLines()) {
			// Each line must keep exactly one allowed label as seen from each of its two
			// junctions.
			assertEquals(1, ((Line) l).getAllowedByJ1Neighbor().size(), l.toString());
			assertEquals(1, ((Line) l).getAllowedByJ2Neighbor().size(), l.toString());
		}
		// Clicking the radio button of each remaining example must load a drawing with at least
		// one line.
		for (int i = 2; i <= 8; i++) {
			String name = "Example " + i;
			Ui.runSwing(() -> Ui.findComponents(application.getChoiceColumn(), JRadioButton.class,
					b -> b.getText().equals(name)).get(0).doClick());
			assertTrue(application.getModel().getLines().size() > 0, name);
		}
	}

	@Test
	void choosingAnExampleDuringARunLeavesItsLabelsAlone() {
		DrawingLabelingApplication application = application();
		JButton start = startButton(application);
		java.util.List<Integer> labels = Ui.onSwing(() -> {
			// A 300 delay keeps the run going when Example 2 is chosen, and all three steps share
			// one Swing task, so no other Swing event runs between them.
			DrawingLabelingApplication.delaySlider.setValue(300);
			start.doClick();
			Ui.findComponents(application.getChoiceColumn(), JRadioButton.class, b -> b.getText().equals("Example 2"))
					.get(0).doClick();
			return count(application);
		});
		Ui.waitUntil(20000, () -> Ui.onSwing(start::isEnabled));
		// The counts after the run must equal the ones read right after the switch.
		assertEquals(labels, Ui.onSwing(() -> count(application)));
	}

	/**
	 * The label count of each junction, in the model's junction order.
	 */
	private java.util.List<Integer> count(DrawingLabelingApplication application) {
		java.util.List<Integer> result = new java.util.ArrayList<>();
		for (Object j : application.getModel().getJunctions())
			result.add(((Junction) j).getJunctionLabels().size());
		return result;
	}

	@Test
	void standaloneMainShowsExampleOneAndDraws() throws Exception {
		Ui.runSwing(() -> {
			try {
				DrawingLabelingApplication.main(new String[0]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		DrawingView view = Ui.onSwing(() -> {
			// Takes the first DrawingView of the first showing JFrame, the one main is expected to
			// open.
			for (Frame frame : Frame.getFrames())
				if (frame instanceof JFrame && frame.isShowing())
					return Ui.findComponents(frame, DrawingView.class, v -> true).get(0);
			return null;
		});
		// Waits for layout to give the view some width, so the mouse coordinates fall inside it.
		Ui.waitUntil(5000, () -> Ui.onSwing(() -> view.getWidth() > 100));
		java.util.List<?> lines = Ui.onSwing(() -> {
			// The drawing field is private, so reflection reads the model's live line list, whose
			// size the mouse helper checks.
			java.lang.reflect.Field field = DrawingView.class.getDeclaredField("drawing");
			field.setAccessible(true);
			return ((waltz.models.DrawingModel) field.get(view)).getLines();
		});
		assertEquals(7, lines.size());
		drawAndDeleteALine(view, lines);
	}
}
