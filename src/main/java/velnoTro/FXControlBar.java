/*
 * A horizontal bar, styled through the "tool-bar" id, that holds the given nodes in order.
 */
package velnoTro;

import javafx.scene.Node;
import javafx.scene.layout.HBox;

public class FXControlBar extends HBox {
	public FXControlBar(Node... nodes) {
		super();
		setId("tool-bar");
		for (Node node : nodes) {
			getChildren().add(node);
		}
	}
}
