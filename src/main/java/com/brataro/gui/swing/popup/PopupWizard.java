/*
 * Runs a step-by-step entry form: each supplied PopupPanelInterface gets a PopupWizardPanel child,
 * and the children are stacked vertically in list order. The step index picks the current child.
 * setStep fires a "step" property change and then resetPanels rebuilds every child: the current
 * child shows its source's view, earlier children show summaries, and only the current child is
 * enabled with a visible control bar. Next and Submit first check the current source's watch list.
 * Submit marks the wizard submitted, hides the modal dialog and fires "submit". Clients attach the
 * exposed listeners to their fields so that edits re-evaluate whether Next or Submit is enabled.
 */
package com.brataro.gui.swing.popup;

import com.brataro.gui.frame.FrameRegistry;
import com.brataro.gui.swing.WConstants;
import com.brataro.gui.swing.utilities.TitledJPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * A GUI wizard which presents the user with a collection of simple windows with which to enter information. This wizard
 * allows the user to move forwards, backwards or cancel the current edit.
 *
 * <p>To use this class, simply provide is with a set of components that implement the PopupPanel interface.</p>
 */

public class PopupWizard extends JPanel {
  /**
   * Applied to every title label in setComponents.
   */
  private Dimension preferredTitleSize=new Dimension(50,25);
  private static final long serialVersionUID = 1L;
  /**
   * Index into getComponents() of the current panel; panels and children share this index.
   */
  private int step = 0;
  /**
   * Passed to each panel by setMode; a value of 1 selects "TB" borders and any other value selects
   * "LR".
   */
  private int mode = 1;
  /**
   * Each of these listener instances is shared by every panel's matching button. The handlers act
   * on getStep, not on which panel fired the event.
   */
  private MySelectionListener selectionListener = new MySelectionListener();
  private MyNextListener nextListener = new MyNextListener();
  private MyBackListener backListener = new MyBackListener();
  private MyCancelListener cancelListener = new MyCancelListener();
  private MySubmitListener submitListener = new MySubmitListener();

  /**
   * Parallel to the child components. resetPanels does nothing beyond printing an error when the
   * two sizes differ.
   */
  private List<PopupPanelInterface> panels = new ArrayList<PopupPanelInterface>();

  /**
   * Created on first use by getPopupDialog as a modal dialog owned by the registered frame.
   */
  JDialog dialog = null;
  Dimension dialogDimension=null;
  /**
   * Defaults to 500 by 800 and becomes the dialog's preferred size; popup then sets explicit
   * bounds from the panel sizes.
   */
  public Dimension getDialogDimension() {
    if (dialogDimension == null) {
      dialogDimension = new Dimension( 500, 800);
    }
    return dialogDimension;
  }
  public void setDialogDimension(Dimension dialogDimension) {
    this.dialogDimension  = dialogDimension;
  }
  /**
   * Set only by the submit handler and never cleared here, so after a modal popup returns,
   * isSubmitted tells a submit apart from a cancel.
   */
  private boolean submitted = false;

  /**
   * These are created lazily by their getters so that callers receive the same instance each time.
   */
  MyFocusListener focusListener;
  MyKeyListener keyListener;
  MyDocumentListener documentListener;
  MyTableModelListener tableModelListener;
  MyListDataListener listDataListener;


  /**
   * Construction with the wizard set to the given mode.
   * @param list
   * @param mode
   * @see #PopupWizard(java.util.List)
   * @see #PopupWizard()
   */
  public PopupWizard(List<PopupPanelInterface> list, int mode) {
    // The components must already be added so that setMode can apply the mode to each of them.
    this(list);
    setMode(mode);
  }

  /**
   * Basic construction
   * @param list A list of PopupPanel components to add to the this panel.
   * @see #PopupWizard(java.util.List, int)
   * @see #PopupWizard()
   */
  public PopupWizard(List<PopupPanelInterface> list) {
    // The no-argument constructor installs the layout manager before any panel is added.
    this();
    setComponents(list);
  }

  /**
   * Basic construction
   * @see #PopupWizard(java.util.List, int)
   * @see #PopupWizard(java.util.List)
   */
  public PopupWizard() {
    setLayout(new MyLayoutManager());
  }
  /**
   * Creates the dialog if it does not exist yet.
   */
  public void setTitle(String title) {
      getPopupDialog().setTitle(title);
  }

  /**
   * Sets the components of this Wizard. Entries of the list that are not <code>PopupPanelInterface</code> instances are ignored.
   * @param components A list of <code>PopupPanel</code> components to add to this wizard.
   */
  public void setComponents(List<PopupPanelInterface> components) {
    // Clears the previous panels. The caller's list is then stored by reference, not copied.
    removeAll();
    this.panels = components;
    // Every panel except the last gets "bt" and the last gets "t": with three sources, panels 0
    // and 1 get "bt" and panel 2 gets "t".
    String borders="";
    int max=components.size();
    for (int i = 0; i < max; i++) {
      Object o = components.get(i);
      // A skipped entry would leave fewer children than panels, and resetPanels would then stop at
      // its size check.
      if (o instanceof PopupPanelInterface) {
          if (i<max-1) borders="bt";
          else borders="t";
        PopupWizardPanel panel = new PopupWizardPanel("", "");
        panel.includeBorders( borders );
        PopupPanelInterface source = (PopupPanelInterface) o;
        panel.getTitleLabel().setPreferredSize(preferredTitleSize);
        panel.getNextButton().addActionListener(nextListener);
        panel.getBackButton().addActionListener(backListener);
        panel.getCancelButton().addActionListener(cancelListener);
        panel.getSubmitButton().addActionListener(submitListener);
        panel.setSource(source);
        // Links the source back to this wizard; for PopupPanelWrapper this also passes the wizard
        // to its watch list.
        source.setPopupWizard(this);
        add(panel);
      }
    }
    // Starts at the first step, which fires a step change and lays out the titles and views.
    setStep(0);
    resetPanels();
  }

  /**
   * Clicking the title of an earlier panel jumps back to it. The loop stops before the current
   * step, so clicks on the current title or later titles do nothing.
   */
  class MySelectionListener extends MouseAdapter {
    public void mouseReleased(MouseEvent e) {
      Object title = e.getSource();
      Component[] components = getComponents();
      for (int i = 0; i < getStep(); i++) {
        TitledJPanel theComponent = (TitledJPanel) components[i];

        if (title == theComponent.getTitleLabel()) {
          setStep(i);
          break;
        }
      }
    }
  }

  /**
   * The current source's constraints must pass before the wizard moves on. On the last step the
   * handler checks the constraints and then stays put, because stepCount minus one is the final
   * index.
   */
  class MyNextListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      int currentStep = getStep();
      int stepCount = PopupWizard.this.getComponents().length;
      if (!checkConstraints()) return;
      if (currentStep < stepCount - 1) {
        setStep(currentStep + 1);
      }
    }
  }
  /**
   * Delegates to the watch list of the source behind the current panel.
   */
  private boolean checkConstraints() {
          PopupPanelInterface wrapper;
          wrapper = getCurrentPanel().getSource();
          if (!wrapper.getWatchList().satisfiesConstraints())
            return false;
          return true;
  }

  class MyBackListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      int currentStep = getStep();
      // The handler does nothing on the first step, so the index never goes below zero.
      if (currentStep > 0) setStep(currentStep - 1);
    }
  }

  /**
   * Hides the dialog without checking constraints and without setting submitted.
   */
  class MyCancelListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
        getPopupDialog().setVisible(false);
    }
  }


  /**
   * submitted is set before the modal dialog is hidden, so the caller blocked in popup sees it as
   * soon as setVisible returns. The "submit" event uses null for both values, which
   * Component.firePropertyChange still fires.
   */
  class MySubmitListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      if (!checkConstraints()) return;
        submitted = true;
        getPopupDialog().setVisible(false);
        firePropertyChange("submit",null,null);
    }
  }

  /**
   * Casts each child to PopupWizardPanel, so it expects setComponents to have run already.
   */
  private void setMode(int m) {
      mode = m;
      Component[] components = getComponents();
      for (int i = 0; i < components.length; i++) {
        PopupWizardPanel theComponent = (PopupWizardPanel) components[i];
        theComponent.setMode(mode);
        if (mode == 1 ) theComponent.setBorders("TB");
        else theComponent.setBorders("LR");
      }
  }

  /**
   * Rebuilds every panel for the current step. A step past the last index is clamped through
   * setStep: with three panels, step 5 becomes setStep(2), which re-enters this method once.
   */
  public void resetPanels() {
    Component[] components = getComponents();
    if (components.length != panels.size()) {
      System.err.println("Error in PopupWizard.resetPanels; sizes differ: "+components.length+" vs "+panels.size());
      return;
    }
    int theStep = getStep();
    if (theStep>(components.length-1)) {
      this.setStep(components.length-1);
      return;
    }
    for (int i = 0; i < panels.size(); i++) {
      TitledJPanel panel = (TitledJPanel) components[i];
      PopupPanelInterface popup = (PopupPanelInterface) panels.get(i);
      if (popup.getTitle() != null)  panel.setTitle(popup.getTitle());
      // Only the current panel's title carries the arrow icon; the others are cleared.
      if (theStep == i )             panel.getTitleLabel().setIcon(WConstants.getIcon("arrowCurrentWizard.gif"));
      else                           panel.getTitleLabel().setIcon(null);
      if (theStep == i) {
        if (popup.getView() != null) panel.setMainPanel(popup.getView());
        else                         panel.setMainPanel(new JLabel("Main panel missing"));
      }
      else if (theStep > i) {
        if (popup.getSummary() != null) panel.setMainPanel(popup.getSummary());
        else {
              JLabel label = new JLabel("Summary missing");
              // A zero-height placeholder makes MyLayoutManager treat this earlier panel as
              // collapsed.
              label.setPreferredSize(new Dimension(0,0));
              panel.setMainPanel(label);
        }
      }
      // Removing the listener before adding it keeps a single registration, because this method
      // runs on every step change.
      panel.getTitleLabel().removeMouseListener(selectionListener);
      panel.getTitleLabel().addMouseListener(selectionListener);
    }

    for (int i = 0; i < components.length; i++) {
      PopupWizardPanel theComponent = (PopupWizardPanel) components[i];
      // Only the first panel's Back button is disabled.
      if (i == 0) theComponent.getBackButton().setEnabled(false);
      else        theComponent.getBackButton().setEnabled(true);
      if (i < theStep) {  // BEFORE CURRENT
        theComponent.setState(PopupWizardPanel.PAST);
        theComponent.setTitleState(PopupWizardPanel.PAST);
      } else if (i == theStep) {  // CURRENT
        resetCurrentControlPanelControlBar();
      } else {  // AFTER CURRENT
        theComponent.setState(PopupWizardPanel.FUTURE);
        theComponent.setTitleState(PopupWizardPanel.FUTURE);
      }

      if (i == theStep) {
        theComponent.setEnabled(true);
        theComponent.setShowControlBar(true);
      } else {
        theComponent.setEnabled(false);
        theComponent.setShowControlBar(false);
      }
      theComponent.getControlBar().invalidate();
    }
    // Lays the children out again under the AWT tree lock so that bounds reflect the new step at
    // once.
    synchronized (getTreeLock()) { validateTree(); }
    repaint();
  }

  /**
   * Re-reads the current source's isReady. Before the last step, Next follows readiness and Submit
   * stays off. On the last step, Submit follows readiness and Next stays off. For example, with
   * three steps at step 2 and ready true, only Submit is enabled.
   */
  public void resetCurrentControlPanelControlBar() {
    int step = getStep();
    PopupWizardPanel theComponent = (PopupWizardPanel) getComponents()[step];
    PopupPanelInterface theSource = (PopupPanelInterface)panels.get(step);
    theComponent.setState(PopupWizardPanel.CURRENT);

    boolean ready = theSource.isReady();
    if (step != (getComponents().length - 1)) {
       theComponent.setTitleState(PopupWizardPanel.CURRENT);
      if (ready) {
        theComponent.getNextButton().setEnabled(true);
        theComponent.getSubmitButton().setEnabled(false);
      }
      else {
        theComponent.getNextButton().setEnabled(false);
        theComponent.getSubmitButton().setEnabled(false);
      }
    }

    else { // Final Step
      theComponent.setTitleState(PopupWizardPanel.CURRENT);
      if (ready) {
        theComponent.getSubmitButton().setEnabled(true);
        theComponent.getNextButton().setEnabled(false);
      }
      else {
        theComponent.getSubmitButton().setEnabled(false);
        theComponent.getNextButton().setEnabled(false);
      }
    }
    theComponent.getControlBar().revalidate();
    theComponent.getControlBar().repaint();

  }

  /**
   * Centres the dialog over the registered frame and clamps the corner at zero. A frame at
   * (100,50) sized 1000 by 800 with a 400 by 500 panel gives x = 100+300 = 400 and y = 50+150 =
   * 200. setVisible blocks here because the dialog is modal.
   */
  public void popup() {
    getPopupDialog().setContentPane(this);
    Rectangle bounds = FrameRegistry.getFrame().getBounds();
    Dimension dimension = getMaxPanelDimension();
    int x = bounds.x+(bounds.width-dimension.width)/2;
    int y = bounds.y+(bounds.height-dimension.height)/2;
    x = Math.max(0, x);
    y = Math.max(0, y);
    getPopupDialog().setBounds(x,y,dimension.width,dimension.height);
    getPopupDialog().setVisible(true);

  }
  /**
   * Returns maximum size of each panel contained in this wizard.
   * @return the maximum panel size
   */
  private Dimension getMaxPanelDimension() {
    Dimension dim;
    int maxHeight = 0;
    int maxWidth = 0;

    // Width and height are maximised separately: sources sized 200 by 150 and 300 by 100 give 300
    // by 150, and the padding below makes that 400 by 340. Every source must return a non-null
    // size.
    for (PopupPanelInterface panel : panels) {
      dim = panel.getSize();
      if (dim.height > maxHeight)
        maxHeight = dim.height;
      if (dim.width > maxWidth)
        maxWidth = dim.width;
    }
    // increase height and width to accomodate popup decor

    maxWidth += 100;
    maxHeight += 190;
    Dimension maxDimension = new Dimension(maxWidth, maxHeight);

    return maxDimension;
  }

  /**
   * The dialog is modal, so it blocks input to the registered frame while shown.
   */
  public JDialog getPopupDialog()
  {
    if(dialog == null)
    {
      dialog = new JDialog(FrameRegistry.getFrame(),true);
      dialog.setPreferredSize(getDialogDimension());
    }
    return dialog;
  }


  /**
   * Only layoutContainer does work here; the size queries return null, so the dialog bounds come
   * from popup.
   */
  class MyLayoutManager implements LayoutManager {
    public void removeLayoutComponent(Component component) {

    }

    public void addLayoutComponent(String name, Component component) {

    }

    public Dimension minimumLayoutSize(Container container) {
      return null;
    }

    public Dimension preferredLayoutSize(Container container) {
      return null;
    }

    /*Panels after the current step, and earlier panels with an empty main panel, are collapsed to their title.
      Earlier panels get their preferred height; the current panel takes the remaining height.
    */
  public void layoutContainer(Container container) {

        // Added to each collapsed panel's title height.
        int borderPadding = 4;

        int width = PopupWizard.this.getWidth();
        int height = PopupWizard.this.getHeight();
        Component[] components = PopupWizard.this.getComponents();

        // Sums the heights of every panel except the current one, so the current panel can take
        // whatever height remains.
        int collapsedPanelHeight = 0;
        int openPanelHeight = 0;
        int myStep = PopupWizard.this.getStep();
        // Figure out the total height of collapsed panels and OPEN PANELS
        for (int i = 0; i < components.length; i++) {
          PopupWizardPanel panel = (PopupWizardPanel) components[i];
          if ( (i > myStep) || (i<myStep && panel.getMainPanel().getPreferredSize().height==0) ) collapsedPanelHeight += panel.getTitleLabel().getPreferredSize().height + borderPadding;  // Collapsed panels
          else if (i!=myStep) openPanelHeight +=  panel.getPreferredSize().height;
        }
        // Layout the panels
        int yOffset = 0;
        int xOffset = 0;
        // Panels span the full width and are stacked from the top, each starting where the
        // previous one ended.
        for (int i = 0; i < components.length; i++) {
          PopupWizardPanel panel = (PopupWizardPanel) components[i];
          if ( (i > myStep) || (i<myStep && panel.getMainPanel().getPreferredSize().height==0) ) {
            int actualHeight = panel.getTitleLabel().getPreferredSize().height + borderPadding;
            panel.setBounds(xOffset, yOffset, width, actualHeight);
            yOffset += actualHeight;
          }
          else {
            if (i==myStep) {
              // For example, a height of 600, two later panels with 25-pixel titles (2 × 29 = 58)
              // and one open earlier panel of 120 leave 600 − 58 − 120 = 422 for the current
              // panel.
              int adjustedCurrentHeight = height - collapsedPanelHeight - openPanelHeight;
              int actualHeight = adjustedCurrentHeight;  // for the current panel
              panel.setBounds(xOffset, yOffset, width, actualHeight);
              yOffset += actualHeight;
            }
            else {
              int preferredHeight = panel.getPreferredSize().height;
              int actualHeight = preferredHeight;  // for the open panels
              panel.setBounds(xOffset, yOffset, width, actualHeight);
              yOffset += actualHeight;
            }
          }
        }
      }
  }

  public int getStep() {
    return step;
  }

  /**
   * The property change fires before the rebuild, and the new value is not range-checked here;
   * resetPanels clamps values past the end.
   */
  public void setStep(int newStep) {
    int oldStep = step;
    this.step = newStep;
    firePropertyChange("step", oldStep, newStep);
    resetPanels();
  }

  /**
   * Allows step to reach the component count, and resetPanels then clamps it back: with three
   * panels, step 2 becomes 3, then returns to 2, firing two step events.
   */
  public void increment() {
    if (step < getComponents().length)
      setStep(step + 1);
  }

  public void decrement() {
    if (step > 0)
      setStep(step - 1);
  }
  /**
   * Delegates to increment; the decrement listener below delegates to decrement in the same way.
   */
  class MyIncrementListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      increment();
    }
  }
  class MyDecrementListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      decrement();
    }
  }


  public int getMode() {
    return mode;
  }



  /**
   * Returns null for an out-of-range index instead of throwing.
   */
  public Component getComponent(int i) {
    if (i < 0 || i >= getComponents().length)
      return null;
    return getComponents()[i];
  }

  /**
   * Assumes the step is a valid index; on an empty wizard this cast fails.
   */
  public PopupWizardPanel getCurrentPanel() {
    return (PopupWizardPanel) getComponents()[getStep()];
  }
  public MyFocusListener getFocusListener() {
      if (focusListener == null) {
        focusListener = new MyFocusListener();
      }
      return focusListener;
  }
  /**
   * Focus gained refreshes the buttons only for a JTable, while focus lost refreshes them for any
   * component.
   */
  class MyFocusListener implements FocusListener {
    public void focusGained(FocusEvent e) {
      if (e.getSource() instanceof JTable) {
        resetCurrentControlPanelControlBar();
      }
    }

    public void focusLost(FocusEvent e) {
        resetCurrentControlPanelControlBar();
    }
  }
  public MyKeyListener getKeyListener() {
      if (keyListener == null) {
        keyListener = new MyKeyListener();
      }
      return keyListener;
  }
  /**
   * Refreshes the buttons after each key release so that readiness follows typing.
   */
  class MyKeyListener extends KeyAdapter {
    public void keyReleased(KeyEvent e) {
      resetCurrentControlPanelControlBar();
    }
  }
  public  MyDocumentListener getDocumentListener() {
      if (documentListener == null) {
        documentListener = new MyDocumentListener();
      }
      return documentListener;
  }

  /**
   * Any document change re-evaluates the current step's readiness.
   */
  class MyDocumentListener implements DocumentListener {

    public void changedUpdate(DocumentEvent e) {
        resetCurrentControlPanelControlBar();
    }

    public void insertUpdate(DocumentEvent e) {
        resetCurrentControlPanelControlBar();
    }

    public void removeUpdate(DocumentEvent e) {
        resetCurrentControlPanelControlBar();
    }
  }
  public MyTableModelListener getTableModelListener() {
      if (tableModelListener == null) {
        tableModelListener = new MyTableModelListener();
      }
      return tableModelListener;
  }

  class MyTableModelListener implements TableModelListener {
    /**
     * TableModelEvent.HEADER_ROW is -1, so structure or header changes do not trigger a refresh;
     * row changes do.
     */
    public void tableChanged(TableModelEvent e) {
      if (e.getFirstRow()>=0)
        resetCurrentControlPanelControlBar();
    }
  }
    public  MyListDataListener getListDataListener() {
        if (listDataListener == null) {
            listDataListener = new MyListDataListener();
        }
        return listDataListener;
    }

    /**
     * Each list change refreshes the buttons before it logs.
     */
    class MyListDataListener implements ListDataListener {
      public void contentsChanged(ListDataEvent e) {
          resetCurrentControlPanelControlBar();
          System.err.println("Contents has changed!!!!!!!!");
      }
      public void intervalAdded(ListDataEvent e) {
          resetCurrentControlPanelControlBar();
          System.err.println("Interval added!!!!!!!!");
      }
      public void intervalRemoved(ListDataEvent e) {
          resetCurrentControlPanelControlBar();
          System.err.println("Interval removed!!!!!!!!");
      }
    }
  /**
   * Demonstrates three sample steps inside a plain JFrame. popup is not called, so the dialog and
   * the frame registry are not used.
   */
  public static void main(String[] ignore) {
    List<PopupPanelInterface> steps = new ArrayList<PopupPanelInterface>();
    PopupPanelSample sample;
    sample = new PopupPanelSample();

    steps.add(sample);
    sample = new PopupPanelSample();
    steps.add(sample);
    sample = new PopupPanelSample();
    steps.add(sample);

    PopupWizard panel = new PopupWizard(steps);
    JFrame frame = new JFrame();
    frame.getContentPane().add(panel);

    frame.setSize(300, 600);
    frame.setVisible(true);
  }
    /**
     * True only after a Submit that passed the constraints.
     */
    public boolean isSubmitted() {
        return submitted;
    }
}
