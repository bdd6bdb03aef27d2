package views;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Frames its child: the child takes the given percent of the panel's width and height, centred.
 */
public class FramingPanel extends JPanel {

	private int percent = 90;

	public FramingPanel() {
		setLayout(new FramingLayout());
	}

	public FramingPanel(Component component) {
		this();
		add(component);
	}

	public FramingPanel(Component component, int percent) {
		this(component);
		this.percent = percent;
	}

	public class FramingLayout extends GridLayout {

		public void layoutContainer(Container container) {
			synchronized (container.getTreeLock()) {
				Rectangle r = SwingUtilities.calculateInnerArea(FramingPanel.this, null);
				int width = r.width * percent / 100;
				int height = r.height * percent / 100;
				for (Component component : container.getComponents()) {
					component.setBounds(r.x + (r.width - width) / 2, r.y + (r.height - height) / 2, width, height);
				}
			}
		}
	}

}
