/*
 * Supplies one wizard step: a form of labelled fields built on demand, a summary of the name and
 * location text, and a readiness rule. The constructor registers the name field, the location
 * field and a MyConstraint with the inherited watch list. PopupWizard consults that list through
 * isReady and satisfiesConstraints before it enables or acts on Next and Submit. getView builds
 * the form once and reuses it, while getSummary builds a fresh panel from the current texts on
 * every call.
 */
package com.brataro.gui.swing.popup;

import com.brataro.gui.swing.utilities.ParallelJPanel;
import com.brataro.gui.swing.utilities.SummaryPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * An instance of the PopupPanel interface. This is used in conjunction with the PopupWizard class to popup an interface
 * to quickly enter information and then post the information to your application. Clients usually extend this
 * class (or implement the interface) to supply specific information.
 *
 * @see PopupWizard
 */

public class PopupPanelSample extends PopupPanelWrapper {
    /**
     * Built once by getView and then reused, so text typed into it survives moving between wizard
     * steps.
     */
    ParallelJPanel view;
    int counter = 0;
    /**
     * Default title for the step; PopupWizard applies a title only when it is non-null, and
     * setTitle replaces it.
     */
    String title = "Step";

    private JTextArea nameField;
    private JDialog popupDialog;
    private JTextField locationField;
    private JTextArea areaField;
    JButton submit;

    /**
     * The getters run here so that the fields exist before the watch list receives them;
     * MyConstraint later reads locationField directly and depends on this.
     */
    public PopupPanelSample() {
        getWatchList().add(getNameField());
        getWatchList().add(getLocationField());
        getWatchList().add(new MyConstraint());
    }
    private PopupPanelSample getMe() {
        return this;
    }
    /**
     * A new SummaryPanel is built on each call, so it always shows the current name and location
     * text rather than a snapshot.
     */
    public JComponent getSummary() {
        SummaryPanel summary = new SummaryPanel();
        summary.addLeft("Name");
        summary.addRight(getNameField().getText());
        summary.addLeft("Location");
        summary.addRight(getLocationField().getText());
        return summary;
    }

    /**
     * The Date and Telephone fields are local to this block, so their text is kept only inside the
     * view and never reaches getSummary.
     */
    public JComponent getView() {
        if (view == null) {
            JTextField field;
            Dimension d;
            field = new JTextField();
            d = new Dimension(200, 20);
            field.setPreferredSize(d);
            view = new ParallelJPanel();
            view.addLeft("Name");
            view.addRight(getNameField());
            view.addLeft("Location");
            view.addRight(getLocationField());
            field = new JTextField();
            d = new Dimension(200, 20);
            field.setPreferredSize(d);
            view.addLeft("Date");
            view.addRight(field);

            field = new JTextField();
            field.setBackground(Color.WHITE);
            field.setOpaque(true);
            d = new Dimension(200, 20);
            field.setPreferredSize(d);
            view.addLeft("Telephone");
            view.addRight(field);
            view.addLeft("Reason");
            view.addRight(getAreaField());
        }
        return view;
    }

    /**
     * Reads the preferred size of the built form, so getView must have run first;
     * PopupWizard.popup relies on this value to size the dialog.
     */
    public Dimension getSize() {
        return view.getPreferredSize();
    }

    /**
     * Passes only when the location text has more than three characters: "Rome" (4) passes and
     * "NYC" (3) fails. It reports the location field as the constrained component.
     */
    class MyConstraint implements Constraint {
        public boolean checkConstraint() {
            if (locationField.getText().length() > 3) {
                System.err.println("Conatraint is satisfied");
                return true;
            }
            else {
                System.err.println("Conatraint is not satisfied");
                return false;
            }
        }

        public List getJComponents() {
            ArrayList list = new ArrayList();
            list.add(locationField);
            return list;
        }
    }

    public String getTitle() {
        return title;
    }
    public JButton getSubmit() {
        if (submit == null) {
            submit = new JButton("Submit");
        }
        return submit;
    }

    public void setTitle(String t) {
        title=t;
    }

    class MyActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (popupDialog!=null) {
                System.err.println("Submitting");
                popupDialog.setVisible(false);
            }
        }
    }
    /**
     * Each field getter creates its component on the first call with a 200 by 20 preferred size
     * and returns that same instance afterwards, so the constructor, getView and getSummary all
     * share one component.
     */
    public javax.swing.JTextArea getNameField() {
        if (nameField == null) {
            nameField = new javax.swing.JTextArea();
            Dimension d = new Dimension(200, 20);
            nameField.setPreferredSize(d);
        }
        return nameField;
    }

    public javax.swing.JTextField getLocationField() {
        if (locationField == null) {
            locationField = new javax.swing.JTextField();
            Dimension d = new Dimension(200, 20);
            locationField.setPreferredSize(d);
        }
        return locationField;
    }

    public javax.swing.JTextArea getAreaField() {
        if (areaField == null) {
            areaField = new javax.swing.JTextArea();
            Dimension d = new Dimension(200, 20);
            areaField.setPreferredSize(d);
        }
        return areaField;
    }

}
