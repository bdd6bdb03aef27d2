/*
 * Shows a warning icon above an HTML message held in a read-only editor pane, which wraps long
 * text to the panel's width. The label, the pane and the panel are all made non-opaque so the
 * parent's background shows through. main puts a long message in a 200-pixel-wide frame to show
 * the wrapping.
 */
package com.brataro.gui.swing.utilities;

import com.brataro.gui.swing.WConstants;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A warning panel, which uses a word-wrapping text editor to display the
 * message cleanly on a panel.
 * 
 */
public class WarningPanel extends JPanel {
	private static final long serialVersionUID = 2401477724572467914L;
	JEditorPane message = new JEditorPane();
	Icon icon = WConstants.getIcon("warning.gif");
	JLabel label = new JLabel(icon);

	public WarningPanel(String text) {
		setLayout(new BorderLayout());
		// The content type must be set before setText so that the text is read as HTML rather than
		// plain text.
		message.setContentType("text/html");
		message.setEditable(false);
		message.setText(text);
		label.setOpaque(false);
		message.setOpaque(false);
		setOpaque(false);
		add(label, BorderLayout.NORTH);
		add(message, BorderLayout.CENTER);
	}
	
	public static void main (String[] ignore) {
		String text = "This is a big long long long long long long long long long label";
		WarningPanel panel = new WarningPanel (text);
		JFrame frame = new JFrame();
		frame.getContentPane().add(panel);
		frame.setSize(200,400);
		frame.setVisible(true);
	}
}
