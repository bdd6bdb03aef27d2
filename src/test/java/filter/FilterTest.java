/*
 * Checks Filter.filterList on three file names: me No keeps the first and third but not
 * Meeting.txt, dir keeps none, and an empty filter keeps all.
 */
package filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class FilterTest {

	@Test
	void everyWordMustPrefixAWordOfTheNameInOrder() {
		File a = new File("dir/Meeting notes.txt");
		File b = new File("Meeting.txt");
		File c = new File("notes on MEETING.txt");
		ArrayList<File> files = new ArrayList<>(List.of(a, b, c));
		// Case is ignored, and b is dropped because no word of its name begins with no.
		assertEquals(List.of(a, c), Filter.filterList("me No", files));
		// No match for dir shows that the folder part of the path is not searched.
		assertEquals(List.of(), Filter.filterList("dir", files));
		assertEquals(files, Filter.filterList("", files));
	}
}
