package com.brataro.gui.swing.utilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A ParallelJPanel arranges left components, center components, and right
 * components on a 3 column display, row by row: the nth add to a column goes
 * into its nth row. A String is shown as a label and null leaves the cell
 * empty. Every row is as tall as the tallest component, every column as wide
 * as its widest one, and the right column takes the rest of the width.
 *
 */
public class ParallelJPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	protected ArrayList<Component> leftList = new ArrayList<Component>();
	protected ArrayList<Component> centerList = new ArrayList<Component>();
	protected ArrayList<Component> rightList = new ArrayList<Component>();
	protected int hSpacer = 5;
	protected int vSpacer = 5;
	/** Room left of the left column. */
	private int leftOffset = 10;

	public ParallelJPanel() {
		setLayout(new MyLayoutManager());
	}

	public void addLeft(Object o) {
		leftList.add(addCell(o));
	}

	public void addCenter(Object o) {
		centerList.add(addCell(o));
	}

	public void addRight(Object o) {
		rightList.add(addCell(o));
	}

	private Component addCell(Object o) {
		if (o == null)
			return null;
		Component component = (o instanceof Component) ? (Component) o : new JLabel(o.toString());
		add(component);
		return component;
	}

	public int getLWidth() {
		return getMaxWidth(leftList);
	}

	public int getCWidth() {
		return getMaxWidth(centerList);
	}

	public int getRWidth() {
		return getMaxWidth(rightList);
	}

	private int getMaxWidth(ArrayList<Component> list) {
		int width = 0;
		for (Component component : list) {
			if (component != null)
				width = Math.max(width, component.getPreferredSize().width);
		}
		return width;
	}

	/**
	 * The tallest preferred height in any column.
	 */
	public int getMaxHeight() {
		int height = 0;
		for (Component component : getComponents()) {
			height = Math.max(height, component.getPreferredSize().height);
		}
		return height;
	}

	private int getCenterOffset() {
		return leftOffset + getLWidth() + hSpacer;
	}

	private int getRightOffset() {
		int cWidth = getCWidth();
		return getCenterOffset() + cWidth + (cWidth > 0 ? hSpacer : 0);
	}

	class MyLayoutManager implements LayoutManager {
		public void removeLayoutComponent(Component component) {
		}

		public void addLayoutComponent(String name, Component component) {
		}

		public Dimension minimumLayoutSize(Container container) {
			return preferredLayoutSize(container);
		}

		public Dimension preferredLayoutSize(Container container) {
			int rows = Math.max(leftList.size(), Math.max(centerList.size(), rightList.size()));
			return new Dimension(getRightOffset() + getRWidth() + hSpacer, vSpacer + rows * (getMaxHeight() + vSpacer));
		}

		public void layoutContainer(Container container) {
			int rowHeight = getMaxHeight();
			int rightOffset = getRightOffset();
			place(leftList, leftOffset, getLWidth(), rowHeight);
			place(centerList, getCenterOffset(), getCWidth(), rowHeight);
			place(rightList, rightOffset, getWidth() - rightOffset - hSpacer, rowHeight);
		}

		private void place(ArrayList<Component> list, int x, int width, int rowHeight) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) != null)
					list.get(i).setBounds(x, vSpacer + i * (rowHeight + vSpacer), width, rowHeight);
			}
		}
	}
}
