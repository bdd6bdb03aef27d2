package com.brataro.gui.swing.utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * A ScrollingPanelColumn. It will appear like a regular PanelColumn to you.
 * However, a vertical scrollbar will appear if needed and allowed.
 * 
 */
public class ScrollingPanelColumn extends SpecialJPanel {
	private static final long serialVersionUID = 1L;
	private PanelColumn privateJPanel;
	private JScrollPane privateJScrollPane;
	private boolean verticalScroll = true;

	/**
	 * Content is held by an inner PanelColumn shown as the view of a scroll pane that fills the
	 * centre of this panel.
	 */
	public ScrollingPanelColumn() {
		setLayout(new BorderLayout());
		privateJPanel = new PanelColumn();
		privateJScrollPane = new JScrollPane();
		privateJScrollPane.setViewportView(privateJPanel);
		// super.add is needed because this class's add forwards to the inner column, which would
		// put the scroll pane inside its own view.
		super.add(privateJScrollPane, BorderLayout.CENTER);
	}

	/**
	 * Components go into the inner column, not into this panel; c is returned as Container.add
	 * does.
	 */
	public Component add(Component c) {
		privateJPanel.add(c);
		return c;
	}

	public void setAdvice(String advice) {
		privateJPanel.setAdvice(advice);
	}

	public void setName(String name) {
		privateJPanel.setName(name);
	}

	/**
	 * Set the scrolling when we paint -- we know how much room we have to fit
	 * in, unlike at setup time, when we may not have been displayed yet.
	 */
	public void paint(Graphics g) {
		// -1 lets the column keep its preferred height so the scroll pane can scroll it. Otherwise
		// it is made to fit the current height, because no scrollbar will appear.
		if (verticalScroll) {
			privateJPanel.setShrinkVertically(-1); // preferred height
		} else {
			privateJPanel.setShrinkVertically(getHeight());
		}
		super.paint(g);
	}

	public static void main(String[] ignore) {
		ScrollingPanelColumn v = new ScrollingPanelColumn();
		v.setAllowVerticalScrollbar(false);
		TitledJPanel titledPanel = new TitledJPanel("Hello world");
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

		JFrame frame = new JFrame();
		titledPanel.setMainPanel(panel);

		HorizontalGridPanel h = new HorizontalGridPanel();
		h.add(titledPanel);
		v.add(h);

		panel = new ParallelJPanel();
		panel.addLeft("Hello");
		panel.addRight("World");
		titledPanel = new TitledJPanel("Hi");
		titledPanel.setMainPanel(panel);
		v.add(titledPanel);

		JLabel label = new JLabel("Bottom", SwingConstants.CENTER);
		label.setBackground(Color.YELLOW);
		label.setOpaque(true);
		label.setPreferredSize(new Dimension(100, 400));
		label.setMinimumSize(new Dimension(100, 50));
		v.add(label);

		frame.getContentPane().add(v);
		frame.setSize(800, 400);
		frame.setVisible(true);
	}

	/**
	 * Turn on and off automatic allowing vertical scrollbars.
	 * 
	 * @param vscroll
	 *            true if this should be allowed.
	 */
	public void setAllowVerticalScrollBar(boolean vscroll) {

		// Alias with a capital B; both spellings behave the same.
		setAllowVerticalScrollbar(vscroll);
	}

	/**
	 * Turn on and off automatic allowing vertical scrollbars.
	 * 
	 * @param vscroll
	 *            true if this should be allowed.
	 */
	public void setAllowVerticalScrollbar(boolean vscroll) {
		// The flag is read at the next paint, while the scrollbar policy applies at once.
		verticalScroll = vscroll;
		if (vscroll) {
			privateJScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		} else {
			privateJScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		}
	}
}
