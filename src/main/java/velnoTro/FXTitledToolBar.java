/*
 * A non-collapsible titled pane whose content is a lazily created FXControlBar. getButtons exposes
 * that bar's children, so callers add buttons directly into it.
 */
package velnoTro;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TitledPane;

public class FXTitledToolBar extends TitledPane {
    FXControlBar toolBar;
    public FXControlBar getToolBar() {
        if (toolBar == null)
            toolBar = new FXControlBar();
        return toolBar;
    }
    public ObservableList<Node> getButtons() { return getToolBar().getChildren(); }

    public FXTitledToolBar(String title) {
        setText(title);
        setContent(getToolBar());
        setCollapsible(false);
        setId("titled-tool-bar");
    }
}
