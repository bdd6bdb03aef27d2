/*
 * Reuses the coin application's lifecycle but shows a BuffetView and an empty control bar in its
 * place, and turns the view's five virtue answers and two sliders into a probability on the view's
 * meter. start() runs the inherited setup, fills the meter once, then attaches one shared action
 * listener to the virtue panels and one shared change listener to the sliders. Each of those
 * listeners recomputes the whole result from the current widget values. The inherited coin buttons
 * are wired by super.start() but are not placed in this control bar.
 */
package bayes.applications;

import torvaTor.LegacyApplicationStartException;

import bayes.views.BuffetView;
import bayes.views.VirtuePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ParentsPartyApplication extends CoinModelingApplication {

    private BuffetView buffetView;
    private JComponent controlBar;

    @Override
    public void start() throws LegacyApplicationStartException {
        super.start();
        // Runs before any listener is added so the meter shows a value as soon as the view
        // appears.
        calculate();
        getBuffetView().getSimpleVirtue().addActionListener(getEvaluateListener());
        getBuffetView().getConsistentVirtue().addActionListener(getEvaluateListener());
        getBuffetView().getRoiVirtue().addActionListener(getEvaluateListener());
        getBuffetView().getRationalVirtue().addActionListener(getEvaluateListener());
        getBuffetView().getCandorVirtue().addActionListener(getEvaluateListener());
        getBuffetView().getConditionalSlider().addChangeListener(getSliderListener());
        getBuffetView().getGoodStockPrior().addChangeListener(getSliderListener());
    }


    @Override
    public String getNavigationBarItem() {
        return "Parent party classifier";
    }

    @Override
    public String getNavigationBarItemHelp() {
        return "Load the parent party classifier application";
    }

    @Override
    public String getVersion() {
        return "J1";
    }

    @Override
    public JComponent getView() {
        return getBuffetView();
    }

    public BuffetView getBuffetView() {
        if (buffetView == null) {
            buffetView = new BuffetView();
        }
        return buffetView;
    }

    @Override
    public JComponent getControlBar() {
        if (controlBar == null) {
            controlBar = new JPanel();
        }
        return controlBar;
    }

    // Updates the meter with the posterior probability
    public boolean calculate() {
        VirtuePanel v1 = getBuffetView().getSimpleVirtue();
        VirtuePanel v2 = getBuffetView().getConsistentVirtue();
        VirtuePanel v3 = getBuffetView().getRoiVirtue();
        VirtuePanel v4 = getBuffetView().getRationalVirtue();
        VirtuePanel v5 = getBuffetView().getCandorVirtue();
        return calculate(v1,v2,v3,v4,v5);
    }

    /**
     * Multiplies the good-stock prior by the conditional slider value c for each virtue answered
     * true, and by 1 − c for each answered false. The bad side starts at 1 − prior and uses the
     * opposite factors. The meter shows good / (good + bad). Example: prior 50, c 80, two virtues
     * true: good = 0.5·0.8·0.8 = 0.32 and bad = 0.5·0.2·0.2 = 0.02, so the meter shows 0.32 / 0.34
     * ≈ 94.1. Panels with no value are skipped. If both products reach 0, the division yields NaN.
     * The result is always false.
     */
    public boolean calculate(VirtuePanel... arguments) {

        // Slider values are read as percentages and divided by 100.
        double goodNumerator = getBuffetView().getGoodStockPrior().getValue()/100.0;
        for (VirtuePanel b: arguments) {
            if (b.hasValue()) {
                if (b.getValue()) {
                    goodNumerator *= (double) getBuffetView().getConditionalSlider().getValue() / 100.0;
                } else {
                    goodNumerator *= 1 - (double) getBuffetView().getConditionalSlider().getValue() / 100.0;
                }
            }
        }
        
        double badNumerator = 1 - (double) getBuffetView().getGoodStockPrior().getValue()/100.0;
        for (VirtuePanel b: arguments) {
            if (b.hasValue()) {
                if (b.getValue()) {
                    badNumerator *= 1 - (double) getBuffetView().getConditionalSlider().getValue() / 100.0;
                } else {
                    badNumerator *= (double) getBuffetView().getConditionalSlider().getValue() / 100.0;
                }
            }
        }
        
        double conditionalProbability = goodNumerator / (goodNumerator + badNumerator);
        getBuffetView().getMeter().setValue(conditionalProbability * 100.0);

        return false;
    }

    private EvaluateListener evaluateListener;

    /**
     * One instance is created lazily and shared, so every virtue panel triggers the same full
     * recalculation.
     */
    public EvaluateListener getEvaluateListener() {
        if (evaluateListener == null) {
            evaluateListener = new EvaluateListener();
        }
        return evaluateListener;
    }

    class EvaluateListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            calculate();
        }
    }

    private SliderListener sliderListener;

    /**
     * Both sliders share this single listener and recompute on every change event, including while
     * a slider is being dragged.
     */
    public SliderListener getSliderListener() {
        if (sliderListener == null) {
            sliderListener = new SliderListener();
        }
        return sliderListener;
    }

    class SliderListener implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent e) {
            calculate();
        }
    }
}
