package views;

import java.awt.Color;
import java.awt.Dimension;
import java.util.GregorianCalendar;

class DateSlot extends WeekSlot {
	/*
	 * Contains the date of a specific year of a month
	 */
	int date;
	GregorianCalendar calendar;

	public DateSlot(int x, GregorianCalendar g) {
		super(Integer.toString(x));
		date = x;
		calendar = g;
		this.setPreferredSize(new Dimension(50, 30));
	}

	/**
	 * Only true changes the background. false leaves the current color.
	 */
	public void setSelected(boolean b) {
		if (b)
			this.setBackground(Color.white);
	}

}
