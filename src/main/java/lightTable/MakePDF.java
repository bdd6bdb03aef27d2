package lightTable;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import io.TextIOX;

/**
 * Writes TeX files for editing and processing into pdf files, one \showat line per picture.
 */
public class MakePDF {

	/**
	 * The callers do not say what the flag means; the tooltip ("TeX files for editing and processing
	 * into pdf files") is read as: false writes the editable list, folder-pictures.tex; true writes
	 * the document to process, folder.tex, which inputs that list. Null selections take every picture
	 * of the folder, newest first, as the tiles show them.
	 */
	public static void makeFile(File folder, List<String> selections, boolean document) {
		String name = folder.getName();
		String pictures = name + "-pictures.tex";
		if (document) {
			String text = "\\input c:/phw/latex/switch\\par\\pdflatex\n\n\\title{" + name
					+ "}\n\\date{}\n\\author{}\n\n\\start\\maketitle\n\n\\input " + pictures + "\n\n\\stop\n";
			TextIOX.writeStringToFile(text, new File(folder, name + ".tex"));
			return;
		}
		if (selections == null)
			selections = Arrays.stream(folder.listFiles()).filter(f -> f.isFile() && isPicture(f.getName()))
					.sorted((x, y) -> Long.compare(y.lastModified(), x.lastModified())).map(File::getName)
					.collect(Collectors.toList());
		StringBuilder text = new StringBuilder();
		for (String picture : selections)
			text.append("\\showat{" + picture + "}{1.0}{" + bareName(picture) + "}\n");
		TextIOX.writeStringToFile(text.toString(), new File(folder, pictures));
	}

	private static boolean isPicture(String name) {
		String lower = name.toLowerCase();
		return lower.endsWith(".jpg") || lower.endsWith(".png") || lower.endsWith(".gif");
	}

	/**
	 * The name without the "yyyy-MM-dd HH-mm-ss " prefix and without the extension.
	 */
	private static String bareName(String picture) {
		String name = picture;
		if (name.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d .*"))
			name = name.substring(20);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}
}
