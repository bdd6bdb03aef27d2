package utilities;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/**
 * Hands files to the desktop's own programs.
 */
public class WindowsConnection {

	/**
	 * Opens the file, whose path may be quoted, with its default program and returns without
	 * waiting for that program.
	 */
	public static void runWithoutWaiting(String path) throws IOException {
		Desktop.getDesktop().open(new File(path.replace("\"", "")));
	}

}
