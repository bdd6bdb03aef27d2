package views;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.GregorianCalendar;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import support.Ui;

class MonthCalendarTest {

	@Test
	void cellsBuiltAgainOnAShownCalendarAreLaidOut() {
		DateSelector selector = new DateSelector(1, 1);
		Ui.runSwing(() -> {
			JFrame frame = new JFrame();
			frame.add(selector);
			frame.setSize(400, 300);
			frame.setVisible(true);
		});
		Ui.waitUntil(10000, () -> Ui.onSwing(() -> selector.gridPanel.getComponent(0).getWidth() > 0));
		MonthCalendar month = Ui.onSwing(() -> (MonthCalendar) selector.gridPanel.getComponent(0));
		// Next month has no today, and the same month again keeps the title, so only the new cells
		// ask for a layout
		Ui.runSwing(() -> month.addMonth(1));
		Ui.runSwing(() -> month.setCalendar((GregorianCalendar) month.getCalendar().clone()));
		assertTrue(Ui.onSwing(() -> month.datesPanel.getComponent(0).getWidth()) > 0);
	}
}
