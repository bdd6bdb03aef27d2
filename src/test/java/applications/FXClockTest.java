/*
 * Opens Clock, whose view holds Swing content. It checks that "+1 hour" moves the shown hour on by
 * one and that "Reset" brings back the current hour.
 */
package applications;

import java.time.LocalTime;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import support.Ui;
import systems.WorkbenchApplicationsTest;

class FXClockTest {

	/**
	 * The hour is the first two characters of the first JLabel whose text contains a colon, so
	 * that label must start with a two-digit hour.
	 */
	private int shownHour(JComponent content) {
		return Ui.onSwing(() -> Integer.parseInt(Ui.findComponents(content, JLabel.class, l -> l.getText().contains(":"))
				.get(0).getText().substring(0, 2)));
	}

	@Test
	void buttonsShiftTheShownHourAndResetBringsItBack() throws Exception {
		FXClock clock = (FXClock) WorkbenchApplicationsTest.open("Clock");
		// The Swing content appears later than the screen, so it is polled for until it is
		// present.
		Ui.waitUntil(10000, () -> Ui.onFx(() -> clock.getView().getContent()) != null);
		JComponent content = Ui.onFx(() -> clock.getView().getContent());
		Ui.press(content, "+1 hour");
		// Polled, as the hour may turn between the label's reading and now
		Ui.waitUntil(5000, () -> shownHour(content) == (LocalTime.now().getHour() + 1) % 24);
		Ui.press(content, "Reset");
		Ui.waitUntil(5000, () -> shownHour(content) == LocalTime.now().getHour());
	}
}
