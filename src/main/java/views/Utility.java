/*
 * Returns today's date with the time fields left at midnight.
 */
package views;

import java.util.Calendar;
import java.util.GregorianCalendar;

class Utility{
    public static GregorianCalendar getToday(){
	GregorianCalendar g = new GregorianCalendar();
	// Rebuilding from year, month and day drops the current time of day.
	return new GregorianCalendar(g.get(Calendar.YEAR),
				     g.get(Calendar.MONTH),
				     g.get(Calendar.DAY_OF_MONTH));
    }
}
