/*
 * Turns a JavaFX text area into a keyboard-driven editor for LaTeX and plain-text files. It moves
 * the caret, kills and yanks text, re-wraps paragraphs to a fixed width and runs an incremental
 * search. It also loads and saves files and runs LaTeX, and keeps clock entries that time work on
 * a file. Almost every command works only by moving the caret, so helpers such as getLine,
 * isEmptyLine and beginningOfLine leave the caret somewhere new as a side effect. Callers depend
 * on that. The key fields record the last few keystrokes so that commands can tell a repeated key
 * from a fresh one.
 */
package emacs;

import velnoTro.FXApplicationWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.prefs.Preferences;

import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputDialog;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.FileChooser;
import javafx.stage.FileChooser.ExtensionFilter;

import utilities.Mark;

public class EmacsMethods extends TextArea {
	/**
	 * The last three keys pressed, newest first; killLine, yankPop and the line motions read them
	 * to treat repeated commands as one.
	 */
	KeyCode currentCode = null, penultimateCode = null, previousPenultimateCode = null;
	boolean currentCtrl = false, penultimateCtrl = false, previousPenultimateCtrl = false;
	boolean currentAlt = false, penultimateAlt = false;
	boolean currentShift = false, penultimateShift = false;
	boolean currentEsc = false, penultimateEsc = false;
	boolean searchForward = true;
	/**
	 * Goal column for previousLine and nextLine, kept while the same key repeats so that passing a
	 * short line does not lose the column.
	 */
	int positionInLine;
	/**
	 * Kill ring with the newest entry at index 0; yank inserts that entry and rotation moves it to
	 * the end.
	 */
	List<String> killRing = new ArrayList<>();
	/**
	 * Range of the most recent yank, which yankPop deletes before inserting the next ring entry.
	 */
	int yankStart, yankEnd;
	SimpleDateFormat format = new SimpleDateFormat("dd MMMMM yy");
	private File currentFile;
	private int fillWidth = 80;
	/**
	 * Set back to zero by every save through saveFile().
	 */
	protected int keysTypedSinceSaved = 0;
	private FileChooser chooser;

	/**
	 * Puts today's date, with the month written out in full, on a new first line of the buffer and
	 * opens two empty lines after it.
	 */
	protected void insertDate() {
		beginningOfBuffer();
		insert(format.format(new Date()) + "\n");
		openUp();
		openUp();
	}

	/**
	 * The header contains a '*' placeholder; jumpToStar deletes it so the caret is left where the
	 * body text should start.
	 */
	protected void insertStudentHeader() {
		beginningOfBuffer();
		String header = "\\input c:/phw/latex/pdflatex\\title{Ada Taylor}\\start\\maketitle\n*";
		insert(header);
		beginningOfBuffer();
		jumpToStar();
	}

	/**
	 * Writes a heading line carrying today's date at the start of the caret's line, then opens two
	 * lines after it.
	 */
	protected void insertJournalEntry() {
		Mark.say("Journal entry!");
		heading("\\heading " + format.format(new Date()) + "\n\n");
		openUp();
		openUp();
	}

	protected void heading(String s) {
		beginningOfLine();
		insert(s);
	}

	protected void insert(String s) {
		int position = getCaretPosition();
		insertText(position, s);
	}

	protected void insertDateRightHere() {
		insert(format.format(new Date()));
	}

	/**
	 * The end marker goes in first, at the paragraph's end, so inserting it cannot shift the
	 * paragraph start that the begin marker needs afterwards.
	 */
	protected void surroundParagraph(String s) {
		endOfPar();
		insert("\\end" + s + "\n");
		previousLine();
		beginningOfPar();
		insert("\\begin" + s + "\n");
	}

	/**
	 * Walks back one character at a time until the character just before the caret is a newline or
	 * the caret reaches offset 0.
	 */
	public void beginningOfLine() {
		int position = getCaretPosition();
		while (position != 0) {
			position--;
			if (charAt(position) == '\n')
				break;
			backwardChar();
		}
	}

	protected void backwardChar() {
		int position = getCaretPosition();
		String text = getText();
		if (position == 0)
			return;
		position--;
		positionCaret(position);
	}

	/**
	 * Recurses upward one line at a time; a blank line sends the caret to the line below it, and
	 * the top of the file ends the walk.
	 */
	protected void beginningOfPar() {
		beginningOfLine();
		if (isEmptyLine()) {
			nextLine();
			return;
		}
		if (isBeginningOfFile())
			return;
		previousLine();
		beginningOfPar();
	}

	/**
	 * Recurses downward until it reaches a blank line or the end of the text, leaving the caret at
	 * the start of that line.
	 */
	protected void endOfPar() {
		beginningOfLine();
		if (isEndOfFile())
			return;
		if (isEmptyLine())
			return;
		nextLine();
		endOfPar();
	}

	protected void previousLine() {
		String whole = getText();
		int position2 = getCaretPosition(), position1;
		// The goal column is worked out again unless the same key is repeating; for example, from
		// column 10 through a 4-character line the caret lands at column 4, then returns to column
		// 10 on a longer line.
		if (penultimateCode != currentCode || penultimateCode == KeyCode.N) {
			beginningOfLine();
			position1 = getCaretPosition();
			positionInLine = position2 - position1;
		}

		beginningOfLine();
		// On the first line there is nothing above, so the caret goes back to where it started.
		if (isBeginningOfFile()) {
			positionCaret(position2);
			return;
		}
		backwardChar();
		beginningOfLine();
		int position3 = getCaretPosition();

		for (int i = 0; i < positionInLine; i++) {
			if (charAt(position3 + i) == '\n')
				break;
			forwardChar();
		}
	}

	/**
	 * Mirrors previousLine; on the last line the caret returns to its old offset, and the column
	 * walk stops at a newline or one character before the end of the text.
	 */
	protected void nextLine() {
		int position2 = getCaretPosition(), position1;
		if (penultimateCode != currentCode || penultimateCode == KeyCode.P) {
			beginningOfLine();
			position1 = getCaretPosition();
			positionInLine = position2 - position1;
		}
		endOfLine();
		if (isEndOfFile()) {
			positionCaret(position2);
			return;
		}
		forwardChar();
		int position3 = getCaretPosition(), i;
		int length = getText().length();
		for (i = 0; i < positionInLine && position3 + i < length - 1
				&& charAt(position3 + i) != '\n'; i++) {
			forwardChar();
		}
	}

	/**
	 * Moves forward until the caret sits on a newline or reaches the end of the text.
	 */
	protected void endOfLine() {
		int position = getCaretPosition();
		while (!isEndOfFile() && charAt(position++) != '\n')
			forwardChar();
	}

	protected void tilde() {
		hyphenate("~");
	}

	protected void hyphenate() {
		hyphenate("-");
	}

	/**
	 * Goes to the start of the word, steps onto the character before it and replaces that
	 * character, so "well known" with the caret after "known" becomes "well-known".
	 */
	protected void hyphenate(String s) {
		backwardWord();
		backwardChar();
		deleteChar();
		insert(s);
	}

	/**
	 * Removes a command wrapper, so "\emph{foo}" becomes "foo"; the word deletion stops at '{'
	 * because forwardWord treats it as a delimiter.
	 */
	protected void unmarkWord() {
		retreatToChar('\\');
		deleteWord();
		deleteChar();
		jumpToChar('}');
		deleteChar();
	}

	/**
	 * Wraps the word at the caret as "\mark{word}" using the given mark and leaves the caret on
	 * the closing brace.
	 */
	protected void markWord(String mark) {
		if (!isEndOfFile()) {
			char nextChar = charAt(getCaretPosition());
			// When the caret is just past a word, it steps back into the word so that forwardWord
			// finishes that word and not the next one.
			if (" \n.:)}".indexOf(nextChar) >= 0)
				backwardChar();
		}
		forwardWord();
		// A '}' right after the word means it is already wrapped; the old command name and its '{'
		// are deleted and the existing brace is reused, so the mark is replaced and not nested.
		if (!isEndOfFile() && "}".indexOf(charAt(getCaretPosition())) >= 0) {
			do {
				backwardChar();
			} while ("\\".indexOf(charAt(getCaretPosition())) < 0);
			deleteWord();
			deleteChar();
		} else {
			insertText(getCaretPosition(), "}");
		}
		backwardWord();
		insertText(getCaretPosition(), "\\" + mark + "{");
		jumpToChar('}');
	}

	/**
	 * Skips back over blanks, then back to just after a space, newline or opening bracket, which
	 * is the start of the word.
	 */
	protected void backwardWord() {
		while (!isBeginningOfFile()) {
			int position = getCaretPosition();
			char nextChar = charAt(position - 1);
			if (" \n".indexOf(nextChar) < 0)
				break;
			backwardChar();
		}
		while (!isBeginningOfFile()) {
			int position = getCaretPosition();
			char nextChar = charAt(position - 1);
			if (" \n({[".indexOf(nextChar) >= 0)
				break;
			backwardChar();
		}
	}

	/**
	 * The text from the caret to where forwardWord stops is deleted without going into the kill
	 * ring.
	 */
	protected void deleteWord() {
		int position1 = getCaretPosition();
		forwardWord();
		int position2 = getCaretPosition();
		deleteText(position1, position2);
	}

	/**
	 * Changes only the first letter of the word, then leaves the caret at the end of the word;
	 * downcaseWord does the same in lower case.
	 */
	protected void upcaseWord() {
		backwardWord();
		char c = charAt(getCaretPosition());
		deleteChar();
		insertText(getCaretPosition(), Character.toString(Character.toUpperCase(c)));
		forwardWord();
	}

	protected void downcaseWord() {
		backwardWord();
		char c = charAt(getCaretPosition());
		deleteChar();
		insertText(getCaretPosition(), Character.toString(Character.toLowerCase(c)));
		forwardWord();
	}

	/**
	 * Skips blanks, then advances to the next space, newline, '.', ':' or bracket, so a word also
	 * ends at LaTeX braces.
	 */
	protected void forwardWord() {
		while (!isEndOfFile()) {
			int position = getCaretPosition();
			char nextChar = charAt(position);
			if (" \n".indexOf(nextChar) < 0)
				break;
			forwardChar();
		}
		while (!isEndOfFile()) {
			int position = getCaretPosition();
			char nextChar = charAt(position);
			if (" \n.:)}]({[".indexOf(nextChar) >= 0)
				break;
			forwardChar();
			continue;
		}
	}

	protected void forwardChar() {
		int position = getCaretPosition();
		String text = getText();
		if (position >= getLength())
			return;
		position++;
		positionCaret(position);
	}

	protected void deleteChar() {
		int position = getCaretPosition();
		if (isEndOfFile())
			return;
		deleteText(position, position + 1);
	}

	protected void deleteCharBackward() {
		int position = getCaretPosition();
		if (isBeginningOfFile())
			return;
		deleteText(position - 1, position);
	}

	protected void yank() {
		if (killRing.isEmpty())
			return;
		int position = getCaretPosition();
		yankStart = position;
		yankEnd = position + killRing.get(0).length();
		insertText(position, killRing.get(0));
	}

	/**
	 * Deletes from the caret to the end of the line, or only the newline when the caret is already
	 * on it, and stores the deleted text in the kill ring.
	 */
	protected void killLine() {
		int position1 = getCaretPosition();
		boolean endOfLine = false;
		if (isEndOfFile())
			return;
		// This is checked before endOfLine moves the caret, because afterwards the caret is always
		// on a newline.
		if (isEndOfLine()) {
			endOfLine = true;
		}
		String text = getText();
		endOfLine();
		int position2 = getCaretPosition();
		String deletion = getText(position1, position2);
		if (endOfLine) {
			deletion = "\n";
			position2++;
		}
		// Consecutive Ctrl-K presses add to the front entry, so killing several lines in a row
		// yanks them back as one block.
		if (penultimateCtrl && penultimateCode == KeyCode.K) {
			killRing.set(0, killRing.get(0) + deletion);
		} else {
			killRing.add(0, deletion);
		}
		deleteText(position1, position2);
	}

	/**
	 * Inserts a newline at the caret and then steps the caret back one character.
	 */
	protected void openUp() {
		int position = getCaretPosition();
		insertText(position, "\n");
		backwardChar();
	}

	/**
	 * Re-wraps the whole paragraph containing the caret and then puts the caret back at its old
	 * offset, whatever the text now holds there.
	 */
	protected void startFill() {
		int start = getCaretPosition();
		beginningOfFill();
		fill();
		positionCaret(start);
	}

	/**
	 * Re-wraps only when the caret is at the end of a line longer than fillWidth; shorter lines
	 * are left as they are.
	 */
	protected void startFillInPlace() {
		if (isEndOfFile())
			return;
		if (isEndOfLine()) {
			int start = getCaretPosition();
			beginningOfLine();
			int beginning = getCaretPosition();
			if (start - beginning > fillWidth) {
				beginningOfFill();
				fill();
			}
			positionCaret(start);
		}
	}

	/**
	 * Like beginningOfPar, but a line starting with a backslash also ends the walk, and the fill
	 * begins on the line after it, so LaTeX commands are never joined into text.
	 */
	protected void beginningOfFill() {
		beginningOfLine();
		if (isEmptyLine()) {
			nextLine();
			return;
		}
		if (isBeginningOfFile())
			return;
		int position = getCaretPosition();
		if (charAt(position) == '\\') {
			nextLine();
			beginningOfLine();
			return;
		}
		previousLine();
		beginningOfFill();
	}

	/**
	 * Works only when Y is pressed right after another Ctrl or Alt key; it removes the last yanked
	 * range, rotates the ring and yanks the new front entry.
	 */
	protected void yankPop() {
		Mark.say(penultimateCode, currentCode);
		if (killRing.isEmpty() || currentCode != KeyCode.Y)
			return;
		if (penultimateCtrl || penultimateAlt) {
			rotateKillRing();
			deleteText(yankStart, yankEnd);
			yank();
		}
	}

	protected void beginningOfBuffer() {
		positionCaret(0);
	}

	protected void endOfBuffer() {
		positionCaret(getText().length());
	}

	private boolean isBeginningOfFile() {
		int position = getCaretPosition();
		if (position == 0)
			return (true);
		return false;
	}

	private boolean isEndOfFile() {
		String text = getText();
		int position = getCaretPosition();
		if (position >= text.length())
			return true;
		return false;
	}

	private boolean isEndOfLine() {
		int position = getCaretPosition();
		if ('\n' == charAt(position))
			return true;
		return false;
	}

	private boolean isBeginningOfLine() {
		int position = getCaretPosition();
		if (position == 0)
			return true;
		position--;
		if ('\n' == charAt(position))
			return true;
		return false;
	}

	/**
	 * Leaves the caret at the start of the line, and callers rely on this move.
	 */
	private boolean isEmptyLine() {
		beginningOfLine();
		int position = getCaretPosition();
		if (charAt(position) == '\n')
			return true;
		return false;
	}

	private char charAt(int position) {
		String s = getText(position, position + 1);
		return s.charAt(0);
	}

	private void killSpaces() {

		while (true) {
			int position = getCaretPosition();
			if (isEndOfFile() || charAt(position) != ' ')
				break;
			deleteChar();
		}
	}

	/**
	 * Re-wraps line by line through recursion: a line shorter than fillWidth takes in the next
	 * line, and a longer line is broken at a space, until a blank line or the end of the text is
	 * reached.
	 */
	private void fill() {
		endOfLine();
		if (isEndOfFile())
			return;

		beginningOfLine();
		int position = getCaretPosition();
		if (charAt(position) == '\n')
			return;

		int position1 = getCaretPosition(), position2;
		endOfLine();
		position2 = getCaretPosition();
		// For a short line, the newline is replaced by a space so the next line joins it; a
		// following blank line marks the end of the paragraph and stops the join.
		if (position2 - position1 < fillWidth) {
			position = getCaretPosition();
			String text = getText();
			if (position + 1 == text.length())
				return;
			if (position + 1 == text.length() && getText(position, position + 1).equals("\n"))
				return;
			if (position + 2 <= text.length() && getText(position, position + 2).equals("\n\n"))
				return;
			deleteChar();
			insertText(position2, " ");
			fill();
			return;
		}
		// From column fillWidth the walk goes back to the nearest space and breaks the line there;
		// killSpaces removes spaces that would start the new line.
		positionCaret(position1 + fillWidth);
		while (true) {
			backwardChar();
			// A line with no space before the limit cannot be broken, so it stays as it is and the
			// fill moves on to the next line.
			if (isBeginningOfLine()) {
				nextLine();
				fill();
				return;
			}
			if (charAt(getCaretPosition()) != ' ')
				continue;
			insertText(getCaretPosition(), "\n");
			killSpaces();
			fill();
			return;

		}
	}

	private void rotateKillRing() {
		String front = killRing.remove(0);
		killRing.add(front);
	}

	/**
	 * Backs up over spaces and newlines to the last other character, deletes every blank after it
	 * and inserts exactly two newlines, so one blank line is left.
	 */
	protected void closeUp() {
		int position = getCaretPosition();
		char previous;
		do {
			position--;
			previous = charAt(position);
			positionCaret(position);
		} while (previous == ' ' || previous == '\n');
		forwardChar();
		while (true) {
			position = getCaretPosition();
			char next = charAt(position);
			if (next != ' ' && next != '\n')
				break;
			deleteText(position, position + 1);
		}
		insertText(position, "\n\n");
		backwardChar();

	}

	protected String persistentChooser = "emacs default directory";

	// File chooser is taken to be singleton
	protected List<String> types;

	/**
	 * Created on first use; each type gets its own chooser filter, for example "TEX" matching
	 * "*.tex".
	 */
	public List<String> getTypes() {
		if (types == null) {
			types = new ArrayList<>();
			types.add("tex");
			types.add("txt");
			types.add("html");
			types.add("xxx");
		}
		return types;
	}

	protected void findFile() {
		File file = getChooser().showOpenDialog(FXApplicationWrapper.STAGE);
		if (file != null) {
			try {
				setCurrentFile(file);
			} catch (Exception e) {
				e.printStackTrace();
				Mark.err("Blowout!");
			}
		}
	}

	public File getCurrentFile() {
		return currentFile;
	}

	public void expungeCurrentFile() {
		saveFile();
		currentFile = null;
		setText("");
	}

	/**
	 * The old file is saved before the new one is loaded, because loading replaces the text; doing
	 * it the other way round would write the new file's text into the old file.
	 */
	public void setCurrentFile(File file) {
		saveFile();
		loadFile(file);
		currentFile = file;
	}

	/**
	 * Closes any open clock entry before writing, so the finished entry is saved with the text.
	 */
	public void saveFile() {
		if (getCurrentFile() == null)
			return;
		stopTimeTracking();
		saveFile(getCurrentFile());
		keysTypedSinceSaved = 0;
	}

	public void saveFile(File file) {
		if (file == null)
			return;
		// ISO-8859-1 maps each byte to one char, so loading and saving give back the same bytes
		// apart from line endings. A letter it can't hold is saved as '?'.
		Charset charset = Charset.forName("ISO-8859-1");
		String s = getText();
		try {
			Files.write(file.toPath(), s.getBytes(charset));
		} catch (IOException ioe) {
			System.err.format("IOException: %s%n", ioe);
		}
	}

	/**
	 * Each line read gets a '\n' added, so any other line ending becomes '\n' and the text ends
	 * with a newline.
	 */
	public void loadFile(File file) {
		setChooserPreference(file);
		StringBuffer buffer = new StringBuffer();
		Charset charset = Charset.forName("ISO-8859-1");
		try (BufferedReader reader = Files.newBufferedReader(file.toPath(), charset)) {
			String line = null;
			while ((line = reader.readLine()) != null)
				buffer.append(line + '\n');
		} catch (IOException ioe) {
			System.err.format("IOException: %s%n", ioe);
		}
		setText(buffer.toString());
		// Opening a file with this name also starts an external mail program.
		if (file.getName().equalsIgnoreCase("email.txt")) {
			String command = "\"C:\\Program Files (x86)\\Mozilla Thunderbird\\Thunderbird\"";
			try {
				Runtime.getRuntime().exec(command);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Time tracking starts only if the first line asks for it.
		initiateTimeTracking();
	}

	protected void createFile() {
		File file = getChooser().showSaveDialog(FXApplicationWrapper.STAGE);
		if (file != null) {
			try {
				saveFile();
				Mark.say("Hello create file!", file);
				setCurrentFile(file);
			} catch (Exception e) {
				e.printStackTrace();
				Mark.err("Blowout!");
			}
		}
	}

	/**
	 * A single chooser is built when first needed; it starts in the directory last stored in user
	 * preferences, or in a fixed default.
	 */
	public FileChooser getChooser() {
		if (chooser == null) {
			chooser = new FileChooser();
			chooser.getExtensionFilters().add(new ExtensionFilter("Text files", "*.txt", "*.tex", "*.html", "*.xxx"));
			for (String type : getTypes()) {
				chooser.getExtensionFilters().add(new ExtensionFilter(makeTypeLabel(type), makeTypePattern(type)));
			}
			chooser.setInitialDirectory(new File(
					Preferences
							.userRoot().get(
									persistentChooser, "c:\\")));
		}
		return chooser;
	}

	private String makeTypeLabel(String s) {
		return s.toUpperCase();
	}

	private String makeTypePattern(String s) {
		return "*." + s;
	}

	/**
	 * For a plain file the parent directory is remembered, both in the chooser and in user
	 * preferences, so later sessions start there.
	 */
	protected void setChooserPreference(File file) {
		if (!file.isDirectory())
			file = file.getParentFile();
		getChooser().setInitialDirectory(file);
		Preferences.userRoot().put(persistentChooser, file.getAbsolutePath());
	}

	protected boolean searchInProgress = false;
	protected String searchString;
	private List<Integer> searchPointers;

	/**
	 * startSearch sets the direction to forward, so the backward flag must be set after it.
	 */
	protected void reverseSearch() {
		startSearch();
		searchForward = false;
	}

	/**
	 * searchPointers is a stack of caret positions, one per search character, with the starting
	 * position at the bottom.
	 */
	protected void startSearch() {
		Mark.say("Start");
		searchForward = true;
		searchString = "";
		searchPointers = new ArrayList<>();
		searchInProgress = true;
		searchPointers.add(0, getCaretPosition());
	}

	protected void stopSearch() {
		searchInProgress = false;
	}

	/**
	 * Backspace and the DIGIT6 key remove the last search character and move the caret back to
	 * where it was before that character was typed.
	 */
	protected void continueSearch(KeyEvent k) {
		if (k.getCode() == KeyCode.DIGIT6 || k.getCode() == KeyCode.BACK_SPACE) {
			Mark.say("?");
			if (searchPointers.isEmpty() || searchString.isEmpty()) {
				Mark.say("Retrench", searchPointers, searchString);
				return;
			}
			int returnPlace = searchPointers.get(0);
			searchPointers.remove(0);
			searchString = searchString.substring(0, searchString.length() - 1);
			Mark.say("Retrench", searchPointers, searchString);
			positionCaret(returnPlace);
		} else {
			String code = k.getText();
			int oldLength = searchString.length();
			// With Shift held, only comma and period add a character, '<' and '>'; any other
			// shifted key adds nothing.
			if (k.isShiftDown()) {
				if (k.getCode() == KeyCode.COMMA)
					searchString += "<";
				else if (k.getCode() == KeyCode.PERIOD)
					searchString += ">";
			} else {
				searchString = searchString + code;
			}
			Mark.say("Searching for", code, searchString);
			// A position is pushed only when the string got longer, so the stack stays in step
			// with the characters removed later.
			if (searchString.length() > oldLength)
				searchPointers.add(0, getCaretPosition());
			moveSearchPointer(searchString);
		}
	}

	/**
	 * Compares every window of the text, one offset at a time from the caret and ignoring case; if
	 * there is no match the caret does not move.
	 */
	private void moveSearchPointer(String searchString) {
		int position = getCaretPosition(), maxPosition;
		int length = searchString.length();
		maxPosition = getLength(); 
		// Backward, the first comparison ends at the end of the text at the latest.
		if (!searchForward) position = Math.min(position, maxPosition - length);
		while (position >= 0 && position + length <= maxPosition) {
			String comparisonString = getText(position, position + length);
			if (searchString.equalsIgnoreCase(comparisonString)) {
				positionCaret(position);
				return;
			} else if (searchForward) {
				position++;
				continue;
			} else {
				position--;
				continue;
			}
		}
	}

	protected void bumpSearch() {
		Mark.err("Bump not yet implemented");
	}

	public void jumpToStar() {
		jumpToChar('*');
		deleteChar();
	}

	public void retreatToChar(char c) {
		int original = getCaretPosition();
		int position = original;
		while (!isBeginningOfFile()) {
			position = getCaretPosition();
			char next = charAt(position);
			if (next == c)
				return;
			position--;
			positionCaret(position);
		}
		positionCaret(original);
	}

	public void jumpToChar(char c) {
		int original = getCaretPosition();
		int position = original;
		while (!isEndOfFile()) {
			position = getCaretPosition();
			char next = charAt(position);
			if (next == c)
				return;
			position++;
			positionCaret(position);
		}
		positionCaret(original);
	}

	public void processItem() {
		processItem(true);
	}

	/**
	 * Saves, then runs LaTeX on a .tex, .txt or .xxx file into a fixed output directory; when
	 * recall is true it then opens the resulting PDF in a viewer.
	 */
	public void processItem(boolean recall) {
		saveFile();
		String destination = "c:/output/";
		File file = getCurrentFile();
		if (file == null)
			return;
		String fileString = file.getPath();
		Mark.say("Path is", fileString);
		if (!fileString.endsWith(".tex") && !fileString.endsWith(".txt") && !fileString.endsWith(".xxx")) {
			Mark.err("Cannot use LaTeX; not a TeX file!");
			return;
		}
		String command;
		try {
			file.getParentFile(); // parentDirectory
			Mark.say("Directory");
			command = "pdflatex ";
			command += "-output-directory c:\\output ";
			command += "\"" + file.getPath() + "\"";
			Mark.say("Now trying to run", command);
			Process process = Runtime.getRuntime().exec(command);
			// With its input closed an error ends LaTeX instead of waiting for a reply, and its output
			// is read to the end, so the viewer below opens the finished PDF.
			process.getOutputStream().close();
			process.getInputStream().transferTo(OutputStream.nullOutputStream());
			process.waitFor();
			command = "C:\\Program Files (x86)\\Adobe\\Acrobat 10.0\\Acrobat\\Acrobat.exe ";
			command = "\"C:\\Program Files (x86)\\PDFlite\\PDFlite.exe\" ";
			command += "\"" + pdfFile(file, destination) + "\"";
			Mark.say("Now trying to run", command);
			if (recall) Runtime.getRuntime().exec(command);
		} catch (Exception e) {
			Mark.err("Blew out running LaTeX on", file.getPath());
		}
	}

	/**
	 * Replaces the text after the last dot with "pdf", so "notes.tex" becomes the output directory
	 * followed by "notes.pdf".
	 */
	private String pdfFile(File file, String destination) {
		String name = file.getName();
		int index = name.lastIndexOf('.');
		name = name.substring(0, index);
		return destination + name + ".pdf";
	}
	
	/**
	 * Clock times are kept to the minute, so durations are worked out in whole minutes.
	 */
	SimpleDateFormat dateFormatter = new SimpleDateFormat("E, dd MMM yyyy',' HH:mm");
	protected Date start;
	protected Date stop;
	protected String linePrefix = "\\clock";
	protected Button startButton = new Button("Start");
	protected Button stopButton = new Button("Stop");
	int milliPerSecond = 1000;
	int milliPerMinute = milliPerSecond  * 60;
	int milliPerHour = milliPerMinute * 60;
	
	/**
	 * Searches from the top for the first clock line; if a "\stop" line comes first, two empty
	 * lines are opened above it and the caret is left there.
	 */
	protected void jumpToClockLine() {
		Mark.say("Jumping");
		positionCaret(0);
		while (true) {
			String line = getLine();
			if (line.startsWith(linePrefix))
				break;
			if (isEndOfFile()) break;
			if (line.startsWith("\\stop")) {
				Mark.say("At stop"); 
				beginningOfLine();
				openUp();
				openUp();
				return;
			}
			nextLine();
		}
		String line = getLine();
		Mark.say("Line stopped at", line);
		// An entry without "}{" is still open, so the caret goes to its end; a finished entry gets
		// a new empty line opened above it, which puts newer entries above older ones.
		if (line.indexOf("}{") < 0)
			endOfLine();
		else {
			beginningOfLine();
			openUp(); // Should check for blank line first
		}
	}
	
	/**
	 * Returns the caret's line without its newline and leaves the caret at the end of that line.
	 */
	protected String getLine() {
		beginningOfLine();
		int x = getCaretPosition();
		endOfLine();
		int y = getCaretPosition();
		String line = getText(x, y);
		return line;
	}
	
	protected void initiateTimeTracking() {
		beginningOfBuffer();
		String firstLine = getLine();
		// The check needs an offset greater than zero, so "tracktime" at the very first character
		// does not count.
		if (firstLine.indexOf("tracktime") > 0)
			startTimeTracking();
	}
	
	/**
	 * Writes "\clock{start time}" on an empty line found by jumpToClockLine; a line that already
	 * holds text gets nothing inserted.
	 */
	protected void startTimeTracking() {
		getCurrentFile();
		start = new Date();
		beginningOfPar();
		jumpToClockLine();
		String line = getLine();
		Mark.say("Start line is", line);
		if (line.trim().length() == 0) {
			Mark.say("Inserting line");
			insert(linePrefix + "{" + dateFormatter.format(start) + "}");
		}
		requestFocus();
	}
	
	/**
	 * Acts only when the caret's line starts with an open clock entry; a finished entry or a line
	 * without the prefix is left alone.
	 */
	protected void stopTimeTracking() {
		stop = new Date(new Date().getTime());
		String line = getLine();
		if (line.contains("}{") || !line.contains(linePrefix)) {
			return;
		}
		if (!line.startsWith(linePrefix)) {
			AlertMessages.alertConfirmation("Unknown start", "Reposition cursor on line with start time!");
			return;
		}
		TextInputDialog textInputDialog = new TextInputDialog("Miscellaneous");
		TextField tf = new TextField();
		textInputDialog.setTitle("Enter an activity");
		textInputDialog.setHeaderText("");
		textInputDialog.showAndWait();
		String result = textInputDialog.getResult();
		// Cancelling the dialog leaves the entry open.
		if (result == null) {
			Mark.say("Cancelled!");
			return;
		}
		start = getStartDate();
		if (start == null)
			return;
		// Adds "{stop}{duration}{*}"; jumpToStar then finds that '*' and swaps it for the activity
		// text, giving "\clock{start}{stop}{duration}{activity}".
		endOfLine();
		insert("{" + dateFormatter.format(stop) + "}{"
				+ formatInterval(start, stop) + "}{*}");
		beginningOfLine();
		previousLine();
		jumpToStar();		
		requestFocus();
		insert(result);
		// Afterwards a system command ends an external mail program.
		String command = "taskkill /IM Thunderbird.exe";
		try {
			Runtime.getRuntime().exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Splits minutes into hours and minutes, so 135 gives "2 hours; 15 minutes".
	 */
	protected String formatInterval(long deltaMinutes) {
		long hr =  deltaMinutes / 60;
		long min =  (deltaMinutes - hr * 60) % 60 ;
		return "" +  hr + " hours; " + min + " minutes";
	}
	
	protected String formatInterval(Date start, Date stop) {
		long delta = (stop.getTime() - start.getTime()) / milliPerMinute;
		return formatInterval(delta);
	}
	
	/**
	 * Parses the first braced field after the prefix; a missing brace or a time that cannot be
	 * parsed gives null.
	 */
	private Date getStartDate() {
		long delta = 0;
		String line = getLine();
		int a, b;
		a = line.indexOf(linePrefix + "{");
		if (a < 0)
			return null; 
		// This skips seven characters, the same length as the "\clock{" prefix.
		a += "\\entry{".length();
		b = line.indexOf("}", a);
		if (b <= 0)
			return null;
		String t1 = line.substring(a, b);
		try {
			Date date1 = dateFormatter.parse(t1);
			long l1 = date1.getTime();
			Date start = new Date(l1);
			return start;
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
			
	}
	
	/**
	 * Goes through the clock lines one after another from the start of the paragraph, adds up stop
	 * minus start, and stops at the first line without a complete entry.
	 */
	protected void sumUpTime() {
		beginningOfPar();
		long delta = 0;
		while (true) {
			String line = getLine();
			int a, b, c;
			Mark.say("Line", line);
			a = line.indexOf(linePrefix + "{");
			Mark.say("A", a);
			if (a < 0)
				break;
			Mark.say("xx");
			a += "\\entry{".length();
			b = line.indexOf("}{", a);
			if (b <= 0)
				break;
			String t1 = line.substring(a, b);
			b += 2;
			c =  line.indexOf("}", b);
			if (c <= 0)
				break;
			String t2 = line.substring(b, c);
			Mark.say(t1);
			Mark.say(t2);
			try {
				Date date1 = dateFormatter.parse(t1);
				Date date2 = dateFormatter.parse(t2);
				// Both times are cut to whole minutes before subtracting, so 09:15 to 10:45 adds
				// 90, shown as "1 hours; 30 minutes".
				long l1 = date1.getTime() / milliPerMinute;
				long l2 = date2.getTime() / milliPerMinute;
				delta += (l2 - l1);
				Mark.say("delta =", delta);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			nextLine();
		}
		// The total goes on a new line opened above the line where the loop stopped.
		beginningOfLine();
		openUp();
		insert(("Total:\t" + formatInterval(delta)));
	}


}
