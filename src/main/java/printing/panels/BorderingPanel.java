package printing.panels;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Fills itself with its child, less a margin on every side.
 */
public class BorderingPanel extends JPanel {

	public BorderingPanel() {
		this(null, 10);
	}

	public BorderingPanel(Component component, int margin) {
		super(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));
		if (component != null) {
			add(component);
		}
	}

}
