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
 * A ScrollingPanelRow. It will appear like a regular PanelRow does to you.
 * However, a horizontal scrollbar will appear if needed and allowed.
 * 
 */
public class ScrollingPanelRow extends SpecialJPanel {
	private static final long serialVersionUID = 1L;
	private PanelRow privateJPanel;
	private JScrollPane privateJScrollPane;
	private boolean horizontalScroll = true;

	/**
	 * Content is held by an inner PanelRow shown as the view of a scroll pane that fills the
	 * centre of this panel.
	 */
	public ScrollingPanelRow() {
		setLayout(new BorderLayout());
		privateJPanel = new PanelRow();
		privateJScrollPane = new JScrollPane();
		privateJScrollPane.setViewportView(privateJPanel);
		// super.add is needed because this class's add forwards to the inner row, which would put
		// the scroll pane inside its own view.
		super.add(privateJScrollPane, BorderLayout.CENTER);
	}

	/**
	 * Components go into the inner row, not into this panel; c is returned as Container.add does.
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
		// -1 lets the row keep its preferred width so the scroll pane can scroll it. Otherwise it
		// is made to fit the current width, because no scrollbar will appear.
		if (horizontalScroll) {
			privateJPanel.setShrinkHorizontally(-1); // preferred width
		} else {
			privateJPanel.setShrinkHorizontally(getWidth());
		}
		super.paint(g);
	}

	/**
	 * Allow horizontal scrollbar.
	 * 
	 * @param hscroll
	 *            allow
	 */
	public void setAllowHorizontalScrollbar(boolean hscroll) {
		// Alias with a lower-case b; both spellings behave the same.
		setAllowHorizontalScrollBar(hscroll);
	}

	/**
	 * Allow horizontal scrollbar.
	 * 
	 * @param hscroll
	 *            allow
	 */
	public void setAllowHorizontalScrollBar(boolean hscroll) {

		// The flag is read at the next paint, while the scrollbar policy applies at once.
		horizontalScroll = hscroll;
		if (hscroll) {
			privateJScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		} else {
			privateJScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		}
	}

	public static void main(String[] ignore) {
		ScrollingPanelRow v = new ScrollingPanelRow();
		v.setAllowHorizontalScrollBar(false);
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

		JLabel label = new JLabel("Right", SwingConstants.CENTER);
		label.setBackground(Color.YELLOW);
		label.setOpaque(true);
		label.setPreferredSize(new Dimension(400, 100));
		label.setMinimumSize(new Dimension(100, 100));
		v.add(label);

		frame.getContentPane().add(v);
		frame.setSize(800, 400);
		frame.setVisible(true);
	}
}
