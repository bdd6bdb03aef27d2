package com.brataro.gui.swing.utilities;

import com.brataro.gui.swing.WConstants;

import java.awt.FontMetrics;
import java.text.ChoiceFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * <p>
 * General utilities. Generic utilities that are not really necessary in the
 * current framework should be placed here.
 * </p>
 * 
 */

public class WUtils {

	/**
	 * convert a gregorian calender to the short daylight-time name of its time
	 * zone
	 * 
	 * @param g
	 *            the gregorian calender to be converted
	 * @return String a short time zone name
	 */
	public static String translateGregorianCalendarToTimeZone(GregorianCalendar g) {
		// true asks for the daylight-saving name, which is returned even for dates outside
		// daylight time.
		return g.getTimeZone().getDisplayName(true, TimeZone.SHORT);
	}

	/**
	 * convert a gregorian calendar to a string date like 25-Aug-1957
	 * 
	 * @param g
	 *            the gregorian calender to be converted
	 * @return String a string like 25-Aug-1957
	 */
	public static String translateGregorianCalendarToDate(GregorianCalendar g) {
		int year = g.get(Calendar.YEAR);
		// MONTH is zero-based (January is 0), so the WConstants tables used in
		// translateMonthToString must use the same numbering.
		int month = g.get(Calendar.MONTH);
		int day = g.get(Calendar.DAY_OF_MONTH);

		String smonth = month + "";
		smonth = translateMonthToString(month);

		// The day is not padded, so the fifth of a month starts with "5-".
		return day + "-" + smonth + "-" + year;
	}

	/**
	 * convert a gregorian calendar to a string time-of-day like "1235".
	 * 
	 * @param g
	 *            the gregorian calender to be converted
	 * @return String a string like 1200
	 */
	public static String translateGregorianCalendarToTime(GregorianCalendar g) {

		// hour and minute are each padded to two characters
		int hour = g.get(Calendar.HOUR_OF_DAY);
		// HOUR_OF_DAY uses a 24-hour clock: 9:05 pm gives "2105".
		int minute = g.get(Calendar.MINUTE);
		return forceToTwoCharacters(hour) + forceToTwoCharacters(minute);
	}

	private static String translateMonthToString(int i) {
		// ChoiceFormat picks the name whose limit is the largest one not above i; the format is
		// rebuilt on every call.
		ChoiceFormat monthChoiceFormat = new ChoiceFormat(WConstants.monthNumbers, WConstants.monthNames);
		return monthChoiceFormat.format(i);
	}

	/**
	 * Prepends a zero if value < 10.
	 * 
	 * @param value
	 *            the value to convert
	 * @return String a string like "06" or "15"
	 */
	private static String forceToTwoCharacters(int value) {
		// Hour and minute values are 0 to 59, so the result is always two characters.
		if (value < 10)
			return "0" + value;
		else
			return "" + value;
	}

	/**
	 * Centers a string.
	 * 
	 * @param metrics
	 *            the font metrics
	 * @param text
	 *            the text
	 * @param width
	 *            the width of the available space
	 * @return the horizontal starting position to use.
	 */

	public static int getCenterStringOffset(FontMetrics metrics, String text, int width) {
		// Example: width 100 and text 40 wide give 30. Text wider than the space gives a negative
		// offset.
		return (width - metrics.stringWidth(text)) / 2;
	}

	/**
	 * Gets centered vertical baseline. What Java drawString thinks is the
	 * baseline is in some settings kind of in the center, but not exactly.
	 * 
	 * @param metrics
	 * @param height
	 */
	public static int getCenterBaseline(FontMetrics metrics, int height) {
		// Same result as getBaselineOffset.
		return getBaselineOffset(metrics, height);
	}

	/**
	 * Get baseline offset, given a height. What Java drawString thinks is the
	 * baseline is in some settings kind of in the center, but not exactly.
	 * 
	 * @param metrics
	 * @param height
	 */
	public static int getBaselineOffset(FontMetrics metrics, int height) {
		int center = (int) (height / 2);
		// The text box (ascent plus descent) is centred on height / 2, which puts the baseline at
		// center + (ascent - descent) / 2. Example: height 20, ascent 12, descent 4 give 10 + 4 =
		// 14. Each half is rounded down separately.
		int adjust = (int) (-metrics.getDescent() / 2 + metrics.getAscent() / 2);
		int result = (int) (center + adjust);
		return result;

	}
}
