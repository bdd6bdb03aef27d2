package filter;

import java.io.File;
import java.util.ArrayList;

/**
 * Keeps the files whose names fit a filter text.
 */
public class Filter {

	/**
	 * Keeps, in order, the files where every space-separated word of text is a case-insensitive
	 * prefix of some space-separated word of the name. For example, "me no" keeps "Meeting
	 * notes.txt" but not "Meeting.txt".
	 */
	public static ArrayList<File> filterList(String text, ArrayList<File> files) {
		ArrayList<File> result = new ArrayList<>();
		for (File file : files) {
			if (allPrefixes(text.toLowerCase().split(" "), file.getName().toLowerCase().split(" "))) {
				result.add(file);
			}
		}
		return result;
	}

	private static boolean allPrefixes(String[] prefixes, String[] words) {
		for (String prefix : prefixes) {
			boolean found = false;
			for (String word : words) {
				found = found || word.startsWith(prefix);
			}
			if (!found) return false;
		}
		return true;
	}

}
