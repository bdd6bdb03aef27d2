/*
 * Computes a posterior probability for an admission and shows it on a meter. The inputs are a
 * prior slider and up to four attribute checks, each weighted by its own slider. start runs one
 * calculation, then attaches a shared action listener to the four virtue controls and a shared
 * change listener to the five sliders, so any edit reruns calculate. The view is created on first
 * request and reused, so every getter sees the same controls.
 */
package bayes.applications;

import torvaTor.LegacyApplicationStartException;

import bayes.views.AdmissionsView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import logging.Mark;

public class AdmissionApplication extends ParentsPartyApplication {

    private AdmissionsView admissionsView;
    private LocalListener localListener;
    private LocalSliderListener localSliderListener;

    @Override
    public void start() throws LegacyApplicationStartException {
        super.start();
        // Runs before the listeners exist so the meter already shows a value from the initial
        // slider settings.
        calculate();
        // Assigned directly here; the lazy getters below then return these same instances because
        // the fields are no longer null.
        localListener = new LocalListener();
        localSliderListener = new LocalSliderListener();

        getAdmissionsView().getRightForStudentVirtue().addActionListener(getLocalListener());
        getAdmissionsView().getRecordVirtue().addActionListener(getLocalListener());
        getAdmissionsView().getInterestsVirtue().addActionListener(getLocalListener());
        getAdmissionsView().getFundabilityVirtue().addActionListener(getLocalListener());

        getAdmissionsView().getAdmissionsPriorSlider().addChangeListener(getLocalSliderListener());
        getAdmissionsView().getRightForStudentSlider().addChangeListener(getLocalSliderListener());
        getAdmissionsView().getRecordSlider().addChangeListener(getLocalSliderListener());
        getAdmissionsView().getInterestsSlider().addChangeListener(getLocalSliderListener());
        getAdmissionsView().getFundabilitySlider().addChangeListener(getLocalSliderListener());
    }

    public String getNavigationBarItem() {
        return "Admissions calculator";
    }

    public String getNavigationBarItemHelp() {
        return "Load the admissions calculator application";
    }

    public JComponent getView() {
        return getAdmissionsView();
    }
     public AdmissionsView getAdmissionsView() {
        if (this.admissionsView == null) {
            this.admissionsView = new AdmissionsView();
        }
        return this.admissionsView;
    }

   /**
     * Compute the relative probabilities of good and bad circumstances given the set probabilities of virtues and other attributes.
     */
    @Override
    public boolean calculate() {
        AdmissionsView view = getAdmissionsView();
        // Slider values are read as percentages: a prior of 70 becomes 0.7 for good and 0.3 for
        // bad.
        double goodNumerator = view.getAdmissionsPriorSlider().getValue() / 100.0;
        double badNumerator = 1 - (view.getAdmissionsPriorSlider().getValue() / 100.0);

        // A virtue with no value is skipped, so it changes neither product. When true, good is
        // scaled by the slider fraction p and bad by 1 - p; when false the two factors swap.
        if (view.getRightForStudentVirtue().hasValue()) {
            if (view.getRightForStudentVirtue().getValue()) {
                goodNumerator *= view.getRightForStudentSlider().getValue() / 100.0;
                badNumerator *= 1 - (view.getRightForStudentSlider().getValue() / 100.0);
            } else {
                goodNumerator *= 1 - (view.getRightForStudentSlider().getValue() / 100.0);
                badNumerator *= view.getRightForStudentSlider().getValue() / 100.0;
            }
        }

        if (view.getRecordVirtue().hasValue()) {
            if (view.getRecordVirtue().getValue()) {
                goodNumerator *= view.getRecordSlider().getValue() / 100.0;
                badNumerator *= 1 - (view.getRecordSlider().getValue() / 100.0);
            } else {
                goodNumerator *= 1 - (view.getRecordSlider().getValue() / 100.0);
                badNumerator *= view.getRecordSlider().getValue() / 100.0;
            }
        }

        if (view.getInterestsVirtue().hasValue()) {
            if (view.getInterestsVirtue().getValue()) {
                goodNumerator *= view.getInterestsSlider().getValue() / 100.0;
                badNumerator *= 1 - (view.getInterestsSlider().getValue() / 100.0);
            } else {
                goodNumerator *= 1 - (view.getInterestsSlider().getValue() / 100.0);
                badNumerator *= view.getInterestsSlider().getValue() / 100.0;
            }
        }

        if (view.getFundabilityVirtue().hasValue()) {
            if (view.getFundabilityVirtue().getValue()) {
                goodNumerator *= view.getFundabilitySlider().getValue() / 100.0;
                badNumerator *= 1 - (view.getFundabilitySlider().getValue() / 100.0);
            } else {
                goodNumerator *= 1 - (view.getFundabilitySlider().getValue() / 100.0);
                badNumerator *= view.getFundabilitySlider().getValue() / 100.0;
            }
        }
        // Normalising the two products gives the posterior. Example: prior 50 and a true
        // right-for-student virtue at 80 give good 0.5*0.8 = 0.4 and bad 0.5*0.2 = 0.1, so 0.4 /
        // 0.5 = 0.8 and the meter shows 80. If both products reach 0, such as prior 100 with a
        // false virtue at slider 100, the division yields NaN.
        double conditionalProbability = goodNumerator / (goodNumerator + badNumerator);
        Mark.say("Probability of admission good:", conditionalProbability);
        getAdmissionsView().getMeter().setValue(conditionalProbability * 100);
        // Returns false on every path.
        return false;
    }

    /**
     * Creates the listener if start has not yet done so.
     */
    public LocalListener getLocalListener() {
        if (this.localListener == null) {
            this.localListener = new LocalListener();
        }
        return this.localListener;
    }

    /**
     * Any action on a virtue control recomputes the whole result from the current view state.
     */
    class LocalListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            calculate();
        }
    }

    public LocalSliderListener getLocalSliderListener() {
        if (this.localSliderListener == null) {
            this.localSliderListener = new LocalSliderListener();
        }
        return this.localSliderListener;
    }

    /**
     * Every slider change event reruns calculate, so the meter follows the sliders.
     */
    class LocalSliderListener implements ChangeListener {

        public void stateChanged(ChangeEvent e) {
            calculate();
        }
    }

    public String getVersion() {
        return "J1";
    }
}
