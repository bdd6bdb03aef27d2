package notes.models;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.prefs.Preferences;

/**
 * This is the model used for display and editing of topics
 */
public class TopicsModel extends Observable implements Serializable {
	private File currentDirectory;

	private File currentFile;
	private ArrayList<File> files;
	private ArrayList<File> directories;
	ArrayList<File> ancestors; // directories above the current one

	private ArrayList<String> evalExtensions, 
			videoExtensions, 
			audioExtensions, 
			imageExtensions, 
			pdfExtensions, 
			pptExtensions, 
			textExtensions, 
			recognizedExtensions,
			htmlExtensions;
	private Preferences preferences;
	private Class preferenceClass;

	/**
	 * Constructs model.
	 * 
	 * @param preferenceClass class whose name is used as key for user
	 *        preferences.
	 */
	public TopicsModel(Class preferenceClass) {
		this.preferenceClass = preferenceClass;
		try {
			// The saved directory is keyed by the class name and defaults to "c:/". Any exception
			// here also falls back to "c:/".
			setCurrentDirectory(new File(getPreferences().get(
					preferenceClass.getName(), "c:/")));
		} catch (Exception e) {
			setCurrentDirectory(new File("c:/"));
		}
	}

	protected Preferences getPreferences() {
		if (preferences == null) {
			try {
				// The node is per package, so classes sharing a package share it; the key name
				// keeps them apart.
				preferences = Preferences.userNodeForPackage(preferenceClass);
			} catch (Exception ignore) {
			} // null if security issues
		}
		// May be null; creation is retried on each call while it stays null.
		return preferences;
	}

	public ArrayList<String> getFileNames() {
		ArrayList<String> fileNames = new ArrayList<String>();
		for (File file : getFiles()) {
			fileNames.add(getNameOnly(file));
		}
		return fileNames;
	}

	public ArrayList<String> getDirectoryNames() {
		ArrayList<String> fileNames = new ArrayList<String>();
		for (File file : getDirectories()) {
			fileNames.add(getDirectoryOnly(file));
		}
		return fileNames;
	}

	/**
	 * Returns String rep of just name.ext, or the whole path if the name is
	 * empty (a root)
	 * 
	 * @return
	 */
	public static String getDirectoryOnly(File file) {
		String fileName = file.getName();
		// A root such as "c:\" has an empty name, so the full path is returned.
		if (fileName.isEmpty()) {
			return file.toString();
		}
		return fileName;
	}

	/**
	 * Returns String rep of just name.ext without suffix
	 * 
	 * @return
	 */
	public static String getNameOnly(File file) {
		String fileName = file.getName();
		// The last dot wins: "notes.v2.txt" gives "notes.v2", ".profile" gives "".
		int index = fileName.lastIndexOf('.');
		if (index >= 0) {
			return fileName.substring(0, index);
		} else {
			return fileName;
		}
	}

	/**
	 * Returns String rep of just the suffix, without the dot
	 * 
	 * @return
	 */
	public static String getTypeOnly(File file) {
		String fileName = file.getName();
		// With no dot the index is -1, so the whole name is returned. "a.b.pdf" gives "pdf".
		int index = fileName.lastIndexOf('.'); // dot in front of suffix
		return fileName.substring(index + 1);
	}

	/**
	 * Computes last-modified information in convenient YYYY/MM/DD format
	 * 
	 * @param file
	 * @return
	 */
	public static String getLastModified(File file) {
		// A new formatter on each call, so no instance is shared between threads. Uses the local
		// time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		return df.format(file.lastModified());
	}

	/**
	 * Get child directories of current directory
	 * 
	 * @return
	 */
	public ArrayList<File> getDirectories() {
		// Rebuilt from disk on every call, so getDirectory(i) indexes the current contents.
		directories = new ArrayList<File>();
		File directory = getCurrentDirectory();
		File parent = directory.getParentFile();
		// listFiles is null when the directory is missing or unreadable, so the current directory
		// must exist.
		for (File file : directory.listFiles()) {
			if (file.isDirectory()) {
				directories.add(file);
			}
		}
		return directories;
	}

	/**
	 * List of ancestors of this directory, in ascending order with
	 * current directory at end.
	 * 
	 * @return
	 */
	public ArrayList<File> getAncestors() {
		ancestors = new ArrayList<File>();

		File directory = getCurrentDirectory();
		File parent = directory;
		ancestors.add(parent);
		while (true) {
			parent = parent.getParentFile();
			// For c:\a\b this yields [c:\, c:\a, c:\a\b]. Other roots are added by the loop
			// itself, before getParentFile returns null.
			if (parent == null || parent.toString().equalsIgnoreCase("c:\\")) {
				break;
			}
			ancestors.add(0, parent);
		}
		if (parent != null) {
			ancestors.add(0, parent);
		}
		return ancestors;
	}

	/**
	 * List of files allowed in topic. You have to add to this list, if you want
	 * to add files in new format.
	 * 
	 * @return
	 */
	public ArrayList<String> getEvalExtensions() {
		// Built once. The live list is returned, so callers' additions count only until
		// getRecognizedExtensions copies it.
		if (evalExtensions == null) {
			evalExtensions = new ArrayList<String>();
			evalExtensions.add(".ppsx");
			evalExtensions.add(".pptx");
			evalExtensions.add(".ppt");
			evalExtensions.add(".xls");
			evalExtensions.add(".xls");
			evalExtensions.add(".doc");
			evalExtensions.add(".docx");
			evalExtensions.add(".avi");
			evalExtensions.add(".pdf");
			evalExtensions.add(".html");
		}
		return evalExtensions;
	}

	public ArrayList<String> getAudioExtensions() {
		if (audioExtensions == null) {
			audioExtensions = new ArrayList<String>();
			audioExtensions.add(".mp3");
			audioExtensions.add(".m4a");
			audioExtensions.add(".wma");
			audioExtensions.add(".wav");
		}
		return audioExtensions;
	}

	public ArrayList<String> getVideoExtensions() {
		if (videoExtensions == null) {
			videoExtensions = new ArrayList<String>();
			videoExtensions.add(".mov");
			videoExtensions.add(".avi");
			videoExtensions.add(".mpg");
			videoExtensions.add(".mpeg");
			videoExtensions.add(".wmv");
			videoExtensions.add(".mp4");
		}
		return videoExtensions;
	}

	public ArrayList<String> getImageExtensions() {
		if (imageExtensions == null) {
			imageExtensions = new ArrayList<String>();
			imageExtensions.add(".jpg");
		}
		return imageExtensions;
	}

	public ArrayList<String> getPdfExtensions() {
		if (pdfExtensions == null) {
			pdfExtensions = new ArrayList<String>();
			pdfExtensions.add(".pdf");
		}
		return pdfExtensions;
	}

	public ArrayList<String> getPPTExtensions() {
		if (pptExtensions == null) {
			pptExtensions = new ArrayList<String>();
			pptExtensions.add(".ppt");
			pptExtensions.add(".ppsx");
		}
		return pptExtensions;
	}

	public ArrayList<String> getTextExtensions() {
		if (textExtensions == null) {
			textExtensions = new ArrayList<String>();
			textExtensions.add(".tex");
			textExtensions.add(".txt");
			textExtensions.add(".lst");
		}
		return textExtensions;
	}
	
	public ArrayList<String> getHtmlExtensions() {
		if (htmlExtensions == null) {
			htmlExtensions = new ArrayList<String>();
		}
		return htmlExtensions;
	}

	/**
	 * This file types can generate documents. You can add extensions to thse
	 * lists and it will add them to the types that can be used with comment,
	 * eval, etc.
	 * 
	 * @return
	 */

	private ArrayList<String> getRecognizedExtensions() {
		// Contents are copied on first use; later edits to the source lists are not seen. The PPT
		// list is not merged; .ppt and .ppsx come in through the eval list.
		if (recognizedExtensions == null) {
			recognizedExtensions = new ArrayList<String>();
			recognizedExtensions.addAll(getTextExtensions());
			recognizedExtensions.addAll(getEvalExtensions());
			recognizedExtensions.addAll(getVideoExtensions());
			recognizedExtensions.addAll(getAudioExtensions());
			recognizedExtensions.addAll(getImageExtensions());
			recognizedExtensions.addAll(getPdfExtensions());
			recognizedExtensions.addAll(getHtmlExtensions());
		}
		return recognizedExtensions;
	}
	
	/**
	 * Sets the list of extensions to be recognized.
	 */
	public void setRecognizedExtenstions(ArrayList<String> x) {
		// A null here makes the next lookup rebuild the merged list.
		recognizedExtensions = x;
	}

	/**
	 * Returns true if file is something which we can process.
	 * Only the suffix is checked.
	 * Anything with ~$ at front is a temporary file, which is ignored.
	 * 
	 * @param name
	 * @return
	 */
	private boolean recognized(String name) {
		for (String extension : getRecognizedExtensions()) {
			// getFiles passes lowercased names, so extensions must be lowercase. "x.pptx" matches
			// ".pptx" but not ".ppt".
			if (name.endsWith(extension) && !name.startsWith("~$"))
				return true;
		}
		return false;
	}

	/**
	 * Get list of user files -- just the ones which in evaluatable types
	 * 
	 * @return
	 */
	public ArrayList<File> getFiles() {
		files = new ArrayList<File>();
		File directory = getCurrentDirectory();
		for (File file : directory.listFiles()) {
			String name = file.getName().toLowerCase(); // just the name, not
														// the directory path
			if (recognized(name))
				files.add(file);
		}
		return files;
	}

	/**
	 * Force an update notification for the given file
	 */
	public void changed(File file) {
		// Observable notifies only after setChanged.
		setChanged();
		notifyObservers(file);
	}

	/**
	 * Force an update notification, but no particular element was changed (of a
	 * list)
	 */
	public void changed() {
		setChanged();
		notifyObservers("Nonspecific change");
	}

	/**
	 * Get nth user file
	 * 
	 * @param index
	 * @return
	 */
	public File getFile(int index) {
		return getFiles().get(index);
	}

	/**
	 * Get nth child directory
	 * 
	 * @param index
	 * @return
	 */
	public File getDirectory(int index) {
		return getDirectories().get(index);
	}

	/**
	 * Get the current directory used for browsing
	 * 
	 * @return
	 */
	public File getCurrentDirectory() {
		return currentDirectory;
	}

	/**
	 * Change the current directory Triggers the list to be regenerated.
	 * 
	 * @param currentDirectory
	 */
	public void setCurrentDirectory(File currentDirectory) {
		// Reference test: a new File for the same path still passes and notifies again.
		if (this.currentDirectory == currentDirectory) {
			return;
		}
		this.currentDirectory = currentDirectory;
		changed(this.currentDirectory); // force change notify
		// if just one directory, and no files, change to other directory
		// without showing single option
		if (getDirectories().size() == 1 && getFiles().size() == 0)
			setCurrentDirectory(getDirectories().get(0));
		getPreferences().put(preferenceClass.getName(),
				currentDirectory.getPath());
	}
	public void setDirectoryFile(File directoryFile) {
		// No auto-descent and no preference save; observers get the nonspecific message.
		this.currentDirectory = directoryFile;
		changed();
	}

	public File getCurrentFile() {
		return currentFile;
	}

	public void setCurrentFile(File currentFile) {
		this.currentFile = currentFile;
	}
}
