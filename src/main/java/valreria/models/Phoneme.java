package valreria.models;

import java.util.HashMap;
import java.util.Map;

/**
 * The distinctive features of the phonemes the examples use. Each symbol is one character.
 */
public class Phoneme {

	/**
	 * One row per feature: its name and the symbols that have it (plus); the others have minus.
	 */
	private static final String[][] ROWS = {
		{"syllabic", "{QeIE"},
		{"voiced", "dgznbJ{QeIE"},
		{"continuant", "szf{QeIE"},
		{"nasal", "n"},
		{"strident", "szJ"},
		{"coronal", "tsdznJ"},
		{"labial", "fb"},
		{"high", "kgJI"},
		{"back", "kgQ"},
		{"low", "{Q"},
		{"tense", "e"}
	};
	private static final String SYMBOLS = "k{tsdQgznfeIbEJ";

	private static HashMap<String, FeatureArray> table;

	public static void initialize() {
		table = new HashMap<String, FeatureArray>();
		for (char symbol : SYMBOLS.toCharArray()) {
			int[] states = new int[ROWS.length];
			for (int i = 0; i < ROWS.length; i++) {
				states[i] = ROWS[i][1].indexOf(symbol) >= 0 ? Feature.PLUS : Feature.MINUS;
			}
			table.put(String.valueOf(symbol), new FeatureArray(states));
		}
	}

	public static FeatureArray getFeatureArray(String symbol) {
		return table.get(symbol);
	}

	public static String getFeatureName(int row) {
		return ROWS[row][0];
	}

	/**
	 * The symbol whose features are exactly these, or "" when none is (a column with stars).
	 */
	public static String getSymbol(FeatureArray features) {
		for (Map.Entry<String, FeatureArray> entry : table.entrySet()) {
			boolean same = true;
			for (int i = 0; i < features.size(); i++) {
				same &= entry.getValue().getFeature(i).getState() == features.getFeature(i).getState();
			}
			if (same) {
				return entry.getKey();
			}
		}
		return "";
	}
}
