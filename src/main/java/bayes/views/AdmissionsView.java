/*
 * Builds the admissions form as a two-column grid with the meter below it. Each component is made
 * lazily by its getter, and the same instance is returned on every later call. Code that reaches
 * the sliders, virtue panels or meter through the getters therefore works on the very components
 * shown here.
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
 * The admissions prior slider, then each virtue beside the slider for its conditional
 * probability, then the meter showing the posterior.
 */
public class AdmissionsView extends JPanel {
   private VirtuePanel rightForStudentVirtue;
   private VirtuePanel recordVirtue;
   private VirtuePanel interestsVirtue;
   private VirtuePanel fundabilityVirtue;
   private JSlider admissionsPriorSlider;
   private JSlider rightForStudentSlider;
   private JSlider recordSlider;
   private JSlider interestsSlider;
   private JSlider fundabilitySlider;
   private Meter meter;

   public AdmissionsView() {
      setLayout(new BorderLayout());
      setBackground(Color.WHITE);
      JPanel choices = new JPanel();
      // Zero rows lets the grid add rows as cells arrive, filling two cells per row from left to
      // right. This keeps each virtue beside its own slider.
      choices.setLayout(new GridLayout(0, 2));
      choices.add(getAdmissionsPriorSlider());
      // The empty panel fills the right cell of the first row. Without it, every later virtue and
      // slider pair would shift by one cell and split across rows.
      choices.add(new JPanel());
      choices.add(getRightForStudentVirtue());
      choices.add(getRightForStudentSlider());
      choices.add(getRecordVirtue());
      choices.add(getRecordSlider());
      choices.add(getInterestsVirtue());
      choices.add(getInterestsSlider());
      choices.add(getFundabilityVirtue());
      choices.add(getFundabilitySlider());
      add(choices, BorderLayout.CENTER);
      // In the south region the meter spans the whole width, under the grid.
      add(getMeter(), BorderLayout.SOUTH);
   }

   /**
    * The four virtue getters share one pattern: the panel offers Yes, No and Unknown, and is
    * created only on the first call.
    */
   public VirtuePanel getRightForStudentVirtue() {
      if (rightForStudentVirtue == null) {
         rightForStudentVirtue = new VirtuePanel("Right for student", "Yes", "No", "Unknown");
      }
      return rightForStudentVirtue;
   }

   public VirtuePanel getRecordVirtue() {
      if (recordVirtue == null) {
         recordVirtue = new VirtuePanel("Record", "Yes", "No", "Unknown");
      }
      return recordVirtue;
   }

   public VirtuePanel getInterestsVirtue() {
      if (interestsVirtue == null) {
         interestsVirtue = new VirtuePanel("Interests", "Yes", "No", "Unknown");
      }
      return interestsVirtue;
   }

   public VirtuePanel getFundabilityVirtue() {
      if (fundabilityVirtue == null) {
         fundabilityVirtue = new VirtuePanel("Fundability", "Yes", "No", "Unknown");
      }
      return fundabilityVirtue;
   }

   /**
    * Starts at 50, where admission is as likely good as bad.
    */
   public JSlider getAdmissionsPriorSlider() {
      if (admissionsPriorSlider == null) {
         admissionsPriorSlider = new FramedSlider(0, 100, 50, "Admissions prior");
      }
      return admissionsPriorSlider;
   }

   /**
    * The virtue sliders start at 80: a virtue seen in good admissions four times in five.
    */
   public JSlider getRightForStudentSlider() {
      if (rightForStudentSlider == null) {
         rightForStudentSlider = new FramedSlider(0, 100, 80, "Right for student");
      }
      return rightForStudentSlider;
   }

   public JSlider getRecordSlider() {
      if (recordSlider == null) {
         recordSlider = new FramedSlider(0, 100, 80, "Record");
      }
      return recordSlider;
   }

   public JSlider getInterestsSlider() {
      if (interestsSlider == null) {
         interestsSlider = new FramedSlider(0, 100, 80, "Interests");
      }
      return interestsSlider;
   }

   public JSlider getFundabilitySlider() {
      if (fundabilitySlider == null) {
         fundabilitySlider = new FramedSlider(0, 100, 80, "Fundability");
      }
      return fundabilitySlider;
   }

   public Meter getMeter() {
      if (meter == null) {
         meter = new Meter(0, 100, "Admission");
      }
      return meter;
   }
}
