/*
 * Shows rows times columns month panels below a rocker. They are built while a calendar that
 * starts at Utility.getToday is stepped forward one month per panel. The left and right rocker
 * listeners call addMonth with -1 or +1 on mouse release; this shifts every month panel and
 * recolors them for the selected date and today. setSelected stores the new date, recolors the
 * panels and fires a "selected" property change. The custom layout puts the rocker across the top
 * at its preferred height and gives the rest to the grid.
 */
package views;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Calendar made of a grid of months with a rocker to move between months.
 * 
 *  setSelected([GregorianCalendar]) will indicate which panel is selected.
 */

public class DateSelector extends JPanel {
	JPanel gridPanel = new JPanel();
	private GregorianCalendar selected = Utility.getToday();
	int rows; // Months
	int columns;

	RockerPanel rocker;

	public DateSelector(int x, int y, GregorianCalendar g) {
		this(x,y);
		setSelected(g);
	}

	/**
	 * Creates an x by y grid of months
	 */
	public DateSelector(int x, int y) {
		this.setLayout(new DateSelectorLayout());
		rows = x;
		columns = y;
		// GridLayout fills row by row, so panels run left to right, then down.
		this.gridPanel.setLayout(new GridLayout(rows, columns));

		rocker = new RockerPanel(" Hello World ");
		this.add(rocker);
		rocker.addLeftListener(new LeftAdapter(this));
		rocker.addRightListener(new RightAdapter(this));

		// g moves one month forward after each panel is built, so each panel is constructed while
		// g holds the next month along.
		GregorianCalendar g = Utility.getToday();
		for (int i = 0; i < rows * columns; i++) {
			MonthCalendar m = new MonthCalendar(g, new SelectionAdapter(this));
			gridPanel.add(m);
			g.add(Calendar.MONTH, +1);
		}

		this.add(gridPanel);
	}

	public void setSelectedDate(GregorianCalendar g){
		setSelected(g);
	}
	
	public GregorianCalendar getSelectedDate(){
		return getSelected();
	}
	
	/**
	 * Select the specified date and recolor the panels
	 * 
	 * @param g
	 *            date
	 */
	public void setSelected(GregorianCalendar g) {
		GregorianCalendar old = selected;
		selected = g;
		setPanelColors(g);

		// Property listeners receive the old and new dates; Component.firePropertyChange sends
		// nothing when both are equal and non-null.
		firePropertyChange("selected", old, selected);
	}

	/**
	 * @return GregorianCalendar that represents the selected date
	 */
	public GregorianCalendar getSelected() {
		return selected;
	}

	/**
	 * Add x months to the calendar
	 */
	public void addMonth(int x) {
		// Every grid child is cast to MonthCalendar, so gridPanel must hold nothing else.
		Component[] months = gridPanel.getComponents();

		for (int i = 0; i < months.length; i++) {
			MonthCalendar month = (MonthCalendar) months[i];
			month.addMonth(x);
		}

		// Recoloring is needed because the panels now show other months.
		setPanelColors(selected);
	}

	/**
	 * Sets the colors of every MonthCalendar panel for the selected date and today
	 */
	public void setPanelColors(GregorianCalendar selected) {
		Component[] months = gridPanel.getComponents();
		GregorianCalendar now = Utility.getToday();

		for (int i = 0; i < months.length; i++) {
			MonthCalendar month = (MonthCalendar) months[i];
			month.setPanelColors(selected, now);
		}
	}

	public class LeftAdapter extends MouseAdapter {
		DateSelector view;

		public LeftAdapter(DateSelector v) {
			view = v;
		}

		public void mouseReleased(MouseEvent e) {
			view.addMonth(-1);
		}
	}

	public class RightAdapter extends MouseAdapter {
		DateSelector view;

		public RightAdapter(DateSelector v) {
			view = v;
		}

		public void mouseReleased(MouseEvent e) {
			view.addMonth(+1);
		}
	}

	public class DateSelectorLayout extends GridLayout {

		/**
		 * Only layoutContainer is replaced, so GridLayout's cells are not used; the two children
		 * are placed by hand under the tree lock.
		 */
		public void layoutContainer(Container container) {
			synchronized (container.getTreeLock()) {
				Dimension d = container.getSize();
				int width = d.width;
				int height = d.height;
				Dimension rd = rocker.getPreferredSize();
				rocker.setBounds(0, 0, width, rd.height);
				gridPanel.setBounds(0, rd.height, width, height - rd.height);
			}
		}
	}

	public static void main(String argv[]) {
		DateSelector view = new DateSelector(2, 2);

		JFrame frame = new JFrame();
		frame.getContentPane().setLayout(new BorderLayout());
		frame.setSize(500, 400);
		frame.addWindowListener(new ApplicationClosingWindowListener());
		frame.getContentPane().add(view, "Center");
		frame.show();
		view.invalidate();
	} // main

}
