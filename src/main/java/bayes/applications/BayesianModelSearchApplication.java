/*
 * Turns model comparison into structure search. Both targets start as linkless models, a row of
 * option checkboxes sits above the tables, and the control bar offers modify, step, stop and reset
 * buttons instead of simulation ones. The four checkboxes are static and created lazily, so every
 * instance shares the same boxes and their settings.
 */
package bayes.applications;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class BayesianModelSearchApplication extends BayesianModelComparisonApplication {

    /**
     * Static, so one checkbox is shared by all instances and any code can read its state through
     * the static getters.
     */
    private static JCheckBox constrainStructure;
    private static JCheckBox allowCounterMotion;
    private static JCheckBox allowRestart;
    private static JCheckBox stopOnMatch;
    private JComponent view3;

    /**
     * The superclass constructor runs first, setting the best and degraded models and calling
     * initialize, so initialize runs a second time here with the linkless models.
     */
    public BayesianModelSearchApplication() {
        setSourceModel(getReferenceModel());
        setTargetModel1(getLinklessModel());
        setTargetModel2(getLinklessModel());
        // Hidden here; the control bar below places no simulation buttons.
        getSimulationLabel().setVisible(false);
        initialize();
    }

    public String getNavigationBarItem() {
        return "Structure discovery";
    }

    public String getNavigationBarItemHelp() {
        return "Load the structure-discovery application";
    }

    public JComponent getView() {
        if (view3 == null) {
            view3 = new JPanel();
            view3.setLayout(new BorderLayout());
            getCenter().add(getLFramingPanel());
            getCenter().add(getRFramingPanel());
            // A fresh north row is built inside the null check, one GridLayout cell per checkbox.
            JPanel north = new JPanel();
            north.setLayout(new GridLayout(1, 0));
            north.add(getConstrainStructure());
            north.add(getAllowCounterMotion());
            north.add(getAllowRestart());
            north.add(getStopOnMatch());
            view3.add(north, BorderLayout.NORTH);
            view3.add(getCenter(), BorderLayout.CENTER);
            view3.add(getSouth(), BorderLayout.SOUTH);
        }
        return view3;
    }

    public JComponent getControlBar() {
        // Seven search buttons go on the bar; the simulate, select and copy buttons still get the
        // shared listener without being placed.
        if (controls == null) {
            controls = new JPanel();
            controls.add(modifyLeft);
            controls.add(modifyRight);
            controls.add(step1);
            controls.add(step10);
            controls.add(step1000);
            controls.add(stopButton);
            controls.add(resetSearch);

            ControlListener listener = new ControlListener();
            simulate1.addActionListener(listener);
            simulate100.addActionListener(listener);
            simulate1000.addActionListener(listener);
            simulate10000.addActionListener(listener);
            select1.addActionListener(listener);
            select10.addActionListener(listener);
            modifyLeft.addActionListener(listener);
            modifyRight.addActionListener(listener);
            step1.addActionListener(listener);
            step10.addActionListener(listener);
            step1000.addActionListener(listener);
            stopButton.addActionListener(listener);
            copy.addActionListener(listener);
            resetSearch.addActionListener(listener);
        }
        return controls;
    }

    public static JCheckBox getConstrainStructure() {
        if (constrainStructure == null) {
            // Each checkbox starts selected.
            constrainStructure = new JCheckBox("Constrain structure", true);
            scaleCheckBox(constrainStructure);
        }
        return constrainStructure;
    }

    public static JCheckBox getAllowCounterMotion() {
        if (allowCounterMotion == null) {
            allowCounterMotion = new JCheckBox("Allow counter motion", true);
            scaleCheckBox(allowCounterMotion);
        }
        return allowCounterMotion;
    }

    public static JCheckBox getAllowRestart() {
        if (allowRestart == null) {
            allowRestart = new JCheckBox("Restart periodically", true);
            scaleCheckBox(allowRestart);
        }
        return allowRestart;
    }

    /**
     * Gives all four checkboxes the same large bold Garamond font on an opaque white background.
     */
    private static void scaleCheckBox(JCheckBox checkBox) {
        checkBox.setFont(new Font("Garamond", Font.BOLD, 30));
        checkBox.setOpaque(true);
        checkBox.setBackground(Color.white);
    }

    public static JCheckBox getStopOnMatch() {
        if (stopOnMatch == null) {
            stopOnMatch = new JCheckBox("Stop on success", true);
            scaleCheckBox(stopOnMatch);
        }
        return stopOnMatch;
    }
}
