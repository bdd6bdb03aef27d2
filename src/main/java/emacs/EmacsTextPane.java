/*
 * Turns a styled text pane into an Emacs-like note editor with extra key bindings, a Ctrl+H popup
 * menu that inserts backslash markup commands, paragraph filling, incremental search and file load
 * and save. The constructor must fill the action table before the keymap is built, because the
 * bindings look editor-kit actions up by name. Menu items and key bindings edit the shared
 * document at the caret, and several of them first move the caret with the paragraph or line
 * scanners. Incremental search runs through the key-listener callbacks, which share the search
 * state fields at the end of the class.
 */
package emacs;

import io.TextIOX;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.Utilities;

/**
 * The pane is its own ActionListener, for the popup menu items, and its own KeyListener, for
 * incremental search.
 */
public class EmacsTextPane extends JTextPane implements ActionListener, KeyListener {
	private static final long serialVersionUID = 1L;
	boolean html = false;
	Component me;

	/**
	 * Keys are the Action.NAME values of the editor kit's actions, which is what the
	 * DefaultEditorKit name constants used in the bindings match.
	 */
	Hashtable actions; // I believe that this is never affected after the constructor is finished.

	/**
	 * Every insertion and removal made by the custom actions goes through this document.
	 */
	MyDocument myDocument = new MyDocument();
	/**
	 * Empty attribute set, so text inserted with it carries no explicit character styling.
	 */
	SimpleAttributeSet myAttributes = new SimpleAttributeSet();
	Action dateAction = new DateAction();
	Action tabAction = new TabAction();
	Action openAction = new OpenAction();
	Action killLineAction = new KillLineAction();
	Action centeringAction = new CenteringAction();
	Action ctrlTabAction = new CtrlTabAction();
	Action deleteWordAction = new DeleteWordAction();
	Action startMenuAction = new StartMenuAction();
	Action ctrlXAction = new CtrlXAction();
	Action justifyAction = new JustifyAction();
	
	/**
	 * Two-digit day, full month name (five or more M letters give the full form) and four-digit
	 * year.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMMM yyyy");

	/**
	 * Created on first use by getCtrlHPopupMenu and reused afterwards.
	 */
	JPopupMenu ctrlHPopupMenu;
	
	/**
	 * Order matters: createActionTable must run before addKeymapBindings, or getActionByName would
	 * return null for every editor-kit binding.
	 */
	public EmacsTextPane() {
		setDocument(myDocument);
		for (Action action : getEditorKit().getActions()) {
		}
		this.setMargin(new Insets(5, 5, 5, 5));
		
		createActionTable();
		initializeStyles();
		addKeymapBindings();
		addKeyListener(this);
	}

	/**
	 * Creates the named styles used by insertDate: "regular" derives from the default style and
	 * the others derive from "regular". The font family is set on the shared default style, which
	 * they all resolve through.
	 */
	private void initializeStyles() {
		Style def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);

		Style regular = addStyle("regular", def);
		StyleConstants.setFontFamily(def, "SansSerif");

		Style s = addStyle("italic", regular);
		StyleConstants.setItalic(s, true);

		s = addStyle("bold", regular);
		StyleConstants.setBold(s, true);
		s = addStyle("small", regular);
		StyleConstants.setFontSize(s, 10);

		s = addStyle("large", regular);
		StyleConstants.setFontSize(s, 16);	
	}

	
	/**
	 * The new keymap is a child of the current one, so keys not bound here fall through to the
	 * parent's bindings. It only takes effect at setKeymap at the end.
	 */
	protected void addKeymapBindings() {
		Keymap keymap = addKeymap("MyEmacsBindings", getKeymap());
		Action action;
		KeyStroke key;

		action = tabAction;
		// Plain Tab leaves the pane, moving focus to the next component, while Shift+Tab inserts a
		// literal tab.
		key = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, false);
		keymap.addActionForKeyStroke(key, action);
		
		action = ctrlTabAction;
		key = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK, false);
		keymap.addActionForKeyStroke(key, action);
		
		action = getActionByName(DefaultEditorKit.beginLineAction);
		key = KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK, false);
		keymap.addActionForKeyStroke(key, action);

		action = getActionByName(DefaultEditorKit.backwardAction);
		key = KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.CTRL_MASK, false);
		keymap.addActionForKeyStroke(key, action);

		action = getActionByName(DefaultEditorKit.deleteNextCharAction);
		key = KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_MASK, false);
		keymap.addActionForKeyStroke(key, action);

		action = getActionByName(DefaultEditorKit.endLineAction);
		key = KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK, false);
		keymap.addActionForKeyStroke(key, action);

		action = getActionByName(DefaultEditorKit.forwardAction);
		key = KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK, false);
		keymap.addActionForKeyStroke(key, action);

		action = startMenuAction;
		key = KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.CTRL_MASK, false);
		keymap.addActionForKeyStroke(key, action);

		action = ctrlXAction;
		key = KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK, false);
		keymap.addActionForKeyStroke(key, action);

		action = killLineAction;
		key = KeyStroke.getKeyStroke(KeyEvent.VK_K, KeyEvent.CTRL_MASK, false);
		keymap.addActionForKeyStroke(key, action);

		action = centeringAction;
		key = KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_MASK, false);
		keymap.addActionForKeyStroke(key, action);

		action = openAction;
		key = KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK, false);
		keymap.addActionForKeyStroke(key, action);

		action = getActionByName(DefaultEditorKit.upAction);
		key = KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK, false);
		keymap.addActionForKeyStroke(key, action);

		action = justifyAction;
		key = KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.CTRL_MASK, false);
		keymap.addActionForKeyStroke(key, action);

		action = getActionByName(DefaultEditorKit.downAction);
		key = KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK, false);
		keymap.addActionForKeyStroke(key, action);

		action = getActionByName(DefaultEditorKit.pageDownAction);
		key = KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK, false);
		keymap.addActionForKeyStroke(key, action);

		action = getActionByName(DefaultEditorKit.cutAction);
		// Ctrl+W cuts the selection to the clipboard and Ctrl+Y pastes it back, so text removed by
		// the kill and delete-word actions can be yanked again.
		key = KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_MASK, false);
		keymap.addActionForKeyStroke(key, action);

		action = getActionByName(DefaultEditorKit.pasteAction);
		key = KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_MASK, false);
		keymap.addActionForKeyStroke(key, action);

		action = getActionByName(DefaultEditorKit.previousWordAction);
		key = KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.ALT_MASK, false);
		keymap.addActionForKeyStroke(key, action);

		action = deleteWordAction;
		key = KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.ALT_MASK, false);
		keymap.addActionForKeyStroke(key, action);

		action = getActionByName(DefaultEditorKit.nextWordAction);
		key = KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.ALT_MASK, false);
		keymap.addActionForKeyStroke(key, action);

		action = getActionByName(DefaultEditorKit.pageUpAction);
		key = KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.ALT_MASK, false);
		keymap.addActionForKeyStroke(key, action);

		action = getActionByName(DefaultEditorKit.beginAction);
		// Alt+Shift+comma and Alt+Shift+period jump to the start and end of the document.
		key = KeyStroke.getKeyStroke(KeyEvent.VK_COMMA, KeyEvent.ALT_MASK | KeyEvent.SHIFT_MASK, false);
		keymap.addActionForKeyStroke(key, action);

		action = getActionByName(DefaultEditorKit.endAction);
		key = KeyStroke.getKeyStroke(KeyEvent.VK_PERIOD, KeyEvent.ALT_MASK | KeyEvent.SHIFT_MASK, false);
		keymap.addActionForKeyStroke(key, action);

		action = dateAction;
		key = KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK, false);
		keymap.addActionForKeyStroke(key, action);

		setKeymap(keymap);
	}

	/**
	 * Keeps the mark at the caret and extends the selection up to, but not including, the next
	 * space or newline, then cuts it. With "foo bar" and the caret at 0 it cuts "foo"; on a space
	 * the selection is empty; with no separator it cuts to the end.
	 */
	class DeleteWordAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			int p = getCaretPosition();
			String text = getText();
			for (int i = p; i < text.length(); i++) {
				moveCaretPosition(i);
				char nextChar = text.charAt(i);
				if (nextChar == ' ' ||  nextChar == '\n') {
					cut();
					return;
				}
			}
			moveCaretPosition(text.length());
			cut();
		}
	}

	JMenu insertMenu = new JMenu("Insert");
	JMenuItem saveItem = new JMenuItem("Save");
	JMenu headingMenu = new JMenu("Heading");
	JMenuItem sectionItem = new JMenuItem("Section");
	JMenuItem subSectionItem = new JMenuItem("Subection");
	JMenuItem subSubSectionItem = new JMenuItem("Subsubsection");
	JMenuItem titleItem = new JMenuItem("Title");
	JMenuItem bulletsItem = new JMenuItem("Bullets");
	JMenuItem codeItem = new JMenuItem("Code");
	JMenuItem verbatimItem = new JMenuItem("Verbatim");
	JMenuItem dateItem = new JMenuItem("Date");
	JMenuItem texItem = new JMenuItem("Tex mode");

	/**
	 * Built lazily; every item reports to this pane's actionPerformed, which tells them apart by
	 * source identity.
	 */
	private JPopupMenu getCtrlHPopupMenu() {
		if (ctrlHPopupMenu == null) {
			ctrlHPopupMenu = new JPopupMenu();
			insertMenu.addActionListener(this);
			insertMenu.setMnemonic('I');
			ctrlHPopupMenu.add(insertMenu);
			
			saveItem.addActionListener(this);
			saveItem.setMnemonic('S');
			ctrlHPopupMenu.add(saveItem);

			headingMenu.setMnemonic('H');
			insertMenu.add(headingMenu);
			
			sectionItem.setMnemonic('S');
			sectionItem.addActionListener(this);
			headingMenu.add(sectionItem);
			
			subSectionItem.setMnemonic('U');
			subSectionItem.addActionListener(this);
			headingMenu.add(subSectionItem);
			
			subSubSectionItem.setMnemonic('B');
			subSubSectionItem.addActionListener(this);
			headingMenu.add(subSubSectionItem);
			
			titleItem.setMnemonic('T');
			titleItem.addActionListener(this);
			headingMenu.add(titleItem);
			
			bulletsItem.setMnemonic('B');
			bulletsItem.addActionListener(this);
			insertMenu.add(bulletsItem);
			
			codeItem.setMnemonic('C');
			codeItem.addActionListener(this);
			insertMenu.add(codeItem);
			
			texItem.setMnemonic('T');
			texItem.addActionListener(this);
			insertMenu.add(texItem);
			
			verbatimItem.setMnemonic('V');
			verbatimItem.addActionListener(this);
			insertMenu.add(verbatimItem);
			
			dateItem.setMnemonic('D');
			dateItem.addActionListener(this);
			insertMenu.add(dateItem);
		}
		return ctrlHPopupMenu;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			Object item = e.getSource();
			
			if (item == saveItem) {
				saveFile();
			}
			
			else if (item == sectionItem) {
				beginningOfLine();
				myDocument.insertString(getCaretPosition(), "\n\\section ", myAttributes);
			} 
			
			else if (item == subSectionItem) {
				beginningOfLine();
				myDocument.insertString(getCaretPosition(), "\n\\subsection ", myAttributes);
			}
			
			else if (item == subSubSectionItem) {
				beginningOfLine();
				myDocument.insertString(getCaretPosition(), "\n\\subsubsection ", myAttributes);
			}
			
			else if (item == titleItem) {
				beginningOfLine();
				myDocument.insertString(getCaretPosition(), "\n\\title\n\n", myAttributes);
			}
			
			else if (item == bulletsItem) {
				surroundWith("bullets");
			}
			
			else if (item == codeItem) {
				surroundWith("code");
			}
			
			else if (item == texItem) {
				// Header goes at offset 0 and the stop line at the end. The caret is read after
				// the header insert and restored after the footer, so a caret at the very end is
				// not carried past the stop line.
				String date = today();
				String start;
				start = "%%%% Text tex sabon html\n" + "%%%% Created: " + date + "\n\n" +  
				"\\input basic\n\n";
				String end = "\n\n\\stop\n";
				myDocument.insertString(0, start, myAttributes);
				int position = getCaretPosition();
				myDocument.insertString(myDocument.getLength(), end, myAttributes);
				setCaretPosition(position);
			}
			
			else if (item == verbatimItem) {
				surroundWith("verbatim");
			}
			
			else if (item == dateItem) {
				String date = today();
				myDocument.insertString(getCaretPosition(), date, myAttributes);
			}
		} catch (BadLocationException x) {
			x.printStackTrace();
		}
	}

	/**
	 * Formats the current date with the same pattern as dateFormat.
	 */
	private String today() {
		new GregorianCalendar();
		SimpleDateFormat df = new SimpleDateFormat("dd MMMMM yyyy");
		String date = df.format((new GregorianCalendar()).getTime());
		return date;
	}
	
	// Bullets, verbatim, code
	
	private void surroundWith(String modifier) throws BadLocationException {
		
		// The begin marker goes in first, so the forward scan for the end starts just after it.
		// "\n\nfoo\n\n" with the caret in foo becomes "\n\n\\beginbullets\nfoo\n\\endbullets\n\n".
		insertModifierAtBeginningOfParagraph(modifier);
		insertModifierAtEndOfParagraph(modifier);		
	}
	
	private void insertModifierAtBeginningOfParagraph(String text) {
		beginningOfParagraph();
		try {
			myDocument.insertString(getCaretPosition(), "\\begin" + text + "\n", myAttributes);
		} catch (Exception e) {
			System.err.println("Insertion exception");
		}
	}
	
	private void insertModifierAtEndOfParagraph(String text) {
		endOfParagraph();
		try {
			myDocument.insertString(getCaretPosition(), "\n\\end" + text, myAttributes);
		} catch (Exception e) {
			System.err.println("Insertion exception");
		}
	}

	/**
	 * Starts one character left of the caret, clamped to between 0 and length minus 2, and walks
	 * back until the two characters at the caret are "\n\n", then lands just after them. If there
	 * is no blank line, stepping below 0 throws, and the catch leaves the caret at 0.
	 */
	private void beginningOfParagraph() {
		try {
			JTextComponent target = this;
			if (target != null) {
				target.setCaretPosition(Math.max(0, Math.min(target.getCaretPosition() - 1, target.getDocument().getLength() - 2)));
				while (true) {
					int offset = target.getCaretPosition();
					String test = target.getText(offset, 2);
					if ("\n\n".equals(test)) {
						target.setCaretPosition(offset+2);
						break;
					}
					else {
						target.setCaretPosition(offset-1);
					}
				}
			}
		}
		catch (Exception e) {
			System.err.println("Paragraph exception");
		}

	}

	/**
	 * Walks forward until the two characters at the caret are "\n\n" and leaves the caret before
	 * them. If no blank line follows, getText eventually runs past the end and throws, and the
	 * caret stays at the last offset tried.
	 */
	private void endOfParagraph() {
		try {
			JTextComponent target = this;
			if (target != null) {
				while (true) {
					int offset = target.getCaretPosition();
					String test = target.getText(offset, 2);
					if ("\n\n".equals(test)) {
						target.setCaretPosition(offset);
						break;
					}
					else {
						target.setCaretPosition(offset+1);
					}
				}
			}
		}
		catch (Exception e) {
			System.err.println("Paragraph exception");
		}

	}

	/**
	 * Utilities.getRowStart gives the start of the visual row, which on wrapped text can differ
	 * from the start of the logical line. moveCaretPosition extends the selection from the mark
	 * instead of collapsing it.
	 */
	private void beginningOfLine() {
		JTextComponent target = this;
		if (target != null) {
			try {
				int offs = target.getCaretPosition();
				int begOffs = Utilities.getRowStart(target, offs);
				target.moveCaretPosition(begOffs);
			} catch (BadLocationException bl) {
				UIManager.getLookAndFeel().provideErrorFeedback(target);
			}
		}
	}

	/**
	 * Shows the popup at the pane's top-left corner, wherever the caret is.
	 */
	class StartMenuAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			getCtrlHPopupMenu().show(EmacsTextPane.this, 0, 0);
		}
	}

	/**
	 * Ctrl+X writes the file through saveFile instead of running any cut binding.
	 */
	class CtrlXAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			saveFile();
		}
	}
	
	/**
	 * On a newline only that character is cut, joining the lines. Otherwise the text from the
	 * caret up to, but not including, the next newline is cut, or to the end if there is none.
	 * With "abc\ndef" and the caret at 1 it cuts "bc".
	 */
	class KillLineAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			int p = getCaretPosition();
			String text = getText();
			setSelectionStart(p);
			if (p < text.length() && (text.charAt(p)=='\n')) {
				// At the end of a line, so just delete the newline
				setSelectionEnd(p+1);
				cut();
				return;
			}
			for (int i = p; i < text.length(); i++) {
				moveCaretPosition(i);
				char nextChar = text.charAt(i);
				if (nextChar == '\n') {
					setSelectionEnd(i);
					cut();
					return;
				}
			}
			setSelectionEnd(text.length());
			cut();
		}
	}

	class CenteringAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			center();
		}
	}

	// Jumps to the top and back so the caret is scrolled into view again
	private void center() {
		// Both setCaretPosition calls reset the mark, so any selection is dropped as well.
		int handle = getCaretPosition();
		setCaretPosition(0);
		setCaretPosition(handle);
	}

	class TabAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			transferFocus();
		}
	}

	/**
	 * Bound to Shift+Tab; inserts a tab character at the caret.
	 */
	class CtrlTabAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			try {
				myDocument.insertString(getCaretPosition(), "\t", myAttributes);

			} catch (Exception x) {
				x.printStackTrace();
				System.err.println("Could not insert tab into field");
			}
		}
	}

	/**
	 * Removes every newline directly after and then directly before the caret, then reopens the
	 * gap. "ab\n\n\ncd" with the caret at 3 shrinks to "abcd" with p = 2, then becomes "ab\n\ncd"
	 * with the caret at 3, on an empty line. At offset 0 only one newline is added, with the caret
	 * before it.
	 */
	class OpenAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			try {
				String text = getText();
				int p = getCaretPosition();
				StringBuffer buffer = new StringBuffer(text);
				for (int i = 0; i < buffer.length(); i++) {
				}
				while (p != buffer.length() && buffer.charAt(p)=='\n') {
					buffer.deleteCharAt(p);
				}
				while (p != 0 && buffer.charAt(p-1) == '\n') {
					p--;
					buffer.deleteCharAt(p);
				}
				// setText replaces the whole content, so styling applied to the text before is not
				// kept.
				setText(buffer.toString());
				setCaretPosition(p);
				if (p == 0) {
					myDocument.insertString(p, "\n", myAttributes);
					setCaretPosition(p);
				} else {
					myDocument.insertString(p, "\n\n", myAttributes);
					setCaretPosition(p+1);
				}
			} catch (Exception x) {
				x.printStackTrace();
				System.err.println("Could not insert new line into field");
			}
		}
	}
	
	/**
	 * Finds the paragraph with the two scanners and swaps that range for the filled text. Where a
	 * scanner fell back to the document's edge, its range reaches that edge.
	 */
	class JustifyAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			try {
				beginningOfParagraph();
				int start = getCaretPosition();
				endOfParagraph();
				int end = getCaretPosition();
				String result = justify(getText(start, end-start));
				myDocument.remove(start, end-start);
				myDocument.insertString(start, result, myAttributes);
			} catch (Exception x) {
				x.printStackTrace();
				System.err.println("Could not insert new line into field");
			}
		}
	}
	
	/**
	 * Bound to Ctrl+Alt+L.
	 */
	class DateAction extends AbstractAction {
		public DateAction() {
			setEnabled(true);
		}

		public void actionPerformed(ActionEvent e) {
			insertDate();
		}
	}

	/**
	 * Replaces all existing text with three blank lines and the creation sentence.
	 */
	public void insertCreationDate() {
		try {
			setText("\n\n\nNote created on " + dateFormat.format((new GregorianCalendar()).getTime()));
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("Could not insert date into field");
		}		
	}
	
	/**
	 * The caret follows each insert, so it ends after the three newlines. Moving back 2 puts it on
	 * the line just below the date with one newline still after it. Outside html mode the date is
	 * bold and the newlines regular.
	 */
	public void insertDate() {
		try {
			if (html) {
				myDocument.insertString(getCaretPosition(), dateFormat.format((new GregorianCalendar()).getTime()), myAttributes);
				myDocument.insertString(getCaretPosition(), "\n\n\n", myAttributes);
			} else {
				myDocument.insertString(getCaretPosition(), dateFormat.format((new GregorianCalendar()).getTime()), getStyle("bold"));
				myDocument.insertString(getCaretPosition(), "\n\n\n", getStyle("regular"));
			}
			setCaretPosition(getCaretPosition()-2);
		} catch (Exception x) {
			x.printStackTrace();
			System.err.println("Could not insert date into field");
		}
	}

	/**
	 * If two actions share a name, the later one in the array replaces the earlier one.
	 */
	private void createActionTable() {
		actions = new Hashtable();
		Action[] actionsArray = getActions();
		for (int i = 0; i < actionsArray.length; i++) {
			Action a = actionsArray[i];
			actions.put(a.getValue(Action.NAME), a);
		}
	}

	private Action getActionByName(String name) {
		return (Action) (actions.get(name));
	}

	private File file;

	/**
	 * The file is stored before reading, so even when reading fails a later save writes to it.
	 */
	public void setFile(File file) {
		this.file = file;
		try {
			setText(TextIOX.readStringFromFile(file));
			System.out.println("Read file " + file.getAbsolutePath());

		} catch (Exception e1) {

			System.err
			.println("Unable to read test from " + file.getAbsolutePath());
		}
	}

	/**
	 * Writes the whole current text. Without a file it reports and does nothing.
	 */
	public void saveFile() {
		if (file == null) {
			System.err.println("Trying to save, but no file");
			return;
		}
		TextIOX.writeStringToFile(getText(), file);
		System.out.println("Wrote file " + file.getAbsolutePath());
	}

	
	/**
	 * Splits the text before each newline that is followed by a backslash, so command lines start
	 * their own chunks. Each chunk is trimmed and filled by justifyChunk, and the chunks are
	 * joined with single newlines.
	 */
	private String justify(String text) {
		StringBuffer result = new StringBuffer();
		// Break the text before each line that starts with a backslash
		StringBuffer fodder = new StringBuffer(text);
		while(true) {
			int index = fodder.indexOf("\n\\");
			// After a split the remainder itself begins with "\n\\", so a match at 0 is skipped.
			// Otherwise the chunk would be empty and the loop would never advance.
			if (index == 0) {
				index = fodder.indexOf("\n\\", 1);
			}
			if (index < 0 ) {
				result.append(justifyChunk(fodder.toString().trim()));
				break;
			} else {
				String s = fodder.substring(0, index);
				result.append(justifyChunk(s.trim()));
				fodder = fodder.delete(0, index);
				while (fodder.length() > 0 && fodder.charAt(0)==' ') {
					fodder.deleteCharAt(0);
				}
				// Adds a separating newline only when more text remains.
				if (!fodder.toString().isEmpty()) {
					result.append("\n");
				}
			}
		}
		
		return result.toString();
	}

	/**
	 * A chunk starting with "\o " has each output line indented three spaces. Newlines turn into
	 * spaces, runs of spaces shrink to one, and each ". " gets a second space. Lines are then
	 * broken at the last space before column 75.
	 */
	private String justifyChunk(String text) {
		String offset = "";
		if (text.startsWith("\\o ")) {
			offset = "   ";
		}
		StringBuffer buffer = new StringBuffer(text);
		int index = 0;
		while ((index = buffer.indexOf("\n")) >= 0) { // Collapse all newlines
			buffer.replace(index, index+1, " ");
		}
		while ((index = buffer.indexOf("  ")) >= 0) { // Collapse all double spaces
			buffer.replace(index, index+2, " ");
		}
		// The index++ after each replacement restarts the search on a space, so the newly widened
		// ".  " is not matched again.
		for (index = 0; (index = buffer.indexOf(". ", index)) >= 0; index++) { // Double sentence spacing
			buffer.replace(index, index+2, ".  ");
		}
		
		index = 0;
		int n = 75;
		int stopAt = -1;
		StringBuffer result = new StringBuffer();
		while (true) {
			if (buffer.length() <= n) {
				result.append(new StringBuilder(offset).append(buffer.toString().trim()).toString());
				break;
			}
			// stopAt remembers the last space found before column n. Spaces at 70 and 80 in a
			// 100-character chunk give a break at 70, and the remaining text, now 75 characters or
			// fewer, becomes the final line.
			index = buffer.indexOf(" ", index);
			if (index < 0 || index >= n) {
				// stopAt is -1 at the start and 0 after a break; either value means no space fell
				// within the width, so the rest is emitted unbroken.
				if (stopAt <= 0) {
					// No place to stop
					result.append(new StringBuilder(offset).append(buffer.toString()).toString());
					break;
				}
				
				result.append(new StringBuilder(offset).append(buffer.substring(0, stopAt).trim()).append("\n").toString());
				buffer.delete(0, stopAt);
				while (buffer.length() > 0 && buffer.charAt(0)==' ') {
					buffer.deleteCharAt(0);
				}
				index = 0;
				stopAt = 0;
			} else {
				stopAt = index;
				index++;
			}
		}
		// trim removes the leading indent and any trailing space from result, and the indent is
		// added back once in front.
		return offset + result.toString().trim();
	}
	
	/**
	 * Stand-alone demo: a full-screen-width, 500-pixel-high frame holding the pane, with a closing
	 * listener that is given the pane.
	 */
	public static void main(String args[]) {
		JFrame frame = new JFrame("Testing panel");
		EmacsTextPane notes = new EmacsTextPane();
		JScrollPane scroller = new JScrollPane(notes);
		notes.setText("x\nxx\nxyz\nxyzw");
		frame.getContentPane().add(scroller);
		int width = Toolkit.getDefaultToolkit().getScreenSize().width;
		frame.setSize(new Dimension(width, 500));
		frame.addWindowListener(new ApplicationClosingWindowListener(notes));

		frame.setVisible(true);
	}

	Font roman = new Font("Times New Roman", Font.PLAIN, 20);
	Font courier = new Font("Courier", Font.PLAIN, 16);
	
	public void setRoman() {
		setFont(roman);
	}
	
	public void setCourier() {
		setFont(courier);
	}

	@Override
	public void keyReleased(KeyEvent e) {}

	@Override
	public void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		if ((keyCode == KeyEvent.VK_R || keyCode == KeyEvent.VK_S) && e.isControlDown()) { // Incremental search
			if (keyCode == KeyEvent.VK_S) {
				searchForward = true;
			}
			else {
				searchForward = false;
			} // Reverse search
			e.consume();
			if (searchState == OFF) { 
				searchStrings.clear();
				searchSuccesses.clear();
				searchStrings.add("");
				searchString = "";
				searchSuccesses.add(getCaretPosition());
				searchState = RUNNING;
			} else if (searchState != OFF) {
				searchState = CONTINUE;
			}
		} else if (searchState != OFF) {
			// Backspace pops the latest match and its string and returns to the previous one. At
			// the base entry it ends the search instead, leaving the caret at the starting point.
			if (keyCode == KeyEvent.VK_BACK_SPACE) {
				e.consume();
				int l = searchSuccesses.size();
				if (searchSuccesses.size() > 1) {
					searchSuccesses.remove(l - 1);	
					searchStrings.remove(l - 1);
				}
				else {
					searchState = OFF;
				}
				l = searchSuccesses.size();
				searchString = searchStrings.get(l - 1);
				setCaretPosition(searchSuccesses.get(l -1));
				surroundSelection(getCaretPosition());
			} else if (searchState != OFF && e.isControlDown() && keyCode != KeyEvent.VK_CONTROL) {
				searchState = OFF;
			}
		}
	}
	
	@Override
	public void keyTyped(KeyEvent e) {
		if (searchState == OFF) {
			return;
		}
		char theCharacter = e.getKeyChar();
		if (searchState != CONTINUE && (theCharacter < 'a' || theCharacter > 'z') && (theCharacter < 'A' || theCharacter > 'Z')) { // Only letters extend the search string
			return;
		}
		String text = getText();
		int textLength = text.length();
		setCaretPosition(searchSuccesses.get(searchSuccesses.size() -1));
		int p = getCaretPosition();
		if (searchState == CONTINUE) {
			if (searchForward) {
				p++;
				setCaretPosition(p);
			} else {
				p--;
				setCaretPosition(p);
			}
		} else {
			String searchString = this.searchString;
			this.searchString = searchString + e.getKeyChar();
			e.consume();
		}
		if (!searchForward) { // Backward, the last place a match can start
			// Going backward, a match cannot start later than the text length minus the search
			// string length.
			p = Math.min(p, textLength - searchString.length());
		}
		if (searchState == RUNNING || searchState == CONTINUE) {
			searchState = RUNNING;
			while (true) {
				// Running off either end counts as failure. quitSearch then restores the last
				// match, and its string replaces the one just typed.
				if (p < 0 || p + searchString.length() > textLength) {
					quitSearch();
					return;
				}
				String nextString = text.substring(p, p + searchString.length());
				if (searchString.equalsIgnoreCase(nextString)) {
					searchSuccesses.add(p);
					searchStrings.add(searchString);
					center();
					surroundSelection(p);
					return;
				}
				else if (searchForward) {
					p++;
					setCaretPosition(p);
				} else {
					if (p == 0) { 
						quitSearch();
						return;
					} else {
						p--;
						setCaretPosition(p);
					}
				}
			}	
		}
	}

	/**
	 * Puts back the caret, string and selection of the last successful entry. The state is left as
	 * RUNNING, so further letters try again from there.
	 */
	private void quitSearch() {
		int oldPosition = searchSuccesses.get(searchSuccesses.size() - 1);
		String oldString = searchStrings.get(searchStrings.size() - 1);
		setCaretPosition(oldPosition);
		searchString = oldString;
		surroundSelection(oldPosition);
		return;
	}
	
	/**
	 * Selects the match starting at p with the current search string's length.
	 */
	private void surroundSelection(int p) {
		setSelectionStart(p);
		setSelectionEnd(p + searchString.length()); 
	}
		
	private int OFF = 0;
	private int INTRODUCTION = 1;
	private int RUNNING = 2;
	private int CONTINUE = 3;
	/**
	 * OFF means no search; RUNNING means letters extend the string; CONTINUE means the next typed
	 * key repeats the search from one step past the current match.
	 */
	private int searchState = OFF;
	private String searchString = "";
	/**
	 * searchSuccesses and searchStrings are parallel stacks of the same size. Entry 0 holds the
	 * starting caret and the empty string.
	 */
	private ArrayList<Integer> searchSuccesses = new ArrayList<Integer>();
	private ArrayList<String> searchStrings = new ArrayList<String>();
	private boolean searchForward = true;
}
