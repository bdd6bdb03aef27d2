/*
 * Shows a titled white panel of radio buttons for a yes, no or unknown answer, with one
 * ButtonGroup allowing a single choice. Constructors chain from four arguments down to the title
 * alone, each adding its own buttons. The query methods read the selection straight from the
 * buttons.
 */
package bayes.views;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class VirtuePanel extends JPanel {
   public static int YES = 0;
   public static int NO = 1;
   public static int UNKNOWN = 2;
   
   JRadioButton yes = new JRadioButton("Yes");
   JRadioButton no = new JRadioButton("No");
   JRadioButton unknown = new JRadioButton("Unknown");
   ButtonGroup group = new ButtonGroup();
   
   /**
    * isNeither is its exact opposite: true when Unknown is chosen or nothing is selected.
    */
   public boolean hasValue() {
      if (yes.isSelected() || no.isSelected()) {
         return true;
      } else {
         return false;
      }
   }
   
   public boolean isYes() {
      return yes.isSelected();
   }
   
   public boolean isNo() {
      return no.isSelected();
   }
   
   public boolean isNeither() {
      if (!yes.isSelected() && !no.isSelected()) {
         return true;
      } else {
         return false;
      }
   }
   
   /**
    * Same as isYes, so No and no answer both give false; check hasValue first to tell them apart.
    */
   public boolean getValue() {
      return yes.isSelected();
   }
   
   public VirtuePanel(String title, String yesString, String noString, 
      String unknownString) {
      // Only this form adds the Unknown button and starts with it selected; the three-argument
      // form starts with nothing selected.
      this(title, yesString, noString);
      unknown.setText(unknownString);
      unknown.setOpaque(false);
      this.add(unknown);
      this.group.add(unknown);
      unknown.setSelected(true);
   }
   
   public VirtuePanel(String title, String yesString, String noString) {
      this(title);
      yes.setText(yesString);
      no.setText(noString);
      yes.setOpaque(false);
      no.setOpaque(false);
      this.add(yes);
      this.add(no);
      this.group.add(yes);
      this.group.add(no);
   }
      
   public VirtuePanel(String title) {
      yes.setFont(new Font("Garamond", Font.BOLD, 30));
      no.setFont(new Font("Garamond", Font.BOLD, 30));
      unknown.setFont(new Font("Garamond", Font.BOLD, 30));
      
      this.setOpaque(true);
      this.setBackground(Color.WHITE);
      
      // A null title leaves the panel without any border.
      if (title != null) {
         TitledBorder border = 
            BorderFactory.createTitledBorder(title);
         border.setTitleFont(new Font("Garamond", Font.BOLD, 30));
         this.setBorder(border); 
      }
   }
   
   /**
    * One listener receives events from all three buttons.
    */
   public void addActionListener(ActionListener l) {
      yes.addActionListener(l);
      no.addActionListener(l);
      unknown.addActionListener(l);
   }
}
