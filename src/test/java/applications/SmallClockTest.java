/*
 * Starts the applications.Test launcher, chooses Small clock in the navigator, and waits until its
 * label shows a time and then a different one. It then checks that the clicked label is the one
 * inside the "Test group" pane.
 */
package applications;

import static org.junit.jupiter.api.Assertions.assertSame;

import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

import support.Ui;
import velnoTro.FXFrame;
import velnoTro.FXNavigationPane.NavigationLabel;

/**
 * The small clock in applications.Test's window; test.NewTestTest starts it ungrouped.
 */
public class SmallClockTest {

	/** Chooses the small clock in the running launcher and checks that its time changes. */
	public static NavigationLabel chooseAndWatch() {
		NavigationLabel label = Ui.onFx(() -> Ui.findLabeled(FXFrame.getNavigator(), NavigationLabel.class, "Small clock"));
		Ui.click(label);
		// The small clock's view is the time label itself.
		Label time = (Label) Ui.onFx(() -> ((FXSmallClock) label.getApplication()).getView());
		// Each wait lasts up to 2 s: first for any text, then for a change, so the clock must tick
		// within that time.
		Ui.waitUntil(2000, () -> !Ui.onFx(time::getText).isEmpty());
		String first = Ui.onFx(time::getText);
		Ui.waitUntil(2000, () -> !Ui.onFx(time::getText).equals(first));
		return label;
	}

	@Test
	void clockTicksUnderTestGroup() {
		Ui.runFx(() -> {
			try {
				// start is wrapped so that the lambda throws no checked exception.
				new applications.Test().start(new Stage());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		NavigationLabel label = chooseAndWatch();
		// assertSame shows that the label found under the group is the very label clicked, not a
		// copy.
		Ui.runFx(() -> assertSame(label, Ui.findLabeled(Ui.findLabeled(FXFrame.getNavigator(), TitledPane.class, "Test group")
				.getContent(), NavigationLabel.class, "Small clock")));
	}
}
