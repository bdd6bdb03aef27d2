/*
 * Starts the main method of each Bayes view on the Swing thread and checks what the view shows.
 * The lookup goes through every frame and takes the first visible one that holds a laid-out
 * component of the wanted type. shown polls that lookup until it succeeds and then runs it again
 * on the Swing thread to return the component. The net view test also checks that both child
 * tables fit inside the view, and that a table passed to addTables gets its size at once.
 */
package bayes.views;

import static bayes.models.BayesModelsTest.cell;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import support.Ui;
import utilities.Pair;

class ViewMainsTest {

	/**
	 * Waits for the main's window to show a laid-out component of the type, and returns it.
	 */
	private <T extends Component> T shown(Class<T> type) {
		Ui.waitUntil(10000, () -> Ui.onSwing(() -> find(type) != null));
		return Ui.onSwing(() -> find(type));
	}

	private <T extends Component> T find(Class<T> type) {
		for (Frame frame : Frame.getFrames()) {
			// Only components that are showing and already have a width count, so a component that
			// is created but not yet laid out is skipped.
			List<T> found = Ui.findComponents(frame, type, c -> c.isShowing() && c.getWidth() > 0);
			if (frame.isVisible() && !found.isEmpty()) {
				return found.get(0);
			}
		}
		return null;
	}

	@Test
	void jointViewMainShowsHi() {
		Ui.runSwing(() -> JointView.main(null));
		JointView view = shown(JointView.class);
		Ui.runSwing(() -> {
			assertEquals("Hi", cell(view.getTable(), 2, 2));
			assertEquals(Color.WHITE, view.getTable().getBackground());
		});
	}

	@Test
	void conditionalViewMainShowsTheLastProbability() {
		Ui.runSwing(() -> ConditionalView.main(null));
		ConditionalView view = shown(ConditionalView.class);
		Ui.runSwing(() -> {
			assertEquals("Burglar", cell(view, 0, 0));
			assertEquals("0.200", cell(view, 0, 1));
			assertEquals("", cell(view, 1, 1));
			assertEquals("", cell(view, 2, 1));
		});
	}

	@Test
	void netViewMainScalesBothTablesIntoTheWindow() {
		Ui.runSwing(() -> NetView.main(null));
		NetView view = shown(NetView.class);
		// Waits for component 1 to get a width as well, so the bounds of both tables are compared
		// only after layout.
		Ui.waitUntil(10000, () -> Ui.onSwing(() -> view.getComponent(1).getWidth() > 0));
		Ui.runSwing(() -> {
			assertEquals(2, view.getComponentCount());
			for (Component table : view.getComponents()) {
				// Child bounds are relative to the view, so each table must be wider than 100 and
				// lie inside a rectangle at 0,0 of the view's size. The failure message shows the
				// offending bounds.
				assertTrue(table.getWidth() > 100 && new Rectangle(view.getSize()).contains(table.getBounds()), table.getBounds().toString());
			}
		});
		// Tables that replace the shown ones are laid out at once
		ConditionalView replacement = new ConditionalView(true, "Raccoon");
		Ui.runSwing(() -> view.addTables(new ArrayList<>(List.of(new Pair<>(replacement, new Rectangle(10, 10, 200, 100))))));
		// The width is read right after addTables returns, with no wait, so a width above 100 must
		// come from layout done within that call.
		assertTrue(Ui.onSwing(() -> replacement.getWidth()) > 100);
	}
}
