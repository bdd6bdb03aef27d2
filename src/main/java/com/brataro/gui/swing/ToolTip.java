package com.brataro.gui.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JTextPane;
import javax.swing.JToolTip;
import javax.swing.border.BevelBorder;

/**
* A tool tip that shows its text as HTML in an interior text pane.
* Can be switched between show-hide and always-on modes.
*/
public class ToolTip extends JToolTip {

	public static int SHOW_HIDE = 0;
	public static int ALWAYS_ON = 1;
	private int mode = SHOW_HIDE;
	
	JTextPane interiorPane = new JTextPane();
	
	public static final String ADVICE_COLOR_HEX = "#2B9F79";
	
	/**
	 * When false, tips in show-hide mode ignore new tip text.
	 */
	private static boolean showToolTips = false;
	public static void setShowToolTips(boolean b) {showToolTips = b;}

	public ToolTip(int x, int y) {
		this();
		// Kept only until setTipText accepts text, which replaces the preferred size.
		setPreferredSize(new Dimension(x,y));
	}

	public ToolTip() {
		setBorder(new BevelBorder(BevelBorder.RAISED));
		
		setLayout(new BorderLayout());
		
		interiorPane.setBackground(Color.WHITE);
		interiorPane.setContentType("text/html");
		interiorPane.setEditable(false);
		
		add(interiorPane, BorderLayout.CENTER);
	}
	
	@Override
	public void setTipText(String s) {
		// In show-hide mode, null or empty text, or showToolTips false, leaves the current text
		// and size unchanged. Always-on mode never returns here.
		if ((mode == SHOW_HIDE) && ((s == null) || s.equals("") || !showToolTips)) return;
		String text = "<html><body>";
		text += "<span style=\"";
		text += "color: ";
		text += ADVICE_COLOR_HEX;
		text += ";";
		text += "font-family: Arial, Verdana, Helvetica, sans-serif;";
		text += "font-weight: bold;";
	    text += "font-size: 14pt;";
		text += "\">";
		text += s;
		text += "</span></body></html>";
		interiorPane.setText(text);
		// Multiplying before dividing keeps partial lines, e.g. 100 characters gives 25 + 2300/50
		// = 71 pixels and 49 gives 25 + 1127/50 = 47. The width is always 350.
		int characters = s.length();
		// height grows with the text length, roughly one line per 50 characters
		setPreferredSize(new Dimension(350,25 + 23*characters/50));
	}

	
	public static ToolTip createTip() {
		ToolTip value = new ToolTip();
		return value;
	}

	public static ToolTip createTip( int tipMode) {
		ToolTip value = new ToolTip();
		// The mode is set after construction and no text is set, so the tip starts empty.
		value.mode = tipMode;
		return value;
	}
	
	public static ToolTip createTip(String text) {
		ToolTip value = new ToolTip();
		// The default mode is show-hide, so this leaves the pane empty while showToolTips is false
		// or the text is null or empty.
		value.setTipText(text);
		return value;
	}
	
}
