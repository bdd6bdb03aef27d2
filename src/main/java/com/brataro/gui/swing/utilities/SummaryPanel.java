package com.brataro.gui.swing.utilities;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Modifies the "add" methods to "summarize" the object passed, giving the user
 * a summary, but without any editing ability.
 * 
 */
public class SummaryPanel extends ParallelJPanel {
	private static final long serialVersionUID = 2354073247398541299L;

	public void addLeft(Object o) {
		super.addLeft(summarize(o));
	}

	public void addCenter(Object o) {
		super.addCenter(summarize(o));
	}

	public void addRight(Object o) {
		super.addRight(summarize(o));
	}

	/**
	 * A check box becomes a disabled copy in the same state, a text field becomes its text, a
	 * combo box its selected item, and anything else its toString.
	 */
	private Object summarize(Object o) {
		// null stays null, so the cell is left empty as in ParallelJPanel.
		Object result = o == null ? null : o.toString();
		if (o instanceof JCheckBox) {
			JCheckBox box = new JCheckBox();
			box.setSelected(((JCheckBox) o).isSelected());
			box.setEnabled(false);
			result = box;
		} else if (o instanceof JTextField) {
			result = ((JTextField) o).getText();
		} else if (o instanceof JComboBox) {
			result = ((JComboBox) o).getSelectedItem();
		}
		return result;
	}
}
