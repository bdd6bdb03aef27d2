/*
 * Shows a joint probability table over three named fields and keeps it in step with a JointModel.
 * Checkbox and virtue-panel actions call the model's changed(). This class observes the model, and
 * update copies its probabilities, sums and tallies into the JointView. start sizes the table
 * once, fills its fixed parts, names the columns and then calls changed().
 */
package bayes.applications;

import torvaTor.LegacyApplication;
import torvaTor.LegacyApplicationStartException;

import bayes.models.JointModel;
import bayes.views.JointView;
import bayes.views.VirtuePanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ArtShowApplication extends LegacyApplication implements Observer {

    private JointModel jointModel;
    private JointView jointView;
    private JComponent view;
    /**
     * Base column names; the supplement names are appended after them in start.
     */
    private String[] fields = new String[]{"Sculpture", "Donor", "Hack"};
    protected String[] fieldSupplements = new String[]{"Tally", "P", "Selected"};

    public JointView getJointView() {
        if (jointView == null) {
            jointView = new JointView();
        }
        return jointView;
    }

    @Override
    public JComponent getView() {
        if (view == null) {
            // The table fills the view, so it shrinks to the window as its rows allow.
            view = new JPanel(new BorderLayout());
            view.add(getJointView());
        }
        return view;
    }

    public JointModel getJointModel() {
        if (jointModel == null) {
            // Listeners are attached only inside this null check, so each control gets exactly one
            // listener however often the getter runs.
            jointModel = new JointModel(3);
            addListener(jointModel.getVirtuePanels());
            addCheckBoxListener(jointModel.getCheckBoxes());
        }
        return jointModel;
    }

    private class CheckBoxActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            getJointModel().changed();
        }
    }

    /**
     * One listener instance is shared by all checkboxes, since it carries no per-box state.
     */
    private void addCheckBoxListener(ArrayList<JCheckBox> checkBoxes) {
        CheckBoxActionListener cbal = new CheckBoxActionListener();
        for (JCheckBox b : checkBoxes) {
            b.addActionListener(cbal);
        }
    }

    private class VirtueActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            getJointModel().changed();
        }
    }

    private void addListener(ArrayList<VirtuePanel> virtuePanels) {
        VirtueActionListener val = new VirtueActionListener();
        for (VirtuePanel vp : virtuePanels) {
            vp.addActionListener(val);
        }
    }

    public void restoreTaskBarTitle() {
    }

    public void restoreTaskBarImage() {
    }

    public String getAccessType() {
        return null;
    }

    public String getNavigationBarItem() {
        return "Sculpture calculations";
    }

    public String getNavigationBarItemHelp() {
        return "Load the sculpture application";
    }

    public String getVersion() {
        return "J1";
    }

    @Override
    public void start() throws LegacyApplicationStartException {
        super.start();

        JointModel jointModel = getJointModel();
        JointView jointView = getJointView();

        // Registered before the changed() call at the end of start, so a notification raised by
        // that call reaches update.
        jointModel.addObserver(this);

        // The table gets three more columns than the model reports, the same count as the
        // fieldSupplements names, and two more rows.
        jointView.setTable(jointModel.getColumnCount() + 3, jointModel.getRowCount() + 2);
        jointView.setData(jointModel.getRows());
        jointView.setTallies(jointModel.getTallies());
        jointView.setConditions(jointModel.getVirtuePanels());
        jointView.setSelections(jointModel.getCheckBoxes());
        jointView.setSelectedProbabilities(jointModel.getSelectedProbabilitiesSum());

        // Column headers are the three fields followed by the three supplements, six names in all.
        ArrayList<String> names = new ArrayList<String>();
        names.addAll(Arrays.asList(fields));
        names.addAll(Arrays.asList(fieldSupplements));
        jointView.setColumns(names);
        getJointModel().changed();
    }

    /**
     * Refreshes only the model-dependent parts; the table shape, conditions and selections set in
     * start stay as they are. Tallies here come from getTalliesInView, not from getTallies as in
     * start.
     */
    public void update(Observable o, Object arg) {
        JointModel jointModel = getJointModel();
        JointView jointView = getJointView();
        jointView.setProbabilities(jointModel.getProbabilities());
        jointView.setSelectedProbabilities(jointModel.getSelectedProbabilitiesSum());
        jointView.setAllProbabilities(jointModel.getAllProbabilitiesSum());
        jointView.setTallies(jointModel.getTalliesInView());
        jointView.setTallySum(jointModel.getTallySum());
    }
}
