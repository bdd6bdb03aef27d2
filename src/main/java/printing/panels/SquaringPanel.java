/*
 * Only layoutContainer is replaced, so sizing still comes from GridLayout while placement gives
 * every child the same largest centred square inside the insets.
 */
package printing.panels;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Keeps its child square, as large as fits, and centred.
 */
public class SquaringPanel extends JPanel {

	public SquaringPanel() {
		setLayout(new SquaringLayout());
	}

	public SquaringPanel(Component component) {
		this();
		add(component);
	}

	public class SquaringLayout extends GridLayout {

		public void layoutContainer(Container container) {
			synchronized (container.getTreeLock()) {
				// The area inside the border is used, so for a 300 by 200 inner area the side is
				// 200 and children sit 50 pixels in from the left, flush top and bottom.
				Rectangle r = SwingUtilities.calculateInnerArea(SquaringPanel.this, null);
				int side = Math.min(r.width, r.height);
				for (Component component : container.getComponents()) {
					component.setBounds(r.x + (r.width - side) / 2, r.y + (r.height - side) / 2, side, side);
				}
			}
		}
	}

}
