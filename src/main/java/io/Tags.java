package io;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/**
 * Static methods that wrap values in XML-style tags and read them back.
 */
public class Tags {

	/**
	 * Calendars are written to the millisecond with their zone offset, so they read back as
	 * written.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS Z";

	public static String tag(String name, String x) {
		return "<" + name + ">" + x + "</" + name + ">";
	}

	public static String tag(String name, int x) {
		return tag(name, String.valueOf(x));
	}

	public static String tag(String name, double x) {
		return tag(name, String.valueOf(x));
	}

	public static String tag(String name, GregorianCalendar x) {
		return tag(name, new SimpleDateFormat(DATE_FORMAT).format(x.getTime()));
	}

	/**
	 * The content of the first name element in text, or null if there is none.
	 */
	public static String untagString(String name, String text) {
		int start = text.indexOf("<" + name + ">");
		int end = text.indexOf("</" + name + ">", start);
		if (start < 0 || end < 0) {
			return null;
		}
		return text.substring(start + name.length() + 2, end);
	}

	public static double untagDouble(String name, String text) {
		return Double.parseDouble(untagString(name, text).trim());
	}

	public static GregorianCalendar untagCalendar(String name, String text) {
		GregorianCalendar result = new GregorianCalendar();
		try {
			result.setTime(new SimpleDateFormat(DATE_FORMAT).parse(untagString(name, text).trim()));
		}
		catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
		return result;
	}

}
