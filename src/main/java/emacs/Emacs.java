/*
 * Emacs-style key bindings for a JavaFX text control, layered on EmacsMethods. Each key press
 * passes first through a KEY_PRESSED filter, which handles Alt-C, Alt-L, Ctrl-H and keys that
 * continue a search. It then reaches a handler that ends any search on Ctrl, Alt or Escape and
 * calls edit. edit shifts a short history of recent keys, then dispatches commands, including
 * two-key sequences such as Ctrl-X Ctrl-S. Unbound keys count toward an autosave. Ctrl-H opens a
 * chain of modal popups in which typing an item's first letter runs it, while lazily built context
 * menus, a menu bar and time-tracking controls offer other entry points.
 */
package emacs;

import velnoTro.FXApplicationWrapper;
import velnoTro.FXControlBar;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.event.EventHandler;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;

import utilities.Mark;

/**
 * This implements a very poor subset of the emacs text environment built on a
 * JavaFX textarea.
 * 
 */
public class Emacs extends EmacsMethods {

	/**
	 * Count of keys since the last autosave, exposed so other code can observe it;
	 * thinkAboutSaving sets it after each counted key and resets it to 0 on save.
	 */
	private IntegerProperty saveStatus = new SimpleIntegerProperty();
	/**
	 * Template the Insert menu's LaTeX item writes at the start of the buffer before calling
	 * jumpToStar.
	 */
	private static final String latexString =
				"\\input c:/phw/latex/switch\\par\\pdflatex\n\n\\title{*}\n\\date{}\n\\author{}\n\n\\start\\maketitle\n\n*\n\n\\stop\n";


	public IntegerProperty getSaveStatus() {
		return saveStatus;
	}

	public Emacs() {
		// Clears any key handlers already installed, so only the ones registered below respond.
		setOnKeyPressed(null);
		setOnKeyReleased(null);
		setOnKeyTyped(null);
		// Event filters run before the control's own handling, so consuming here stops the key
		// from also being inserted; e.g. Alt-C upcases a word instead of typing.
		addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {

			@Override
			public void handle(KeyEvent k) {
				if (k.isAltDown()) {
					if (k.getCode() == KeyCode.C) {
						upcaseWord();
						k.consume();
					} else if (k.getCode() == KeyCode.L) {
						downcaseWord();
						k.consume();
					}
				} else if (k.isControlDown() && k.getCode() == KeyCode.H) {
					k.consume();
					// popMeUp blocks in showAndWait, so this filter does not return until the
					// popup chain closes.
					popMeUp(top);
				} else if (searchInProgress && !k.isControlDown() && k.getCode() != KeyCode.ESCAPE) {
					// A key that continues the search goes to it only, so Backspace or Return
					// never reaches the text area.
					edit(k);
					k.consume();
				}

			}
		});
		// Modifier keys and escape end any search before the key is handled
		setOnKeyPressed(k -> {
			if ( k.isControlDown() ||
					 k.isAltDown() ||
					 k.getCode() == KeyCode.ESCAPE ) {
				stopSearch();
			}
			// Keys consumed by the filter above never reach this handler, so edit runs once per
			// key.
			edit(k);
		});
		addEventFilter(KeyEvent.KEY_TYPED, k -> {
			// While searching, typed characters are swallowed so the search keys do not also land
			// in the text.
			if (searchInProgress) k.consume();
		});
		setOnMouseClicked(e -> {
			if (e.isControlDown()) {
				Mark.say("Mouse clicked");
				getPopupMenu().show(this, e.getScreenX(), e.getScreenY());
			}
		});

	}

	/**
	 * Shows the item names as labels in a modal window at least 60 pixels tall per item, e.g. 5
	 * items need 300. Any key closes it; a key with text first passes its first character to every
	 * item, and each item whose lowercased name starts with it runs.
	 */
	private void popMeUp(List<PopupItem> items) {
		VBox pane = new VBox();
		Scene scene = new Scene(pane, FXApplicationWrapper.SCENE.getX(),
				FXApplicationWrapper.SCENE.getY());
		Stage stage = new Stage();
		stage.setScene(scene);

		stage.initModality(Modality.APPLICATION_MODAL);
		stage.setMinHeight(items.size() * 60);
		items.stream().forEachOrdered(n -> {
			Label l = new Label(n.getName());
			l.setStyle(	"-fx-label-padding: 10, 0, 0, 0; -fx-pref-height: 50; -fx-background-color: lightblue;");
			l.setMaxWidth(Double.MAX_VALUE);
			pane.getChildren().add(l);
		});
		scene.setOnKeyPressed(e -> {
			if (!e.getText().isEmpty()) {
				// An item such as "Insert >" opens a nested popup here, whose showAndWait blocks,
				// so this window stays open beneath it until that one closes.
				items.stream().forEach(l -> l.checkout(e.getText().charAt(0)));
			}
			stage.close();
		});
		stage.showAndWait();
	}

	/**
	 * Each field moves one step back in history; code and Ctrl keep three keys, Alt, Shift and
	 * Escape two. The history drives two-key commands such as Ctrl-X Ctrl-F, or Ctrl-S pressed
	 * twice.
	 */
	private void edit(KeyEvent k) {
		previousPenultimateCode = penultimateCode;
		penultimateCode = currentCode;
		currentCode = k.getCode();
		previousPenultimateCtrl = penultimateCtrl;
		penultimateCtrl = currentCtrl;
		currentCtrl = k.isControlDown();
		penultimateAlt = currentAlt;
		currentAlt = k.isAltDown();
		penultimateShift = currentShift;
		currentShift = k.isShiftDown();
		penultimateEsc = currentEsc;
		currentEsc = k.getCode() == KeyCode.ESCAPE;
		// While the context menu is showing, each key deletes the character before the caret and
		// is consumed, and no command runs.
		if (getPopupMenu().isShowing()) {
			deleteCharBackward();
			k.consume();
			return;
		}
		// Ctrl and Alt together are tested before either alone.
		if (k.isControlDown() && k.isAltDown()) {
			if (k.getCode() == KeyCode.L) {
				insertDate();
			}
			if (k.getCode() == KeyCode.J) {
				insertJournalEntry();
			}
		} else if (searchInProgress) {
			// Escape and Ctrl keys went through stopSearch before edit was called.
			continueSearch(k);
		} else if (k.isAltDown()) {
			// Alt-comma and Alt-period go to buffer start and end with or without Shift, so Alt-<
			// and Alt-> also work.
			if (k.getCode() == KeyCode.COMMA && currentShift) {
				beginningOfBuffer();
			} else if (k.getCode() == KeyCode.PERIOD && currentShift) {
				endOfBuffer();
			} else if (k.getCode() == KeyCode.Y) {
				yankPop();
			} else if (k.getCode() == KeyCode.COMMA) {
				beginningOfBuffer();
			} else if (k.getCode() == KeyCode.PERIOD) {
				endOfBuffer();
			}
		} else if (k.getCode() == KeyCode.UP) {
			Mark.say("Hello up arrow!");
		} else if (penultimateCtrl && penultimateCode == KeyCode.X) {
			if (k.isControlDown()) {
				if (k.getCode() == KeyCode.F) {
					findFile();
				} else if (k.getCode() == KeyCode.O) {
					closeUp();
				} else if (k.getCode() == KeyCode.S) {
					Mark.say("Saving via S");
					saveFile();
				}
			}
		} else if (k.isControlDown()) {

			if (k.getCode() == KeyCode.A) {
				// The caret position is read now but the move is deferred with runLater, so it
				// runs after the control finishes with this key; selectRange(x, x) collapses any
				// selection made meanwhile back to x.
				int x = getCaretPosition();
				Platform.runLater(new Runnable() {

					@Override
					public void run() {
						selectRange(x, x);
						beginningOfLine(); // do you prefer this, or leave the
											// caret alone?

					}
				});
			}
			// A new if chain begins here, so Ctrl-A matches none of its branches.
			if (k.getCode() == KeyCode.B) {
				backwardChar();
			} else if (k.getCode() == KeyCode.D) {
				deleteChar();
			} else if (k.getCode() == KeyCode.E) {
				endOfLine();
			} else if (k.getCode() == KeyCode.F) {
				forwardChar();
			} else if (k.getCode() == KeyCode.H) {
				Mark.say("Control H!!!");
			} else if (k.getCode() == KeyCode.J) {
				jumpToStar();
			} else if (k.getCode() == KeyCode.K) {
				killLine();
			} else if (k.getCode() == KeyCode.L) {
				center();
			} else if (k.getCode() == KeyCode.N) {
				nextLine();
			} else if (k.getCode() == KeyCode.O) {
				openUp();
			} else if (k.getCode() == KeyCode.P) {
				previousLine();
			} else if (k.getCode() == KeyCode.Q) {
				startFill();
			} else if (k.getCode() == KeyCode.S) {
				// A second consecutive Ctrl-S bumps the running search; a first one starts it.
				// Ctrl-R pairs the same way.
				if (penultimateCtrl && penultimateCode == KeyCode.S) {
					bumpSearch();
				} else
					startSearch();
			} else if (k.getCode() == KeyCode.R) {
				if (penultimateCtrl && penultimateCode == KeyCode.R) {
					bumpSearch();
				} else
					reverseSearch();
			} else if (k.getCode() == KeyCode.Y) {
				yank();
			} else if (k.getCode() == KeyCode.F6) {
				// With Ctrl, F6 to F8 unmark a word; plain F6 to F8 mark it as ital, bold or code.
				unmarkWord();
			} else if (k.getCode() == KeyCode.F7) {
				unmarkWord();
			} else if (k.getCode() == KeyCode.F8) {
				unmarkWord();
			}
		} else if (k.getCode() == KeyCode.F4) {
			tilde();
		} else if (k.getCode() == KeyCode.F5) {
			hyphenate();
		} else if (k.getCode() == KeyCode.F6) {
			markWord("ital");
		} else if (k.getCode() == KeyCode.F7) {
			markWord("bold");
		} else if (k.getCode() == KeyCode.F8) {
			markWord("code");
		} else {
			// Only keys matching no branch above count toward autosave, so Ctrl and Alt commands
			// never trigger a save.
			thinkAboutSaving();
		}
	}

	private void center() {
		Mark.say("Centering");
		Mark.say("Local bounds", getBoundsInLocal());
		Mark.say("Parent bounds", getBoundsInParent());
		// Logs the bounds, then scrolls the view to the top.
		setScrollTop(0);
	}

	/**
	 * The 21st counted key triggers a save, and the status then shows 0. It writes the text only:
	 * closing a clock entry, as saveFile() does, would move the caret or open a dialog mid-typing.
	 */
	private void thinkAboutSaving() {
		keysTypedSinceSaved++;
		getSaveStatus().set(keysTypedSinceSaved);
		if (keysTypedSinceSaved > 20) {
			saveFile(getCurrentFile());
			keysTypedSinceSaved = 0;
			getSaveStatus().set(0);
		}

	}

	// Formatting text

	ContextMenu popupMenu;
	MenuBar menuBar;
    
	 /**
	  * Each popup list has distinct first letters, so a typed key runs at most one item; the "B"
	  * and "C" prefixes give the subheadings their own keys.
	  */
	 List<PopupItem> headings = Arrays.asList(
			 	new PopupItem("Heading",c->heading("\\heading ")),
				new PopupItem("B Subheading", c->heading("\\subheading ")),   
				new PopupItem("C Subsubheading",c->heading("\\subsubheading ")));	
	 List<PopupItem> templates = Arrays.asList(
	 		new PopupItem("LaTeX",c->{
	 			beginningOfBuffer();
	 			insert("\\input c:/phw/latex/switch\\par\\pdflatex\n\n\\title{*}\n\\date{}\n\\author{}\n\n\\start\\maketitle\n\n*\n\n\\stop");
	 			beginningOfBuffer();
	 			jumpToStar();	
	 		}),
			new PopupItem("Email form",c->{
				beginningOfLine();
				openUp();
				insert("\\mail{*}{*}{*}{}");
				beginningOfLine();
				jumpToStar();
			}));
	 List<PopupItem> graphics = Arrays.asList(
			 new PopupItem("Insert",c->{insert("\\showat{*}{1.0}{*}"); beginningOfLine();jumpToStar();}),
			 new PopupItem("Point",c->{ insert("\\figure~\\ref{}"); backwardChar();})
			);
	 List<PopupItem> insertions = Arrays.asList(
		 	 new PopupItem("Heading >",c->popMeUp(headings)), 
			 new PopupItem("Template >",c->popMeUp(templates)), 
			 new PopupItem("Code",c->surroundParagraph("code")),
			 new PopupItem("Graphic >",c->popMeUp(graphics)), 
			 new PopupItem("List",c->surroundParagraph("bullets")),
			 new PopupItem("Quote",c->surroundParagraph("quote")),
			 new PopupItem("Revision",c->surroundParagraph("red")),
			 new PopupItem("Strike",c->surroundParagraph("strike")),
			 new PopupItem("Verbatim",c->surroundParagraph("{verbatim}"))); 
	
	 List<PopupItem> file= Arrays.asList(
			new PopupItem("Process",c->processItem()),
			new PopupItem("Update",c->processItem(false)));
	
	 List<PopupItem> top = Arrays.asList(
		 new PopupItem("File >",c->popMeUp(file)),
		 new PopupItem("Insert >",c->popMeUp(insertions)),
		 new PopupItem("Date",c->insertDateRightHere()),
		 new PopupItem("Journal entry",c->insertJournalEntry()),
		 new PopupItem("Student header",c->insertStudentHeader()));
	
	/**
	 * Built on first call and reused afterwards; Ctrl-click and popup both show this same
	 * instance.
	 */
	public ContextMenu getPopupMenu() {

		if (popupMenu == null) {
			popupMenu = new ContextMenu();
			MenuItem item = new MenuItem("_Journal entry"); // underscore
															// indicates
															// mnemonic
			popupMenu.getItems().add(item);
			item.setOnAction(e -> insertJournalEntry());
			item = new MenuItem("_Student header"); // underscore
															// indicates
															// mnemonic
			popupMenu.getItems().add(item);
			item.setOnAction(e -> insertStudentHeader());
			item = new MenuItem("_Date"); // underscore indicates
												// mnemonic
			popupMenu.getItems().add(item);
			item.setOnAction(e -> e.consume());

			Menu menu = new Menu("_Test");
			item = new MenuItem("_Cancel"); // underscore indicates
												// mnemonic
			item.setOnAction(e -> Mark.say("Cancelled"));
			menu.getItems().add(item);
			popupMenu.getItems().add(menu);
			item = new MenuItem("Cancel");
			item.setOnAction(e -> {
				Mark.say("Cancelled");
				e.consume();
			});
			popupMenu.getItems().add(item);

			MenuItem goofy = new MenuItem();
			goofy.setAccelerator(new KeyCodeCombination(KeyCode.A,
					KeyCombination.CONTROL_ANY));
		}
		return popupMenu;
	}

	private void popup() {
		Mark.say("Poping");
		// Shows the menu offset 50 by 50 from this control's top side.
		getPopupMenu().show(this, Side.TOP, 50, 50);
		Mark.say("Poped");
	}

	/**
	 * Create a menu bar for Emacs file functions.
	 */

	public MenuBar getMenuBar() {
		if (menuBar == null) {
			menuBar = new MenuBar();

			Menu menu = new Menu("File");
			menuBar.getMenus().add(menu);
			MenuItem item = new MenuItem("New");
			item.setOnAction(e -> createFile());
			menu.getItems().add(item);
			item = new MenuItem("Open");
			item.setOnAction(e -> findFile());
			menu.getItems().add(item);
			item = new MenuItem("Save");
			item.setOnAction(e -> saveFile());
			menu.getItems().add(item);
			menu = new Menu("_Insert");
			menuBar.getMenus().add(menu);
			MenuItem latex = new MenuItem("_LaTex"); 
			menu.getItems().add(latex);
			latex.setOnAction(e -> {
				beginningOfBuffer();
				insert(latexString);
				beginningOfBuffer();
				jumpToStar();
			});
			Menu heading = new Menu("Heading");
			menu.getItems().add(heading);
			item = new MenuItem("Heading"); 
			heading.getItems().add(item);
			item.setOnAction(e -> {
				insert("\\heading ");
				});
			item = new MenuItem("Subheading");
			heading.getItems().add(item);
			item.setOnAction(e -> insert("\\subheading "));
			item = new MenuItem("Subsubheading");
			heading.getItems().add(item);
			item.setOnAction(e -> insert("\\subsubheading "));
			item = new MenuItem("Date"); 
			menu.getItems().add(item);
			item.setOnAction(e -> insertDate());
			MenuItem goofy = new MenuItem();
			goofy.setAccelerator(new KeyCodeCombination(KeyCode.A,
					KeyCombination.CONTROL_ANY));

		}
		return menuBar;
	}
	
	
	  /**
	   * A new bar is made on each call, but startButton and stopButton are shared fields; JavaFX
	   * removes a node from its old parent when it is added to another, so a second call takes
	   * those buttons out of the first bar.
	   */
	  public FXControlBar getTimeTrackerControls() {
		  FXControlBar controls  = new FXControlBar();

		  Button sumButton = new Button("Sum");
		  controls.getChildren().addAll(new Node[] {startButton,stopButton,sumButton});
		  startButton.setOnAction(e->startTimeTracking());
		  stopButton.setOnAction(e->stopTimeTracking());
		  sumButton.setOnAction(e->sumUpTime());
		  
		  return controls;
	  } 

	/**
	 * Pairs a label with an untyped action that popMeUp triggers by key.
	 */
	private class PopupItem {
		String name;

		public String getName() {
			return name;
		}

		Consumer c;

		public PopupItem(String s, Consumer c) {
			name = s;
			this.c = c;
		}

		public boolean checkout(char x) {
			// Compares against the lowercased first letter only, so Shift-G does not select
			// "Graphic >". A name must be non-empty or charAt(0) throws.
			if (name.toLowerCase().charAt(0) == x) {
				c.accept(x);
				return true;
			}
			return false;
		}
	}	
	
	
}
