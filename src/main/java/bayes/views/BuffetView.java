/*
 * Builds the stock form as one column of five virtue panels, then the prior slider and a single
 * conditional slider, with the meter to the east. One conditional value therefore stands for all
 * five virtues. Each component is made lazily by its getter and reused afterwards, so callers and
 * the layout share the same objects.
 */
package bayes.views;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JSlider;

import views.FramedSlider;
import views.Meter;

/**
 * Five Yes/No/Unknown virtues and two sliders on the left, a prior and the conditional
 * probability of each virtue given good stock; the meter on the right shows the posterior.
 */
public class BuffetView extends JPanel {
   private VirtuePanel simpleVirtue;
   private VirtuePanel consistentVirtue;
   private VirtuePanel roiVirtue;
   private VirtuePanel rationalVirtue;
   private VirtuePanel candorVirtue;
   private JSlider goodStockPrior;
   private JSlider conditionalSlider;
   private Meter meter;

   public BuffetView() {
      setLayout(new BorderLayout());
      setBackground(Color.WHITE);
      JPanel choices = new JPanel();
      // A single column with unlimited rows gives every virtue panel and slider an equal share of
      // the height, in the order added.
      choices.setLayout(new GridLayout(0, 1));
      choices.add(getSimpleVirtue());
      choices.add(getConsistentVirtue());
      choices.add(getRoiVirtue());
      choices.add(getRationalVirtue());
      choices.add(getCandorVirtue());
      choices.add(getGoodStockPrior());
      choices.add(getConditionalSlider());
      add(choices, BorderLayout.CENTER);
      // The east region gets the meter's preferred width, and the grid in the center takes the
      // rest.
      add(getMeter(), BorderLayout.EAST);
   }

   /**
    * The five virtue getters share one pattern: the panel offers Yes, No and Unknown, and is
    * created only on the first call.
    */
   public VirtuePanel getSimpleVirtue() {
      if (simpleVirtue == null) {
         simpleVirtue = new VirtuePanel("Simple", "Yes", "No", "Unknown");
      }
      return simpleVirtue;
   }

   public VirtuePanel getConsistentVirtue() {
      if (consistentVirtue == null) {
         consistentVirtue = new VirtuePanel("Consistent", "Yes", "No", "Unknown");
      }
      return consistentVirtue;
   }

   public VirtuePanel getRoiVirtue() {
      if (roiVirtue == null) {
         roiVirtue = new VirtuePanel("ROI", "Yes", "No", "Unknown");
      }
      return roiVirtue;
   }

   public VirtuePanel getRationalVirtue() {
      if (rationalVirtue == null) {
         rationalVirtue = new VirtuePanel("Rational", "Yes", "No", "Unknown");
      }
      return rationalVirtue;
   }

   public VirtuePanel getCandorVirtue() {
      if (candorVirtue == null) {
         candorVirtue = new VirtuePanel("Candor", "Yes", "No", "Unknown");
      }
      return candorVirtue;
   }

   /**
    * Starts at 50, where good and bad stock are equally likely.
    */
   public JSlider getGoodStockPrior() {
      if (goodStockPrior == null) {
         goodStockPrior = new FramedSlider(0, 100, 50, "Good stock prior");
      }
      return goodStockPrior;
   }

   /**
    * Starts at 80: a virtue seen in good stock four times in five.
    */
   public JSlider getConditionalSlider() {
      if (conditionalSlider == null) {
         conditionalSlider = new FramedSlider(0, 100, 80, "Conditional");
      }
      return conditionalSlider;
   }

   public Meter getMeter() {
      if (meter == null) {
         meter = new Meter(0, 100, "Good stock");
      }
      return meter;
   }
}
