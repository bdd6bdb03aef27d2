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

public class FXBrowser extends FXApplication {
	private WebView browser = new WebView();
	protected WebEngine webEngine = browser.getEngine();
	protected FXControlBar controlBar;
	protected FXControlBar controlBar1;
	protected FXControlBar controlBar2;
	private Button home = new Button("Home page");
	private Button links = new Button("Links");
	/**
	 * Loaded by the constructor and by the Links button.
	 */
	private String linksAddress = "file:///C:/Owner/Config/primary.html";
	private Button email = new Button("Email");
	private Button wbur = new Button("WBUR");
	protected Button google =  new Button("Google");
	private Button test = new Button("Test");
	protected Button slides = new Button("General slides");
	private Button gmail = new Button("GMail");
	private Button backButton = new Button("Previous");
	private Button forwardButton = new Button("Next");
	private Button reloadButton = new Button("Reload");
	/**
	 * Created in the constructor and made the default button, so Enter fires it; start fires it
	 * too.
	 */
	private Button goButton;
	/**
	 * Only the width is used: the address column gets a minimum and preferred width of 675 - 200 =
	 * 475.
	 */
	protected static final int	PANEL_WIDTH_INT	= 675;
	protected static final int	PANEL_HEIGHT_INT= 400;
	
	/**
	 * When the URL changes, let's look it over
	 * @param locationField
	 */
	public void urlChangedCheck(final TextField locationField) {
		String url = locationField.getText();
		if (url.endsWith(".pptx")) {
			urlChanged(locationField);
		}
	}
	
	/**
	 * When the URL changes, let's look it over
	 * @param locationField
	 */
	public void urlChanged(final TextField locationField) {
		String url = locationField.getText();
		if (url == null) return;
		Mark.say("Entering", url);
		// pptx addresses open in the desktop application instead of the WebView and must use the
		// file scheme; any other scheme or a malformed URL is only logged.
		if (url.endsWith(".pptx")) {
			try {
				URI uri = new URL(url).toURI();
				if (!"file".equalsIgnoreCase(uri.getScheme())) {
					Mark.err("Bad file name", url);
					return;
				}
				File file = new File(uri);
				Mark.say("Browser command", file.getPath());
				Desktop.getDesktop().open(file);
			} catch (Exception e) {
				Mark.err("Bad file name", url);
			}
		}
		else if (locationField.getText().startsWith("file:")) {
			// Local pdf files go to the desktop application; the test is a plain suffix, so any
			// file URL ending in pdf qualifies. Other file URLs load in the WebView.
			if (locationField.getText().endsWith("pdf")) {
				String f = locationField.getText();
				try {
					Desktop.getDesktop().open(new File(new URL(f).toURI()));
				} catch (Exception ex) {
					Mark.err("Could not create file for", f);
				}
			}
			else load(locationField.getText());
		}
		else if (locationField.getText().startsWith("https://")) {
			load(locationField.getText());
		} else {
			load(locationField.getText().startsWith("http://")
					? locationField.getText()
					: "http://" + locationField.getText());
		}
	}
	
	/**
	 * Last location passed to fill; substitute acts only when this equals a stored site, ignoring
	 * case.
	 */
	String newValue = null;
	/**
	 * Login entries checked by fill and substitute; the constructor adds the only one.
	 */
	List<Quint> magic = new ArrayList<Quint>();
	
	/**
	 * Site address plus login form field names and values
	 */
	class Quint {
		String site;
		String userFieldName;
		String userValue;
		String passwordFieldName;
		String passwordValue;
		
		public Quint(String site,
			  String userFieldName,
			  String userValue,
			  String passwordFieldName,
			  String passwordValue) {
			this.site = site;
			this.userFieldName = userFieldName;
			this.userValue = userValue;
			this.passwordFieldName = passwordFieldName;
			this.passwordValue = passwordValue;
		}
	}
			
	/**
	 * @param newValue
	 */
	private void fill(String newValue) {
		this.newValue = newValue;
		for (Quint q : magic) {
			if (q.site.equalsIgnoreCase(newValue)) {
				test.setStyle("-fx-color:green;");
				break;
			}
			test.setStyle("-fx-color:red;");
		}
	}
	
	/**
	 * Acts on the first entry whose site equals the last recorded location, running two JavaScript
	 * statements in the loaded page that set the first element with each field name to its stored
	 * value.
	 */
	private void substitute () {
		Mark.say("Substitute");
		for (Quint q : magic) {
			Mark.say("Substitute for ", q.site, newValue);
			if (q.site.equalsIgnoreCase(newValue)) {
				Mark.say("Filling", q.site, q.userFieldName, q.userValue, q.passwordFieldName);
				String setUserName = "document.getElementsByName('" + q.userFieldName + "')[0].value='" +
						q.userValue + "';";
				String setPassword = "document.getElementsByName('" + q.passwordFieldName + "')[0].value='" +
						q.passwordValue + "';";
				webEngine.executeScript(setUserName);
				webEngine.executeScript(setPassword);
				break;
			}
		}
	}
	
	public FXBrowser() {
		// Starts loading the links page before the address field exists, so the field's initial
		// text is whatever location the engine reports right after this call.
		load(linksAddress);
		
		final TextField locationField = new TextField(webEngine.getLocation());
		locationField.setMaxHeight(Double.MAX_VALUE);

		goButton = new Button("Go");
		goButton.setDefaultButton(true);

		EventHandler<ActionEvent> goAction = new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				urlChanged(locationField);
			}
		};
		goButton.setOnAction(goAction);

		locationField.textProperty().addListener(new ChangeListener<String>(){
			@Override
			public void changed(
					ObservableValue<? extends String> observable,
					String oldValue, String newValue) {
				urlChangedCheck(locationField);
			}
		});
		
		// The site string must equal the page location exactly, apart from case, so scheme and
		// trailing slash must agree.
		magic.add(new Quint("https://www.americanexpress.com/",
				"UserID",
				"USER_NAME_PLACEHOLDER",
				"Password",
				"PASSWORD_PLACEHOLDER"));
		
		// Runs on every navigation. Any exception from the desktop calls or fill is logged, and
		// the address field is still updated afterwards, which in turn runs the pptx check.
		webEngine.locationProperty().addListener(new ChangeListener<String>(){
			@Override
			public void changed(
					ObservableValue<? extends String> observable,
					String oldValue, String newValue){
				try {
					if (newValue.startsWith("file:") && newValue.endsWith("pdf")) {
						Desktop.getDesktop().open(new File(new URI(newValue)));
					} else if (newValue.startsWith("mailto:")) {
						String address = extractAddress(newValue);
						URI uri = URI.create("mailto:" + address);
						Desktop.getDesktop().mail(uri);
					}
					fill(newValue);
				} catch (Exception e) {
					Mark.err("Blow out trying to handle", newValue);
				}
				locationField.setText(newValue);
			}
		});

		GridPane grid = new GridPane();
		grid.setPadding(new Insets(5));
		grid.setVgap(5);
		grid.setHgap(5);

		Double widthDouble = new Integer(PANEL_WIDTH_INT).doubleValue();
		@SuppressWarnings("unused")
		Double heightDouble = new Integer(PANEL_HEIGHT_INT).doubleValue();
		
		// The address field stretches horizontally, Go sits in a fixed 40-pixel second column, and
		// the WebView spans both columns below, growing both ways.
		GridPane.setConstraints(locationField, 0, 0, 1, 1,
				HPos.CENTER, VPos.CENTER, Priority.ALWAYS, Priority.SOMETIMES);
		GridPane.setConstraints(goButton, 1, 0);
		GridPane.setConstraints(browser, 0, 1, 2, 1, HPos.CENTER, VPos.CENTER, Priority.ALWAYS, Priority.ALWAYS);
		grid.getColumnConstraints().addAll(new ColumnConstraints(widthDouble - 200, widthDouble - 200, Double.MAX_VALUE, Priority.ALWAYS, HPos.CENTER, true),
				new ColumnConstraints(40, 40, 40, Priority.NEVER, HPos.CENTER, true));

		grid.getChildren().addAll(locationField, goButton, browser);
		setCenter(grid);
	}
	
	/**
	 * Extract email address from email string. Encode spaces in name
	 * @param s
	 * @return
	 */
	private String extractAddress(String s) {
		int colonIndex = s.indexOf(':');
		int openIndex = s.indexOf('<');
		int closeIndex = s.indexOf('>');
		if (openIndex >= 0 && closeIndex > openIndex) {
			try {
				String name = s.substring(colonIndex + 1, openIndex).trim();
				name = substituteForSpaces(name);
				String address = s.substring(openIndex+1, closeIndex);
				address = "<" + address + ">";
				address = URLEncoder.encode(address, StandardCharsets.UTF_8.toString());
				address = name + address;
				return address;
			} catch (UnsupportedEncodingException e) {
				Mark.err("URL encoding failed");
				return "nobody@nowhere.nothing";
			}
		} else if (openIndex < 0 && closeIndex < 0) {
			int emailStart = s.indexOf(':');
			s = s.substring(emailStart + 1).trim();
			return s;
		} else {
			Mark.err("Bad email address");
			return "nobody@nowhere.nothing";
		}
	}
	
	/**
	 * Replace any spaces with %20, since the URI command can't handle spaces
	 * @param s
	 * @return
	 */
	private String substituteForSpaces(String s) {
		do {
			int spaceIndex = s.indexOf(" ");
			if (spaceIndex < 1) return s;
			s = s.substring(0, spaceIndex) + "%20" + s.substring(spaceIndex + 1);
		} while (true);
	}

	@Override
	public String getNavigationBarItem() {
		return "Browser";
	}

	@Override
	public void start() {
		// Firing Go runs urlChanged on the address field's current text.
		Mark.say("Firing");
		goButton.fire();
	}
	
	@Override
	public void stop() {
	}
	
	@Override
	public void restart()	{
		
	}

	int		historyIndex = -1;
	@Override
	public HBox getControlBar() {
		// Built on first call and cached; the bar shows controlBar1 inside a VBox, and this call
		// also wires the click handlers for every shortcut and navigation button.
		if (controlBar == null) {
			controlBar = new FXControlBar();
			
			VBox	vBox = new VBox();
			vBox.getChildren().add(getControlBar1());
			controlBar.getChildren().add(vBox);
			home.setOnMouseClicked(new EventHandler<MouseEvent>() {				
				@Override
				public void handle(MouseEvent event) {
					load("http://people.example/home/index.html");
				}
			});
			links.setOnMouseClicked(new EventHandler<MouseEvent>() {	
				@Override
				public void handle(MouseEvent event) {
					load(linksAddress);
				}
			});
			email.setOnMouseClicked(new EventHandler<MouseEvent>() {	
				@Override
				public void handle(MouseEvent event) {
					load("file:///C:/Owner/Config/email.html");
				}
			});
			google.setOnMouseClicked(new EventHandler<MouseEvent>() {	
				@Override
				public void handle(MouseEvent event) {
					load("http://google.com");
				}
			});
			test.setOnMouseClicked(new EventHandler<MouseEvent>() {	
				@Override
				public void handle(MouseEvent event) {
					substitute();
				}
			});
			gmail.setOnMouseClicked(new EventHandler<MouseEvent>() {	
				@Override
				public void handle(MouseEvent event) {
					load("http://gmail.com");
				}
			});
			slides.setOnMouseClicked(new EventHandler<MouseEvent>() {	
				@Override
				public void handle(MouseEvent event) {
					load("file:///C:/Owner/Config/ppt.html");
				}
			});
			backButton.setOnMouseClicked(new EventHandler<MouseEvent>() {	
				@Override
				public void handle(MouseEvent event) {
					final WebHistory history = webEngine.getHistory();
					ObservableList<WebHistory.Entry> entryList = history.getEntries();
					int currentIndex = history.getCurrentIndex();
					// The first history entry has nothing before it.
					if (currentIndex == 0) {
						Mark.say("Index is zero");
						return;
					}
					// Posted with runLater, so the history move happens after this click handler
					// returns.
					Platform.runLater(new Runnable() {
						@Override
						public void run() {
							history.go(-1);
						}
					});
				}
			});
			forwardButton.setOnMouseClicked(new EventHandler<MouseEvent>() {	
				@Override
				public void handle(MouseEvent event) {
					final WebHistory history = webEngine.getHistory();
					ObservableList<WebHistory.Entry> entryList = history.getEntries();
					int currentIndex = history.getCurrentIndex();
					Mark.say(currentIndex, entryList.size());
					// Stops at the last entry; with 3 entries, index 2 exceeds 3 - 2 = 1.
					if (currentIndex > entryList.size() - 2) {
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
			reloadButton.setOnMouseClicked(new EventHandler<MouseEvent>() {	
				@Override
				public void handle(MouseEvent event) {
					webEngine.reload();
				}
			});
			wbur.setOnMouseClicked(new EventHandler<MouseEvent>() {	
				@Override
				public void handle(MouseEvent event) {
					webEngine.load("http://www.wbur.org/news");
				}
			});
		}
		return controlBar;
	}

	/**
	 * Built once: back, forward, a 20-pixel gap, reload, another gap, then links, home, email and
	 * google.
	 */
	public HBox getControlBar1() {
		if (controlBar1 == null) {
			Region spacer1 = new Region();
			spacer1.setPrefWidth(20);
			Region spacer2 = new Region();
			spacer2.setPrefWidth(20);
			controlBar1 =  new FXControlBar(backButton, forwardButton,
					spacer1, reloadButton, spacer2, links, home, email, google);
		}
		return controlBar1;
	}
	
	/**
	 * @param url
	 */
	void load(String url) {
		webEngine.load(url);	
	}
	
	public HBox getControlBar2() {
		if (controlBar2 == null) {
			Region spacer1 = new Region();
			spacer1.setPrefWidth(20);
			Region spacer2 = new Region();
			spacer2.setPrefWidth(20);
			controlBar2 =  new FXControlBar(slides, google);
		}
		return controlBar2;
	}

	@Override
	public ImageView getLogo() {
		return findLogo(ImageAnchor.class, "chrome.jpg");
	}
	
}
