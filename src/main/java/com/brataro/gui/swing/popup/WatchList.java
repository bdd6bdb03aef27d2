/*
 * Holds the items a wizard step needs filled in, such as strings, Swing input components and
 * Constraint objects, and checks them on demand. Once a PopupWizard is set, add and setPopupWizard
 * pass each item to attach. attach paints a component in the required color, registers the
 * wizard's listeners and records Constraints in a separate list; remove undoes this through
 * detach. isReady tests every item with ok and repaints the failing components, while
 * satisfiesConstraints runs each recorded Constraint and paints the components it names.
 */
package com.brataro.gui.swing.popup;

import com.brataro.gui.swing.WConstants;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

public class WatchList extends ArrayList {

	private static final long serialVersionUID = 1526176244467036340L;
	/**
	 * Null until setPopupWizard; while null, add and remove skip attaching and detaching.
	 */
	PopupWizard wizard;
	/**
	 * Filled only through attach, so a Constraint added before a wizard is set goes unchecked
	 * until setPopupWizard attaches it.
	 */
	ArrayList constraints = new ArrayList();

	public void attach(Object o, PopupWizard wizard) {
		if (o instanceof JComponent) {
			((JComponent) o).setBackground(WConstants.requiredColor);
			((JComponent) o).addFocusListener(wizard.getFocusListener());
		}

		// Handle Java Swing
		if (o instanceof JTextField) {
			JTextField jTextField = (JTextField) o;
			jTextField.addKeyListener(wizard.getKeyListener());
			jTextField.getDocument().addDocumentListener(wizard.getDocumentListener());
		}

		if (o instanceof JTextArea) {
			JTextArea jTextArea = (JTextArea) o;
			jTextArea.addKeyListener(wizard.getKeyListener());
		}

		if (o instanceof JList) {
			((JList) o).getModel().addListDataListener(wizard.getListDataListener());
		}

		// Every attached table shares one renderer instance.
		if (o instanceof JTable) {
			((JTable) o).setDefaultRenderer(Object.class, getTableRenderer());
		}

		// Include constraints
		if (o instanceof Constraint) {
			constraints.add(o);
		}

	}

	public void detach(Object o, PopupWizard wizard) {
		if (o instanceof JComponent) {
			((JComponent) o).setBackground(Color.WHITE);
			((JComponent) o).removeFocusListener(wizard.getFocusListener());
		}

		// Handle Java Swing
		if (o instanceof JTextField) {
			JTextField jTextField = (JTextField) o;
			jTextField.removeKeyListener(wizard.getKeyListener());
			jTextField.getDocument().removeDocumentListener(wizard.getDocumentListener());
		}

		if (o instanceof JTextArea) {
			JTextArea jTextArea = (JTextArea) o;
			jTextArea.removeKeyListener(wizard.getKeyListener());
		}

		if (o instanceof JList) {
			((JList) o).getModel().removeListDataListener(wizard.getListDataListener());
		}

		if (o instanceof JTable) {
			((JTable) o).setDefaultRenderer(Object.class, getTableRenderer());
		}

		// Exclude constraints
		if (o instanceof Constraint) {
			constraints.remove(o);
		}

	}

	LocalTableRenderer tableRenderer;

	private LocalTableRenderer getTableRenderer() {
		if (tableRenderer == null) {
			tableRenderer = new LocalTableRenderer();
		}
		return tableRenderer;
	}

	class LocalTableRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		// This method is called each time a cell in a column
		// using this renderer needs to be rendered.
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int rowIndex, int vColIndex) {
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, vColIndex);

			// Selected cells take the menu-selection color and all others white, replacing
			// whatever background the default renderer chose.
			if (isSelected) {
				c.setBackground(WConstants.wMenuItemSelectedColor);
			}
			else {
				c.setBackground(Color.WHITE);
			}

			return c;
		}
	}

	public boolean isReady() {
		boolean result = true;
		Iterator i = iterator();

		// Clear backgrounds
		while (i.hasNext()) {
			Object o = i.next();
			if (o instanceof JComponent) {
				((JComponent) o).setBackground(Color.WHITE);
			}
		}

		// The first pass reset every component to white, so a field filled since the last check
		// loses its required color; this pass repaints only those still failing.
		i = iterator();

		while (i.hasNext()) {
			Object o = i.next();
			if (!ok(o)) {
				// Mark the missing field
				if (o instanceof JComponent) {
					((JComponent) o).setBackground(WConstants.requiredColor);
				}

				// The loop keeps going after a failure so every missing field is marked, not just
				// the first.
				result = false;
			}
		}

		return result;
	}

	public boolean satisfiesConstraints() {
		boolean result = true;

		Iterator i = constraints.iterator();

		while (i.hasNext()) {
			Constraint constraint = (Constraint) i.next();
			if (!constraint.checkConstraint()) {
				result = false;

				// Use JComponents from the constraint
				setColors(constraint.getJComponents(), WConstants.requiredColor);
			}
		}

		return result;
	}

	// Sets the background of each component in the list.
	private void setColors(List list, Color color) {
		// A constraint may return null; every element of a non-null list must be a JComponent or
		// the cast throws ClassCastException.
		if (list == null) {
			return;
		}
		Iterator i = list.iterator();
		while (i.hasNext()) {
			JComponent component = (JComponent) i.next();
			component.setBackground(color);
		}
	}

	/**
	 * Example results: "  " fails once trimmed, a combo box passes at selected index 0 or more, a
	 * table needs a selected row, and a list needs only a non-empty model, selected or not.
	 */
	private boolean ok(Object o) {
		if (o instanceof String) {
			return !((String) o).trim().equals("");
		}

		// If JComponent is not visible, it does not count.
		if (o instanceof JComponent && !((JComponent) o).isVisible()) {
			// Visibility is tested before the type checks, so a hidden text field passes even when
			// empty.
			return true;
		}

		if (o instanceof JTextField) {
			return !((JTextField) o).getText().trim().equals("");
		}

		if (o instanceof JTextArea) {
			return !((JTextArea) o).getText().trim().equals("");
		}

		if (o instanceof JTextField) {
			return !((JTextField) o).getText().trim().equals("");
		}

		if (o instanceof JComboBox) {
			if ((((JComboBox) o).getSelectedIndex() >= 0)) {
				return true;
			}
			else {
				return false;
			}
		}

		if (o instanceof JTable) {
			if (((JTable) o).getSelectedRowCount() > 0) {
				return true;
			}
			else {
				return false;
			}
		}

		if (o instanceof JList) {
			if (((JList) o).getModel().getSize() > 0) {
				return true;
			}
			else {
				return false;
			}
		}

		// Constraints are not worried about
		if (o instanceof Constraint) {
			// Constraints pass here because satisfiesConstraints checks them on its own.
			return true;
		}

		// Unknown types pass with a warning; a null item matches no test, so o.getClass() throws
		// NullPointerException.
		System.err.println("Unrecognized type observed in WatchList: " + o.getClass());
		return true;
	}

	public void setPopupWizard(PopupWizard popupWizard) {
		this.wizard = popupWizard;

		// Attaches items that were added while no wizard was set, including recording their
		// Constraints.
		for (int i = 0; i < size(); i++) {
			attach(get(i), wizard);
		}
	}

	/**
	 * Override add() to insert listeners.
	 */
	public boolean add(Object o) {
		// Only this add overload attaches; ArrayList's other add and addAll methods do not route
		// through it.
		if (wizard != null) {
			attach(o, wizard);
		}

		return super.add(o);
	}

	/**
	 * Override remove() to remove listeners.
	 */
	public boolean remove(Object o) {
		// Detach runs before the element is removed and even when o is not in the list.
		if (wizard != null) {
			detach(o, wizard);
		}

		boolean result = super.remove(o);

		if (wizard != null) {
			wizard.resetCurrentControlPanelControlBar();
		}

		return result;
	}

}
