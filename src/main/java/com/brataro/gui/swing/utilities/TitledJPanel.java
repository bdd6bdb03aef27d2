package com.brataro.gui.swing.utilities;

import com.brataro.gui.swing.WConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A panel with a title bar above one main panel, framed by lines on the edges named by the
 * letters L, R, T and B (either case).
 * 
 */
public class TitledJPanel extends SpecialJPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Holds the title label and the main panel; subclasses may give it their own layout.
	 */
	protected Container container = this;
	protected JComponent mainPanel = new JPanel();
	private JLabel titleLabel = new JLabel();
	private boolean showTitleBar = true;
	private String borders = "";

	public TitledJPanel() {
		this("");
	}

	public TitledJPanel(String title) {
		this(title, "");
	}

	public TitledJPanel(String title, String borders) {
		titleLabel.setText(title);
		titleLabel.setFont(WConstants.wMenuBoldFont);
		titleLabel.setBorder(new EmptyBorder(WConstants.boxInsets));
		titleLabel.setOpaque(true);
		titleLabel.setBackground(WConstants.TitleLabelColor);
		container.setLayout(new BorderLayout());
		container.add(titleLabel, BorderLayout.NORTH);
		container.add(mainPanel, BorderLayout.CENTER);
		setBorders(borders);
	}

	public TitledJPanel(boolean isDoubleBuffered) {
		this();
		setDoubleBuffered(isDoubleBuffered);
	}

	/**
	 * The layout is given to the main panel.
	 */
	public TitledJPanel(LayoutManager layout, boolean isDoubleBuffered) {
		this(layout);
		setDoubleBuffered(isDoubleBuffered);
	}

	public TitledJPanel(LayoutManager layout) {
		this();
		mainPanel.setLayout(layout);
	}

	/**
	 * Title bar height (when shown) plus the main panel, whatever layout the container has.
	 */
	public Dimension getPreferredSize() {
		if (isPreferredSizeSet())
			return super.getPreferredSize();
		Insets insets = getInsets();
		Dimension title = showTitleBar ? titleLabel.getPreferredSize() : new Dimension(0, 0);
		Dimension main = mainPanel.getPreferredSize();
		return new Dimension(Math.max(title.width, main.width) + insets.left + insets.right,
				title.height + main.height + insets.top + insets.bottom);
	}

	public JLabel getTitleLabel() {
		return titleLabel;
	}

	public void setTitle(String title) {
		titleLabel.setText(title);
	}

	public JComponent getMainPanel() {
		return mainPanel;
	}

	public void setMainPanel(JComponent panel) {
		container.remove(mainPanel);
		mainPanel = panel;
		container.add(mainPanel, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	public boolean isShowTitleBar() {
		return showTitleBar;
	}

	public void setShowTitleBar(boolean showTitleBar) {
		this.showTitleBar = showTitleBar;
		titleLabel.setVisible(showTitleBar);
		revalidate();
	}

	/**
	 * 0 is a past step, 1 the current one and 2 one still to come.
	 */
	public void setTitleState(int state) {
		Color color = WConstants.TitleLabelColor;
		if (state == 1)
			color = WConstants.TitleLabelColorEnabled;
		else if (state == 2)
			color = WConstants.TitleLabelColorDisabled;
		titleLabel.setBackground(color);
	}

	/**
	 * Draws lines on exactly the edges named, e.g. "TB" for top and bottom.
	 */
	public void setBorders(String edges) {
		borders = edges.toUpperCase();
		setBorder(BorderFactory.createMatteBorder(edge('T'), edge('L'), edge('B'), edge('R'), WConstants.navigationBarColor));
	}

	/**
	 * Adds the edges named to those already drawn.
	 */
	public void includeBorders(String edges) {
		setBorders(borders + edges);
	}

	private int edge(char letter) {
		return borders.indexOf(letter) >= 0 ? 1 : 0;
	}
}
