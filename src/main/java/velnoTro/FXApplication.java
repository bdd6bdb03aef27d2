package velnoTro;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javafx.application.Platform;
import javafx.embed.swing.SwingNode;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import torvaTor.LegacyApplication;
import torvaTor.LegacyApplicationStartException;

/**
 * An application shown in the frame's centre. Activations call start() until one succeeds, and
 * restart() after that; stop() runs when another application is chosen in its place.
 */
public abstract class FXApplication extends BorderPane implements FXApplicationInterface {

	private boolean started = false;
	private boolean shown = false;
	private HBox controlBar;
	private HBox menuBar;

	@Override
	public abstract String getNavigationBarItem();

	public abstract void start();

	public abstract void stop();

	public abstract void restart();

	/**
	 * Put in the centre on each activation; null leaves the centre as the application set it.
	 */
	public Node getView() {
		return null;
	}

	@Override
	public HBox getControlBar() {
		if (controlBar == null)
			controlBar = new HBox();
		return controlBar;
	}

	@Override
	public Node getMenuBar() {
		if (menuBar == null)
			menuBar = new HBox();
		return menuBar;
	}

	@Override
	public Node getStatusBar() {
		return null;
	}

	public ImageView getLogo() {
		return null;
	}

	public String getName() {
		return getNavigationBarItem();
	}

	@Override
	public void startApplication() {
		Node view = getView();
		if (view != null)
			setCenter(view);
		if (started)
			restart();
		else {
			start();
			started = true;
		}
		shown = true;
	}

	/**
	 * Stops the application only when it is the one shown, so only the screen left is stopped.
	 */
	@Override
	public void stopApplication() {
		if (shown)
			stop();
		shown = false;
	}

	/**
	 * Loads the image relative to the class, fitted as the frame's default logo is.
	 */
	public ImageView findLogo(Class<?> c, String name) {
		ImageView logo = new ImageView(new Image(c.getResourceAsStream(name)));
		FXFrame.initializeLogo(logo);
		return logo;
	}

	/**
	 * Call on the Swing thread. Builds one panel from the application, menu bar on top, view in the
	 * centre with the choice column east, and below the view the control bar above the choice row,
	 * in a scroll pane; then starts the application.
	 */
	public void wrapLegacyApplication(SwingNode node, LegacyApplication application) {
		// Asks only for what its rows need, so the scroll pane stretches it to the window or scrolls it.
		JPanel panel = new JPanel(new BorderLayout()) {
			@Override
			public Dimension getPreferredSize() {
				return getMinimumSize();
			}
		};
		JPanel main = new JPanel(new BorderLayout());
		JPanel bottom = new JPanel(new BorderLayout());
		JComponent choiceColumn = application.getChoiceColumn();
		JComponent view = application.getView();
		JComponent controls = application.getControlBar();
		JComponent choiceRow = application.getChoiceRow();
		JMenuBar menus = application.getMenuBar();
		if (view != null)
			main.add(view, BorderLayout.CENTER);
		if (choiceColumn != null)
			main.add(choiceColumn, BorderLayout.EAST);
		if (controls != null)
			bottom.add(controls, BorderLayout.NORTH);
		if (choiceRow != null)
			bottom.add(choiceRow, BorderLayout.SOUTH);
		main.add(bottom, BorderLayout.SOUTH);
		if (menus != null)
			panel.add(menus, BorderLayout.NORTH);
		panel.add(main, BorderLayout.CENTER);
		// A press gives the node the keyboard, and so the Swing focus to the component pressed.
		Platform.runLater(() -> node.setOnMousePressed(e -> node.requestFocus()));
		JScrollPane scroller = new JScrollPane(panel);
		// A notch of the wheel moves about a line, as Swing's own scrolled lists do, not 1 pixel.
		scroller.getVerticalScrollBar().setUnitIncrement(16);
		scroller.getHorizontalScrollBar().setUnitIncrement(16);
		node.setContent(scroller);
		try {
			application.start();
		} catch (LegacyApplicationStartException e) {
			e.printStackTrace();
			node.setContent(new JLabel("The application could not be started: " + e.getMessage(), JLabel.CENTER));
		}
	}
}
