package velnoTro;

import javafx.scene.Node;

/**
 * What the navigator needs from an application: its label, start and stop, and the bars placed
 * around it. The menu bar and control bar are never null; the status bar may be.
 */
public interface FXApplicationInterface {

	public String getNavigationBarItem();

	public void startApplication();

	public void stopApplication();

	public Node getMenuBar();

	public Node getControlBar();

	public Node getStatusBar();
}
