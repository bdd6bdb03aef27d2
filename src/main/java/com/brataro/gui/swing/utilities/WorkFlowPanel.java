/*
 * Puts buttons, nested panels and separators into one left-aligned FlowLayout panel, which becomes
 * the main panel of an untitled panel. Items appear in the order they were added and wrap onto new
 * rows when the width runs out.
 */
package com.brataro.gui.swing.utilities;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A WorkFlowPanel that lays out buttons and panels in a left-aligned row,
 * optionally divided by small separators.
 * 
 */
public class WorkFlowPanel extends UntitledJPanel {
	private static final long serialVersionUID = 1L;
	JPanel buttonPanel = new JPanel();

	public WorkFlowPanel() {
		super("BTLR");
		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		setMainPanel(buttonPanel);
	}
	
	 public void addButton(JButton button, String key) {
	        addButton(button);
	    }
	 
	public void addButton(JButton button) {
		buttonPanel.add(button);
	}
	
	public void addPanel(JPanel panel) {
		buttonPanel.add(panel);
	}
	
	public void addSeparator() {
		buttonPanel.add(new Separator());
	}
	
	private class Separator extends JComponent {
		
		public Separator() {
			setOpaque(false);
		}
		
		/**
		 * The width of 5 makes the gap, and a height of 0 leaves the row height to the other
		 * items.
		 */
		Dimension dimension = new Dimension(5,0);
		@Override
		public Dimension getPreferredSize() {
			return dimension;
		}
		
	}
}
