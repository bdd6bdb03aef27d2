/*
 * Provides a browser tab built on a JavaFX WebView. A location field and a Go button feed
 * urlChanged, which sends .pptx files to an external command, opens local pdf files with the
 * desktop's default program, and loads everything else in the embedded engine. A listener on the
 * engine's location keeps the field in sync and hands pdf and mailto locations to the desktop. The
 * same listener checks each location against the magic list of saved login entries, so the Test
 * button can fill a login form. The control-bar methods build their rows of buttons lazily, and
 * the buttons' click handlers are attached only when getControlBar is first called.
 */
package applications;

import velnoTro.FXApplication;
import velnoTro.FXControlBar;

import images.ImageAnchor;

import java.awt.Desktop;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebHistory;
import javafx.scene.web.WebView;

import utilities.Mark;
import utilities.WindowsConnection;

/**
 * Browser tab for dictionaries; opens pdf files with the desktop and hands mailto links to the mail program.
 */

public class FXDictionaries extends FXApplication{
	/**
	 * The embedded view. Its engine is shared by every load, the history buttons and the
	 * form-filling scripts.
	 */
	private WebView browser = new WebView();
	protected WebEngine webEngine = browser.getEngine();
	/**
	 * Built lazily: controlBar wraps controlBar2, and controlBar1 is built only when
	 * getControlBar1 is called.
	 */
	protected FXControlBar controlBar, controlBar1, controlBar2;
	private Button home = new Button("Home page");
	private Button links = new Button("Links");
	/**
	 * Local page loaded by the Links button.
	 */
	private String linksAddress = "file:///C:/User/Config/primary.html";
	private Button email = new Button("Email");
	private Button google = new Button("Google");
	private Button test = new Button("Test");
	private Button dictionary1 = new Button("Merriam-Webster dictionary");
	private Button dictionary2 = new Button("Free dictionary");
	private Button wordADay = new Button("Merriam-Webster word for today");
	private Button slides = new Button("General slides");
	private Button gmail = new Button("GMail");
    private Button backButton = new Button("Previous");
    private Button forwardButton = new Button("Next");
    private Button reloadButton = new Button("Reload");
	private Button goButton;

	/**
	 * The width sets the first grid column's minimum and preferred width to 200 less, which is
	 * 475.
	 */
	protected static final int PANEL_WIDTH_INT = 675;
	protected static final int PANEL_HEIGHT_INT = 400;

	/**
	 * Runs the full dispatch only for text ending in .pptx; any other text is ignored here.
	 */
	public void urlChangedCheck(TextField locationField){
		String url = locationField.getText();
		if (url.endsWith(".pptx")) {
			urlChanged(locationField);
		}			
	}
	
	public void urlChanged(TextField locationField){
		String url = locationField.getText();
        Mark.say("Entering", url);
        if (url.endsWith(".pptx")) {
            // path will be something like /C:/pdf/ppt/vrep/vrep3.pptx
        	try {
        		// Going through URL and URI gives the decoded path, and malformed text throws into
        		// the catch. For example, file:/C:/a/b.pptx gives /C:/a/b.pptx; the leading slash
        		// is then cut and the rest wrapped in double quotes.
        		String path = new URL(url).toURI().getPath();
        		path = "\""+ path.substring(1) + "\""; 
        		Mark.say("Browser command",path);
        		WindowsConnection.runWithoutWaiting(path);
        	}
        	catch(Exception e) {
        		Mark.err("Bad file name",url);
        	}
		}
		else if (locationField.getText().startsWith("file:")) {
			// Matches any file: text ending in pdf, with or without a dot before it.
			if (locationField.getText().endsWith("pdf")) {
				// Turn the location field into a file and open it with the desktop's default program
				String f = locationField.getText();
				try {
					Desktop.getDesktop().open(new File(new URL(f).toURI()));
				} catch (Exception e) {
					Mark.err("Could not create file for",f);
				}
			}
			else {
				load(locationField.getText());
			}
		}
		else if (locationField.getText().startsWith("https://")){
			load(locationField.getText());			
		}
		else load(locationField.getText().startsWith("http://") ? locationField
				.getText() : "http://" + locationField.getText());		
	}
	
	
	/**
	 * Password management
	 * Specific site/user/password entries are kept on the magic list and filled into the page
	 * when the current location matches the site.
	 */

	String newValue = null;
	
	/**
	 * One saved login: the site location to match, plus the names of the page's user and password
	 * fields and the values to write into them.
	 */
	class Quint {
		String site;
		String userField;
		String userValue;
		String passwordField;
		String passwordValue;
		public Quint(String site, String userField, String userValue, String passwordField, String passwordValue) {
			super();
			this.site = site;
			this.userField = userField;
			this.userValue = userValue;
			this.passwordField = passwordField;
			this.passwordValue = passwordValue;
		}
	}
	
	/**
	 * Saved login entries, checked in order; substitute uses the first whose site matches.
	 */
	List<Quint> magic = new ArrayList<Quint>();
	/**
	 * Records the location for substitute and colors the Test button. It turns green when any
	 * entry's site matches, ignoring case, and red when none does. With an empty list the color is
	 * left unchanged.
	 */
	private void fill(String newValue) {
		this.newValue = newValue;
		for(Quint q: magic) {
			if (q.site.equalsIgnoreCase(newValue)) {
				test.setStyle("-fx-color:green;");
				return;
			}
			else {
				test.setStyle("-fx-color:red;");
			}
		}
	}
	/**
	 * Writes the matching entry's values into the first element carrying each field name, by
	 * running two script statements in the page. Before any location change newValue is null,
	 * which equalsIgnoreCase never matches, so nothing happens.
	 */
	private void substitute() {
		Mark.say("Substitute");
		for(Quint q: magic) {
			Mark.say("Substitute for ",q.site,newValue);
			if (!q.site.equalsIgnoreCase(newValue)) continue;
			Mark.say("Filling",q.site,q.userField,q.userValue,q.passwordField,q.passwordValue);
			String setUserName = "document.getElementsByName('"+q.userField+"')[0].value='"+q.userValue+"';"; 
			String setPassword = "document.getElementsByName('"+q.passwordField+"')[0].value='"+q.passwordValue+"';";
			webEngine.executeScript(setUserName);
			webEngine.executeScript(setPassword);
			break;
		}
	}
	/**
	 * Starts the initial page load, then builds the location field, wires the Go button and the
	 * location listener, adds one saved entry and lays out the grid.
	 */
	public FXDictionaries() {
		load("http://www.merriam-webster.com/word-of-the-day");
		final TextField locationField = new TextField(webEngine.getLocation());
		locationField.setMaxHeight(Double.MAX_VALUE);
		goButton = new Button("Go");
		// As the default button, Go also fires when Enter is pressed in the scene.
		goButton.setDefaultButton(true);
		EventHandler<ActionEvent> goAction = new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				urlChanged(locationField);
			}
		};
		// Use the callback as an ActionHandler for the button.
		goButton.setOnAction(goAction);
		locationField.textProperty().addListener(
				new ChangeListener<String>() {
					@Override
					public void changed(
							ObservableValue<? extends String> observable,
							String oldValue, String newValue) {
					}
				});
		// The site text must equal the engine's location text, ignoring case, so any difference in
		// path or trailing characters misses.
		magic.add(new Quint("https://www.americanexpress.com/","UserID","ExampleUser","Password","PASSWORD_PLACEHOLDER"));
		// Every location change passes through here, including ones from clicked links and history
		// moves. A failing desktop call skips fill, but the field is still set to the new location
		// afterwards.
		webEngine.locationProperty().addListener(
			new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable,
				String oldValue, String newValue) {
				try {
					// Unlike urlChanged, this builds the URI directly, so the location must
					// already be a valid URI.
					if (newValue.startsWith("file:") && newValue.endsWith("pdf")) {
						// Turn the location into a file and open it with the desktop's default program
						Desktop.getDesktop().open(new File(new URI(newValue)));
				}
					else if (newValue.startsWith("mailto:")) {
						// Spaces and angle brackets would make URI.create throw, so extractAddress
						// percent-encodes them first.
						String address = extractAddress(newValue);
						URI uri = URI.create("mailto:"+address);
						Desktop.getDesktop().mail(uri);
					}
					fill(newValue);
				} catch (Exception e) {
					Mark.err("Blow out trying to handle",newValue);
				}
				locationField.setText(newValue);
			}
		});
		

		GridPane grid = new GridPane();
		grid.setPadding(new Insets(5));
		grid.setVgap(5);
		grid.setHgap(5);

		Double widthDouble = new Integer(PANEL_WIDTH_INT).doubleValue();
		Double heightDouble = Double.valueOf(new Integer(PANEL_HEIGHT_INT).doubleValue());
		
		// The location field grows sideways in column 0 of row 0, with Go beside it. The browser
		// spans both columns of row 1 and grows both ways.
		GridPane.setConstraints(locationField, 0, 0, 1, 1, HPos.CENTER, VPos.CENTER,
				Priority.ALWAYS, Priority.SOMETIMES);
		GridPane.setConstraints(goButton, 1, 0);
		GridPane.setConstraints(browser, 0, 1, 2, 1, HPos.CENTER, VPos.CENTER, Priority.ALWAYS,
				Priority.ALWAYS);

		// Column 0 starts at 475 pixels and takes any extra width; column 1 is fixed at 40 pixels
		// for the Go button.
		grid.getColumnConstraints().addAll(
				new ColumnConstraints(widthDouble.doubleValue()-200, widthDouble.doubleValue()-200, Double.MAX_VALUE,
						Priority.ALWAYS, HPos.CENTER, true), // column 1 is resizable
				new ColumnConstraints(40, 40, 40, Priority.NEVER,
						HPos.CENTER, true) // column 2 is not resizable
		);
		grid.getChildren().addAll(locationField, goButton, browser);
		setCenter(grid);	
	}

	/**
	 * Returns the mailto body ready for a URI. With angle brackets, the text between the colon and
	 * '<' is trimmed with its spaces turned to %20, and the bracketed part, brackets included, is
	 * URL-encoded; so mailto:A B <c@d> gives A%20B%3Cc%40d%3E. With no brackets, the text after
	 * the first colon is trimmed and returned. A single bracket, or '>' before '<', logs an error
	 * and returns a fixed fallback.
	 */
	private String extractAddress(String s){
		int index0 = s.indexOf(':');
		int index1 = s.indexOf('<');
		int index2 = s.indexOf('>');
		if (index1 >= 0 && index2 > index1) {
			try {
				String name = substituteForSpaces(s.substring(index0+1,index1).trim());
				String address = "<"+s.substring(index1+1,index2)+">";
				// This encode overload takes a charset name and declares
				// UnsupportedEncodingException, which the catch below must handle.
				String encodedAddress = URLEncoder.encode(address, StandardCharsets.UTF_8.toString()); 
				return name+encodedAddress;
			} 
			catch (UnsupportedEncodingException e) {
				Mark.err("URL encoding failed");
				return "nobody@nowhere.nothing";
			} 
		}
		if (index1 < 0 && index2 < 0){
			int index3 = s.indexOf(':');
			return s.substring(index3+1).trim();	// No angle brackets so just take what you find
		}
		Mark.err("Bad email address");
		return "nobody@nowhere.nothing";
	}

	/**
	 * Substitutes %20 for all spaces in the string
	 */
	private String substituteForSpaces(String s) {
		// Each pass replaces the first remaining space. The loop stops when the first space is at
		// index 0 or there is none; A B C becomes A%20B%20C after two passes.
		while(true) {
			int index = s.indexOf(" ");
			if (index < 1) return s;
			s = s.substring(0,index)+"%20"+s.substring(index+1);
		}

	}

	// Name that appears in the navigation bar
    @Override
    public String getNavigationBarItem() {return "Dictionaries";}

	/**
	 * Activating the tab fires Go, which runs urlChanged on whatever the location field shows and
	 * so reloads it.
	 */
	@Override
	public void start() {	
		Mark.say("Firing");
		goButton.fire();		
	}

	@Override
	public void stop() {}

	@Override
	public void restart() {}
	
	int historyIndex = -1;

    // Method called to obtain the control bar of this tab.
    @Override
    public HBox getControlBar() {
        // Built once, so the handlers below are attached once and later calls return the same bar.
        if (controlBar == null) {
        	controlBar = new FXControlBar();
        	// The bar returned here holds only the dictionary row from getControlBar2.
        	VBox vBox = new VBox();
        	vBox.getChildren().add(getControlBar2());
        	controlBar.getChildren().add(vBox);

            // Define the behavior of the home button
            home.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override public void handle(MouseEvent mouseEvent) {
                	load("http://home.example/index.html");
                }
            });

            // Define the behavior of the links button
            links.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override public void handle(MouseEvent mouseEvent) {
                	load(linksAddress);
                }
            });
            // Define the behavior of the email button
            email.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override public void handle(MouseEvent mouseEvent) {
                	load("file:///C:/User/Config/email.html");
                }
            });
            // Define the behavior of the dictionary button
            dictionary1.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override public void handle(MouseEvent mouseEvent) {
                	load("http://www.merriam-webster.com/");
                }
            });
            dictionary2.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override public void handle(MouseEvent mouseEvent) {
                	load("http://www.thefreedictionary.com/");
                }
            });
            wordADay.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override public void handle(MouseEvent mouseEvent) {
                	load("https://www.merriam-webster.com/word-of-the-day");
                }
            });
            // Define the behavior of the google button
            google.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override public void handle(MouseEvent mouseEvent) {
                	load("http://google.com");
                }
            });
            // Define the behavior of the test button
            test.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override public void handle(MouseEvent mouseEvent) {
                	substitute();
                }
            });
            // Define the behavior of the gmail button
            gmail.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override public void handle(MouseEvent mouseEvent) {
                	load("http://gmail.com");
                }
            });
            // Define the behavior of the powerpoint button
            slides.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override public void handle(MouseEvent mouseEvent) {
                	load("file:///C:/User/Config/ppt.html");

                }
            });
            
            // Define the behavior of the button to go back a page
            backButton.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override public void handle(MouseEvent mouseEvent) {
                    // Does nothing at the first history entry; otherwise the step back is queued
                    // with Platform.runLater.
                    final WebHistory history = webEngine.getHistory();
                    final ObservableList<WebHistory.Entry> entryList = history.getEntries(); 
                    final int currentIndex = history.getCurrentIndex();
                    if( currentIndex == 0){
                    	Mark.say("Index is zero");
                    	return;
                    }
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            history.go(-1);
                        }
                    });
                }
            });
            
            // Define the behavior of the button to go forward a page
            forwardButton.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override public void handle(MouseEvent mouseEvent) {
                    final WebHistory history = webEngine.getHistory();
                    final ObservableList<WebHistory.Entry> entryList = history.getEntries(); 
                    final int currentIndex = history.getCurrentIndex();
                    Mark.say(currentIndex,entryList.size());
                    // Skipped when the current entry is the last. With 3 entries, index 2 is
                    // greater than 3-2=1, so the method returns.
                    if( currentIndex > entryList.size()-2){
                    	Mark.say("Index is maxed out");
                    	return;
                    }
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            history.go(1);
                        }
                    });
                }
            });
            
            // Define the behavior of the button to reload a page
            reloadButton.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override public void handle(MouseEvent mouseEvent) {
                	// Reloads the engine's current page, not the location field's text.
                	webEngine.reload();
                }
            });
        }
        return controlBar;
    }

	/**
	 * A row of control buttons
	 */
	public HBox getControlBar1() {
		// Back, forward and reload come first, followed by two 20-pixel spacers and the site
		// buttons; the buttons' handlers are set in getControlBar.
		if (controlBar1 == null) {
			Region spacer1 = new Region();
			spacer1.setPrefWidth(20);
			Region spacer2 = new Region();
			spacer2.setPrefWidth(20);
			controlBar1 = new FXControlBar(
					backButton,forwardButton,spacer1,reloadButton,
					spacer2,links,home,email,slides,
					google);
		}
		return controlBar1;
	}
	
	/**
	 * Every load by location in this class goes through here to the shared engine.
	 */
	private void load(String url) {
		webEngine.load(url);
	}

	/**
	 * A row of dictionary buttons
	 */
	public HBox getControlBar2() {
		// The dictionary and search row that getControlBar shows.
		if (controlBar2 == null) {
			Region spacer1 = new Region();
			spacer1.setPrefWidth(20);
			Region spacer2 = new Region();
			spacer2.setPrefWidth(20);
			controlBar2 = new FXControlBar(
			dictionary2, dictionary1,
					wordADay,
																	google
																	);
		}
		return controlBar2;
	}
	
    /* Returns the logo of this tab.*/
    @Override public ImageView getLogo() {
    	return findLogo(ImageAnchor.class, "chrome.jpg");
    }
}
