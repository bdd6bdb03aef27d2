/*
 * Starts the NewTest frame on the JavaFX thread, then hands over to SmallClockTest.chooseAndWatch
 * to choose the clock and watch it.
 */
package test;

import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

import applications.SmallClockTest;
import support.Ui;

class NewTestTest {

	@Test
	void ungroupedClockTicks() {
		Ui.runFx(() -> {
			try {
				new NewTest().start(new Stage());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		SmallClockTest.chooseAndWatch();
	}
}
