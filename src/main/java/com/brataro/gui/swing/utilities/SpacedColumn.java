package com.brataro.gui.swing.utilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A JPanel that aims to be separated by an amount of white space.
 * 
 */
public class SpacedColumn extends SpecialJPanel {
	private static final long serialVersionUID = 1L;

	/** Number of pixels to leave between panels. */
	private final int space = 5;

	/** Number of internal spaces between panel elements. */
	private int spacers;

	/**
	 * Main constructor.
	 */
	public SpacedColumn() {
		super();
		setBackground(Color.WHITE);
		setLayout(new MyLayoutManager());
	}

	/**
	 * @see java.awt.Component#getPreferredSize()
	 */
	public Dimension getPreferredSize() {

		// Width is the widest preferred width. Height is the sum of preferred heights plus 5
		// pixels between each adjacent pair, e.g. 30 and 40 give 75. Only JComponents add size,
		// but every component counts toward the gaps.
		Component components[] = getComponents();
		int w = 0;
		int maxW = 0;
		int h = 0;

		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof JComponent) {
				Dimension d = ((JComponent) components[i]).getPreferredSize();
				w += d.width;
				h += d.height;
				maxW = (int) Math.max(maxW, d.width);
			}
		}
		// An empty column has 0 gaps, not -1.
		spacers = (int) Math.max(0, components.length - 1);
		h += space * spacers;
		return new Dimension(maxW, h);
	}

	class MyLayoutManager implements LayoutManager {

		@Override
		public void removeLayoutComponent(Component component) {
			// No need to remove.
		}

		@Override
		public void addLayoutComponent(String string, Component comp) {
			// No need to add.
		}

		@Override
		public Dimension minimumLayoutSize(Container container) {
			return null;
		}

		@Override
		public Dimension preferredLayoutSize(Container container) {
			return null;
		}

		@Override
		public void layoutContainer(Container container) {

			// Insets, size and children are taken from the enclosing SpacedColumn, not from the
			// container argument.
			Insets insets = getInsets();
			int width = (int) (getWidth() - insets.left - insets.right);
			int height = (int) (getHeight() - insets.top - insets.bottom);

			Component components[] = getComponents();
			spacers = (int) Math.max(0, components.length - 1);

			// SpecialJPanel children are the fixed panels; every other component is flexible.
			int fixedHeight = 0; // The height of non-flexible panels only.
			int flexibleHeight = 0; // The height of flexible items.
			for (int i = 0; i < components.length; i++) {
				if (components[i] instanceof SpecialJPanel) {
					fixedHeight += components[i].getPreferredSize().height;
				} else {
					flexibleHeight += components[i].getPreferredSize().height;
				}
			}

			int y = insets.top;
			int x = insets.left;
			int totalSpacers = spacers * space;
			int prefHeight = fixedHeight + totalSpacers;
			System.err.println(spacers + ", " + space + ", " + prefHeight);

			/**
			 * If there are flexible items and the panels fit at their preferred
			 * size, the panels keep that size and the flexible items share the
			 * remaining height.
			 */
			if (flexibleHeight != 0 && prefHeight <= height) {

				// Example: height 400, panels preferring 100 in total, one gap of 5, one label
				// preferring 400. The label gets 400 * (400 - 100 - 5) / 400 = 295. Integer
				// division can leave a few pixels unused at the bottom.
				for (int i = 0; i < components.length; i++) {
					if (components[i] instanceof SpecialJPanel) {
						int h = ((JComponent) components[i]).getPreferredSize().height;
						int avail = h;
						components[i].setBounds(x, y, width, avail);
						y += avail + space;
					} else {
						int h = ((JComponent) components[i]).getPreferredSize().height;
						int avail = h * (height - fixedHeight - totalSpacers) / flexibleHeight;
						components[i].setBounds(x, y, width, avail);
						y += avail + space;
					}
				}
				return;
			}// Otherwise the panels are scaled to fill the available height

			// SpecialJPanel children are scaled by their share of the panels' preferred height, and
			// flexible items get zero height. Example: height 300, two panels of 200 and one gap give 200 * 295
			// / 400 = 147 each. With no flexible items, this branch also stretches panels that
			// would fit.
			for (int i = 0; i < components.length; i++) {
				if (components[i] instanceof SpecialJPanel) {
					int h = (int) ((JComponent) components[i]).getPreferredSize().height;
					int avail = (int) ((h * (height - totalSpacers)) / fixedHeight);
					components[i].setBounds(x, y, width, avail);
					y += avail + space;

				} else {
					components[i].setBounds(x, y, width, 0);
					y += space;
				}
			}

		}

	}

	public static void main(String[] ignore) {
		SpacedColumn v = new SpacedColumn();
		TitledJPanel titledPanel = new TitledJPanel("Hello world", "LRTB");
		ParallelJPanel panel = new ParallelJPanel();
		panel.addLeft(new JLabel("Hello world, how are you?"));
		panel.addCenter(null);
		panel.addRight(null);
		panel.addLeft(null);
		panel.addCenter(null);
		panel.addRight(new JLabel("Look over here"));

		panel.addLeft(new JLabel("Hello"));
		panel.addCenter(new JLabel("my"));
		panel.addRight(new JLabel("friend"));
		panel.addLeft(null);
		panel.addCenter(new JLabel("Look over here"));
		titledPanel.setMainPanel(panel);
		HorizontalGridPanel h = new HorizontalGridPanel();
		h.add(titledPanel);
		v.add(h);
		titledPanel = new TitledJPanel("Hi", "LRTB");
		panel = new ParallelJPanel();
		panel.addLeft("Hello");
		panel.addRight("World");
		titledPanel.setMainPanel(panel);
		v.add(titledPanel);
		JLabel label = new JLabel("Bottom", SwingConstants.CENTER);
		label.setBackground(Color.YELLOW);
		label.setOpaque(true);
		label.setPreferredSize(new Dimension(100, 400));
		v.add(label);

		JFrame frame = new JFrame();

		frame.getContentPane().add(v);
		frame.setSize(800, 400);
		frame.setVisible(true);
	}

}
