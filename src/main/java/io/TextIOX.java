package io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Static methods that read and write whole files as strings.
 */
public class TextIOX {

	/**
	 * Files are read and written as ISO-8859-1, as the FX editor (emacs.EmacsMethods) does, so both
	 * editors show and keep the same letters: each byte is one character.
	 */
	public static String readStringFromFile(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
	}

	/**
	 * A failed write is reported on standard error. A letter ISO-8859-1 can't hold is written as '?'.
	 */
	public static void writeStringToFile(String s, File file) {
		try {
			Files.write(file.toPath(), s.getBytes(StandardCharsets.ISO_8859_1));
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A failed read is reported on standard error and gives an empty string.
	 */
	public static String readStringFromURL(URL url) {
		try (InputStream stream = url.openStream()) {
			return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
		}
		catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

}
