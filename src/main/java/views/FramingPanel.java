/*
 * Lays out the children through FramingLayout, which gives every child the same rectangle: percent
 * of the inner width and height, centred. The preferred size is the largest child preferred size
 * scaled up by 100 / percent, so a child given percent of it gets back its own preference. The
 * minimum size is only the insets, so the panel may shrink to nothing.
 */
package views;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Frames its child: the child takes the given percent of the panel's width and height, centred.
 */
public class FramingPanel extends JPanel {

	/**
	 * Must be above zero, since preferredLayoutSize divides by it. The default is 90.
	 */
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

		/**
		 * The child's sizes scaled up by 100 / percent; a child that reports none (bayes NetView)
		 * counts as empty.
		 */
		public Dimension preferredLayoutSize(Container container) {
			Insets insets = container.getInsets();
			Dimension size = new Dimension(insets.left + insets.right, insets.top + insets.bottom);
			for (Component component : container.getComponents()) {
				Dimension d = component.getPreferredSize();
				if (d != null) {
					// Example: a child preferring 180x90 at 90 percent asks for 200x100, plus the
					// insets.
					size.width = Math.max(size.width, insets.left + insets.right + d.width * 100 / percent);
					size.height = Math.max(size.height, insets.top + insets.bottom + d.height * 100 / percent);
				}
			}
			return size;
		}

		public Dimension minimumLayoutSize(Container container) {
			Insets insets = container.getInsets();
			return new Dimension(insets.left + insets.right, insets.top + insets.bottom);
		}

		public void layoutContainer(Container container) {
			synchronized (container.getTreeLock()) {
				// Takes the inner area, which is the panel less its insets; the container here is
				// this panel itself.
				Rectangle r = SwingUtilities.calculateInnerArea(FramingPanel.this, null);
				int width = r.width * percent / 100;
				int height = r.height * percent / 100;
				for (Component component : container.getComponents()) {
					// Example: an inner area of 200x100 at (0,0) at 90 percent gives a child
					// 180x90 at (10,5). Every child gets these same bounds, so several children
					// lie on top of one another.
					component.setBounds(r.x + (r.width - width) / 2, r.y + (r.height - height) / 2, width, height);
				}
			}
		}
	}

}
