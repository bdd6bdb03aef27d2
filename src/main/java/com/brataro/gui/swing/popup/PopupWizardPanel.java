/*
 * Builds a titled panel that stacks a title label, a main panel and a bottom bar of four wizard
 * buttons (Cancel, Back, Next, Submit) inside the inherited container. Both constructors install
 * MyLayoutManager on that container and add the control bar. getControlBar creates the bar, and
 * its four lazily built buttons, on first call. MyLayoutManager splits the panel's height between
 * the three regions, and MyControlBarLayoutManager places each enabled button in a fixed slot
 * across the bar. The button setters swap a button in the bar, and both layouts read the current
 * button fields at layout time.
 */
package com.brataro.gui.swing.popup;

import com.brataro.gui.swing.utilities.TitledJPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * PopupWizardPanel
 **/
public class PopupWizardPanel extends TitledJPanel {
	private static final long serialVersionUID = 4834878508117352610L;
	/**
	 * Values for state and mode; state starts as FUTURE and mode as CURRENT.
	 */
	public static final int PAST = 0;
	public static final int CURRENT = 1;
	public static final int FUTURE = 2;

	private int state = FUTURE;

	private int mode = CURRENT;
	public static Dimension CORNER = new Dimension(23, 23);

	private int xArrowCoordinates[] = new int[3];
	private int yArrowCoordinates[] = new int[3];

	/**
	 * Passes the position string to the superclass; mode keeps its CURRENT default.
	 */
	public PopupWizardPanel(String title, String position) {
		super(title, position);

		// Create the mainPanel and controlBar
		container.setLayout(new MyLayoutManager());
		container.add(getControlBar());
	}

	/**
	 * Takes a mode instead of a position and uses the title-only superclass constructor.
	 */
	public PopupWizardPanel(String title, int mode) {
		super(title);
		this.mode = mode;

		// Create the mainPanel and controlBar
		container.setLayout(new MyLayoutManager());
		container.add(getControlBar());
	}

	class MyLayoutManager implements LayoutManager {

		public void removeLayoutComponent(Component component) {
		}

		public void addLayoutComponent(String string, Component component) {
		}

		public Dimension minimumLayoutSize(Container container) {
			return null;
		}

		public Dimension preferredLayoutSize(Container container) {
			return null;
		}

		/**
		 * Example: a 400-pixel-high panel with zero insets, a 20-pixel title and the default
		 * 25-pixel bar gives mHeight 380, so the main panel spans y 20 to 375 with height 355, and
		 * the bar starts at 20 + 380 - 25 = 375 with height 25.
		 */
		public void layoutContainer(Container container) {
			int height = PopupWizardPanel.this.getHeight();
			int width = PopupWizardPanel.this.getWidth();

			int tHeight = 0;
			int mHeight = 0;
			int cHeight = 0;

			Insets insets = PopupWizardPanel.this.getInsets();

			int correctedWidth = width - insets.left - insets.right;
			int correctedHeight = height - insets.top - insets.bottom;

			// With the title bar hidden tHeight stays 0, so the label gets zero height and the
			// main panel starts at the top inset.
			if (PopupWizardPanel.this.isShowTitleBar()) {
				tHeight = PopupWizardPanel.this.getTitleLabel().getPreferredSize().height;
			}

			if (PopupWizardPanel.this.isShowControlBar()) {
				cHeight = PopupWizardPanel.this.controlBar.getPreferredSize().height;
			}

			// mHeight still includes the control bar's share; the main panel subtracts cHeight and
			// the bar sits at the bottom of this span.
			mHeight = correctedHeight - tHeight;

			Dimension d = PopupWizardPanel.this.controlBar.getPreferredSize();

			// Establish Bounds
			PopupWizardPanel.this.getTitleLabel().setBounds(insets.left, insets.top, correctedWidth, tHeight);

			// mainPanel resides in viewport
			PopupWizardPanel.this.mainPanel.setBounds(insets.left, insets.top + tHeight, correctedWidth, mHeight - cHeight);

			// The y offset uses the preferred height d.height even when the bar is hidden and
			// cHeight is 0.
			PopupWizardPanel.this.controlBar.setBounds(insets.left, insets.top + tHeight + mHeight - d.height, correctedWidth, cHeight);
		}

	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Package-visible so the inner layout managers can read it; null until getControlBar runs,
	 * which both constructors do.
	 */
	JPanel controlBar;
	private boolean showControlBar = true;
	private Dimension preferredControlBarSize = new Dimension(50, 25);
	private Dimension preferredControlBarButtonSize = new Dimension(50, 20);

	/**
	 * The preferred height of 25 is what the outer layout reserves for the bar when it is shown.
	 */
	public JPanel getControlBar() {
		if (controlBar == null) {
			controlBar = new JPanel();
			controlBar.setLayout(new MyControlBarLayoutManager());
			controlBar.setPreferredSize(preferredControlBarSize);

			controlBar.add(getCancelButton());
			controlBar.add(getBackButton());
			controlBar.add(getNextButton());
			controlBar.add(getSubmitButton());
		}

		return controlBar;
	}

	class MyControlBarLayoutManager implements LayoutManager {

		public void removeLayoutComponent(Component component) {
		}

		public void addLayoutComponent(String string, Component component) {
		}

		public Dimension minimumLayoutSize(Container container) {
			return null;
		}

		public Dimension preferredLayoutSize(Container container) {
			return null;
		}

		/**
		 * Slot widths come from the outer panel's width, not the bar's: at width 400 each button
		 * is 400/4 - 20 = 80 wide, and the slots start at x 15, 101, 187 and 273, each 20 pixels
		 * high.
		 */
		public void layoutContainer(Container container) {
			int height = PopupWizardPanel.this.getHeight();
			int width = PopupWizardPanel.this.getWidth();
			int edge = 15;
			Dimension d = new Dimension((width / 4) - 20, preferredControlBarButtonSize.height);
			int spacer = 6;

			// Enabled buttons get a slot, disabled ones are collapsed
			if (PopupWizardPanel.this.cancelButton.isEnabled()) {
				PopupWizardPanel.this.cancelButton.setBounds(edge, 0, d.width, d.height);
			}
			else {
				PopupWizardPanel.this.cancelButton.setBounds(0, 0, 0, 0);
			}

			// The edge advances whether or not the button was enabled, so a disabled button leaves
			// an empty slot instead of shifting the later buttons left.
			edge += spacer + d.width;

			if (PopupWizardPanel.this.backButton.isEnabled()) {
				PopupWizardPanel.this.backButton.setBounds(edge, 0, d.width, d.height);
			}
			else {
				PopupWizardPanel.this.backButton.setBounds(0, 0, 0, 0);
			}

			edge += spacer + d.width;

			if (PopupWizardPanel.this.nextButton.isEnabled()) {
				PopupWizardPanel.this.nextButton.setBounds(edge, 0, d.width, d.height);
			}
			else {
				PopupWizardPanel.this.nextButton.setBounds(0, 0, 0, 0);
			}

			edge += spacer + d.width;

			if (PopupWizardPanel.this.submitButton.isEnabled()) {
				PopupWizardPanel.this.submitButton.setBounds(edge, 0, d.width, d.height);
			}
			else {
				PopupWizardPanel.this.submitButton.setBounds(0, 0, 0, 0);
			}

		}

	}

	public boolean isShowControlBar() {
		return showControlBar;
	}

	public void setShowControlBar(boolean showControlBar) {
		this.showControlBar = showControlBar;
	}

	/**
	 * Demo: two wizard panels and a plain TitledJPanel side by side in a one-row grid; foo's Next
	 * is disabled, so its slot collapses.
	 */
	public static void main(String ignore[]) {
		PopupWizardPanel foo = new PopupWizardPanel("Hello foo", "r");
		PopupWizardPanel bar = new PopupWizardPanel("Hello bar", "L");

		JPanel collection = new JPanel();

		collection.setLayout(new GridLayout(1, 0));

		collection.add(foo);
		collection.add(bar);

		foo.getNextButton().setEnabled(false);
		foo.setSubmitButton(new JButton("Hello submit"));

		JButton button1 = new JButton("Hello World");

		foo.setMainPanel(button1);

		JButton button = new JButton("Hello World");
		button.setOpaque(false);

		JFrame frame = new JFrame();

		TitledJPanel titledJPanel = new TitledJPanel("Hello world");
		titledJPanel.setMainPanel(new JButton("Hello world"));

		collection.add(titledJPanel);

		frame.getContentPane().add(collection);

		frame.setSize(800, 400);

		frame.setVisible(true);
	}

	private JButton cancelButton;

	public JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton("Cancel");
		}
		return cancelButton;
	}

	/**
	 * Removes the current button, creating the default first if none exists, then stores and
	 * appends the new one; order in the bar's child list does not matter because the layout places
	 * buttons by field.
	 */
	public void setCancelButton(JButton cancelButton) {
		getControlBar().remove(getCancelButton());
		this.cancelButton = cancelButton;
		getControlBar().add(this.cancelButton);
	}

	private JButton nextButton;

	public JButton getNextButton() {
		if (nextButton == null) {
			nextButton = new JButton("Next");
		}
		return nextButton;
	}

	public void setNextButton(JButton nextButton) {
		getControlBar().remove(getNextButton());
		this.nextButton = nextButton;
		getControlBar().add(this.nextButton);
	}

	private JButton backButton;

	public JButton getBackButton() {
		if (backButton == null) {
			backButton = new JButton("Back");
		}
		return backButton;
	}

	public void setBackButton(JButton backButton) {
		getControlBar().remove(getBackButton());
		this.backButton = backButton;
		getControlBar().add(this.backButton);
	}

	private JButton submitButton;

	public JButton getSubmitButton() {
		if (submitButton == null) {
			submitButton = new JButton("Submit");
		}
		return submitButton;
	}

	public void setSubmitButton(JButton submitButton) {
		getControlBar().remove(getSubmitButton());
		this.submitButton = submitButton;
		getControlBar().add(this.submitButton);
	}

	private PopupPanelInterface source;

	public void setSource(PopupPanelInterface source) {
		this.source = source;
	}

	public PopupPanelInterface getSource() {
		return source;
	}

	
}
