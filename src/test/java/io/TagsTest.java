/*
 * Tests the tag and text-file helpers. Values written with tag are read back by type, a lookup
 * finds the first element of a name even when it is nested, a date in another format raises an
 * exception, and text with non-ASCII letters survives a write and a read.
 */
package io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TagsTest {

	@Test
	void calendarReadsBackAndUntagFindsTheFirstElement() {
		GregorianCalendar date = new GregorianCalendar(2024, Calendar.MARCH, 31, 2, 30, 15);
		// The milliseconds are set so the round trip is checked down to the millisecond.
		date.set(Calendar.MILLISECOND, 250);
		String text = Tags.tag("measurement", Tags.tag("weight", 72.5) + Tags.tag("date", date) + Tags.tag("note", "first"))
		        + Tags.tag("note", "second") + Tags.tag("count", 3);
		assertEquals(date, Tags.untagCalendar("date", text));
		assertEquals(72.5, Tags.untagDouble("weight", text));
		// Two note elements exist; the nested "first" comes before "second" in the text, so it is
		// the one returned.
		assertEquals("first", Tags.untagString("note", text));
		// A whole number written as a tag reads back as the double 3.0.
		assertEquals(3, Tags.untagDouble("count", text));
	}

	@Test
	void aDateInAnotherFormatIsRefusedNotReadAsNow() {
		String text = Tags.tag("measurement", Tags.tag("weight", 72.5) + Tags.tag("date", "31.03.2024"));
		assertThrows(IllegalArgumentException.class, () -> Tags.untagCalendar("date", text));
	}

	@Test
	void textWrittenIsReadBack(@TempDir File directory) throws Exception {
		File file = new File(directory, "notes.txt");
		// The umlaut and sharp s would show any encoding mismatch between writing and reading.
		TextIOX.writeStringToFile("Größe\nsecond line\n", file);
		assertEquals("Größe\nsecond line\n", TextIOX.readStringFromFile(file));
	}
}
