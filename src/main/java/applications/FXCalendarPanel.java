/*
 * Draws one month as a grid of day buttons, offset by a number of months from now, and rebuilds
 * the grid whenever the offset changes. Each click publishes that day's calendar to observers of a
 * lazily created Communicator.
 */
package applications;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Observable;

import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

import utilities.Mark;

public class FXCalendarPanel extends GridPane {
	/**
	 * Months from the current month; negative values show earlier months.
	 */
	int offset = 0;
	Communicator communicator;

	public FXCalendarPanel(int offset) {
		this.offset = offset;
		initialize();
	}

	public void down() {
		offset--;
		initialize();
	}

	public void up() {
		offset++;
		initialize();
	}

	/**
	 * Calendar layout
	 * 
	 * Title item, Month Year 0,0 6 columns, 1 row Days 0,1 7 columns, 1 row
	 * Entries 0,2 7 columns, one row per week
	 */
	public void initialize() {
		setPadding(new Insets(20, 10, 0, 10));
		getChildren().clear();
		// See what month it is
		GregorianCalendar gc = new GregorianCalendar();
		// Kept unshifted, so each cell can be styled as past, today or later.
		GregorianCalendar today = (GregorianCalendar) gc.clone();
		gc.add(GregorianCalendar.MONTH, offset);
		SimpleDateFormat titleFormat = new SimpleDateFormat("MMMM yyyy");
		SimpleDateFormat dowFormat = new SimpleDateFormat("EEE");
		Label l = new Label(titleFormat.format(gc.getTime()));
		add(l, 0, 0, 6, 1);
		int dow = gc.get(GregorianCalendar.DAY_OF_WEEK);
		int selectedMonth = gc.get(GregorianCalendar.MONTH);
		int currentMonth = selectedMonth;
		// Steps back to the first of the month, then to the preceding Sunday (DAY_OF_WEEK 1), so
		// the first row may show days of the previous month.
		while (gc.get(GregorianCalendar.DAY_OF_MONTH) > 1) {
			gc.add(GregorianCalendar.DATE, -1);
		}
		while (gc.get(GregorianCalendar.DAY_OF_WEEK) > 1) {
			gc.add(GregorianCalendar.DATE, -1);
		}
		GregorianCalendar dowGC = (GregorianCalendar) gc.clone();
		// Days of the week
		for (int i = 0; i < 7; i++) {
			l = new Label(dowFormat.format(dowGC.getTime()));
			addRow(1, l);
			dowGC.add(GregorianCalendar.DAY_OF_WEEK, 1);
		}
		// Entries
		int row = 2;
		// Checked only after a full week, so the last row is completed with next-month days; a
		// month ending on Wednesday gets Thursday to Saturday of the next one.
		while (currentMonth == selectedMonth) {
			for (int i = 0; i < 7; i++) {
				String text = Integer.toString(gc
						.get(GregorianCalendar.DATE));
				// Each button captures its own copy, so later steps of gc never change the date it
				// sends.
				final GregorianCalendar dayCopy = (GregorianCalendar) gc.clone();
				Button b = new Button(text);
				b.prefWidthProperty().bind(
						widthProperty().divide(7));
				setHgrow(b, Priority.ALWAYS);
				b.setOnAction(e -> {
					transmit(dayCopy);
				});
				addRow(row, b);
				// Past days and later days outside the selected month share the past style.
				if (gc.before(today)) {
					b.getStyleClass().add("calendar-past-button");
				} else if (gc.equals(today)) {
					b.getStyleClass().add("calendar-today-button");		
				} else if (gc.get(GregorianCalendar.MONTH) == selectedMonth) {
					b.getStyleClass().add("calendar-this-month-button");
				} else {
					b.getStyleClass().add("calendar-past-button");
				}
				gc = (GregorianCalendar) gc.clone();
				gc.add(GregorianCalendar.DATE, 1);
				currentMonth = gc.get(GregorianCalendar.MONTH);
			}
			row++;
		}
	}
	
	/**
	 * @param dayCopy
	 */
	private void transmit(GregorianCalendar dayCopy) {
		Mark.say("Notifying", dayCopy.getTime());
		getCommunicator().changed(dayCopy);
	}
	
	/**
	 * Created on first use, so observers must register through this getter.
	 */
	public Communicator getCommunicator() {
		if (communicator == null) communicator = new Communicator();
		return communicator;
	}
	
	public static void main(String[] ignore) {
		new FXCalendarPanel(0);
	}
	
	public class Communicator extends Observable {
		
		public Communicator() {
		}

		public void changed(GregorianCalendar gc) {
			// Without setChanged, notifyObservers sends nothing.
			setChanged();
			notifyObservers(gc);
		}
	}
}
