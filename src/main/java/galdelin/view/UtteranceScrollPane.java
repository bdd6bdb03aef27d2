package galdelin.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Scroll pane showing a flow diagram with editable noise (P) and invention (Q) fields. The getters
 * parse those fields exactly as typed.
 */
public class UtteranceScrollPane
  extends JScrollPane
{

  /*********************************************************************
  *                                                                    *
  * Definition of private fields                                       *
  *                                                                    *
  *********************************************************************/
  
    
  // Text fields that allow setting the values for the noise and invention.
  
  private RhombicInputField noiseField;
  private RhombicInputField inventionField;
  


  /*********************************************************************
  *                                                                    *
  * Definition of constructor methods                                  *
  *                                                                    *
  *********************************************************************/


  public UtteranceScrollPane()
  {
    // getUtterancePanel assigns noiseField and inventionField, so the getters and setters work
    // only after this line.
    setViewportView(getUtterancePanel());
    setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

  }



  /**
   * Method that fills the utterance panel with the different possible
   * diagram parts for Kirby's random expression example.
   */
   
  private JPanel getUtterancePanel()
  {
    // Create the container panel for the sheet panel to allow
    // the sheet panel to be centered within the scrollPane even
    // when the size of the scrollPane is larger than the size of the
    // sheet panel.
    
    JPanel containerPanel = new JPanel();
    // 520 is the 500-pixel sheet plus 20. GridBag lets the container grow with the viewport.
    containerPanel.setPreferredSize(new Dimension(520, 520));
    
    
    // Create a grid bag layout for this container panel
    
    GridBagLayout gbl = getContainerPanelLayout(containerPanel);
    containerPanel.setLayout(gbl);
    
    
    // Create the diagramPanel
    
    JPanel sheetPanel = new JPanel();
    // Added later with default GridBag constraints, so the sheet keeps 500x500 and stays centred
    // in a larger container.
    sheetPanel.setPreferredSize(new Dimension(500, 500));


    // Null layout: setLocation below only moves children and nothing sizes them, so each child
    // must carry its own size to be visible.
    sheetPanel.setLayout(null);
    
    sheetPanel.setBackground(Color.white);
    sheetPanel.setBorder(BorderFactory.createLineBorder(Color.black));



    // Randomly choose m
    
    String[] text1 = { "Choose m randomly" };
    DiagramLabel label1 = new DiagramLabel(text1);
    
    label1.setLocation(190, 40);
    sheetPanel.add(label1);


    // Arrow

    ArrowTailSegment seg1 = new ArrowTailSegment(3,25);

    // A vertical tail 25 high at y=60 ends at y=85, where head1 starts. The other vertical arrows
    // follow the same rule: 160 to 185, 270 to 295, 370 to 395.
    seg1.setLocation(249, 60);
    sheetPanel.add(seg1);
    
    ArrowHead head1 = new ArrowHead(ArrowHead.DOWN);

    head1.setLocation(243,85);
    sheetPanel.add(head1);

    
    noiseField = new RhombicInputField("P <");
    
    noiseField.setLocation(190, 100);
    sheetPanel.add(noiseField);
    
    
    // Arrow

    ArrowTailSegment seg2 = new ArrowTailSegment(3,25);

    seg2.setLocation(249, 160);
    sheetPanel.add(seg2);
    
    ArrowHead head2 = new ArrowHead(ArrowHead.DOWN);

    head2.setLocation(243,185);
    sheetPanel.add(head2);

    
    // No
    
    JLabel noLabel2 = new ItalicLabel("No");

    noLabel2.setLocation(250,170);
    sheetPanel.add(noLabel2);


    // Yes sideways


    JLabel yesLabel2h = new ItalicLabel("Yes");

    yesLabel2h.setLocation(150,111);
    sheetPanel.add(yesLabel2h);
    
    
    ArrowTailSegment seg2h = new ArrowTailSegment(25,3);

    // The horizontal tail runs from x=165 to 190, meeting the left edge of noiseField at x=190.
    // The head at x=150 sits on its left end.
    seg2h.setLocation(165,129);
    sheetPanel.add(seg2h);
    
    ArrowHead head2h = new ArrowHead(ArrowHead.LEFT);

    head2h.setLocation(150,123);
    sheetPanel.add(head2h);
    
    
    // Speaker produces noise

    String[] text2a = { "Speaker produces",
                        "random s, hearer",
                        "induces <s,m>" };
    DiagramLabel label2a = new DiagramLabel(text2a);
    
    
    label2a.setLocation(30, 100);
    sheetPanel.add(label2a);

    JLabel noiseLabel = new ItalicLabel("NOISE", 120);

    noiseLabel.setLocation(30,170);
    sheetPanel.add(noiseLabel);
    
    
    
    // Can speaker produce s for m?

    RhombicLabel label3 =
      new RhombicLabel("Can speaker", "produce s for m?");
    
    label3.setLocation(180, 200);
    sheetPanel.add(label3);
    
    
    // Arrow

    ArrowTailSegment seg3 = new ArrowTailSegment(3,25);

    seg3.setLocation(249, 270);
    sheetPanel.add(seg3);
    
    ArrowHead head3 = new ArrowHead(ArrowHead.DOWN);

    head3.setLocation(243,295);
    sheetPanel.add(head3);

    
    // No
    
    JLabel noLabel3 = new ItalicLabel("No");

    noLabel3.setLocation(250,280);
    sheetPanel.add(noLabel3);


    
    // Yes sideways


    JLabel yesLabel3h = new ItalicLabel("Yes");

    yesLabel3h.setLocation(320,216);
    sheetPanel.add(yesLabel3h);
    
    
    ArrowTailSegment seg3h = new ArrowTailSegment(25,3);

    // The tail runs from x=320 to 345, where head3h starts, leading towards label3a at x=360.
    seg3h.setLocation(320,234);
    sheetPanel.add(seg3h);
    
    ArrowHead head3h = new ArrowHead(ArrowHead.RIGHT);

    head3h.setLocation(345,228);
    sheetPanel.add(head3h);
    
    
    
    // Speaker produces regular


    String[] text3a = { "Speaker produces",
                        "s for m, hearer",
                        "induces <s,m>" };
    DiagramLabel label3a = new DiagramLabel(text3a);
    
    label3a.setLocation(360, 205);
    sheetPanel.add(label3a);


    JLabel regLabel1 = new ItalicLabel("REGULAR", 120);

    regLabel1.setLocation(360,275);
    sheetPanel.add(regLabel1);



    JLabel regLabel2 = new ItalicLabel("PRODUCTION", 120);

    regLabel2.setLocation(360,289);
    sheetPanel.add(regLabel2);






    // Will agent invent s for m?


    inventionField = new RhombicInputField("Q <");
    
    
    inventionField.setLocation(190, 310);
    sheetPanel.add(inventionField);





    // Arrow

    ArrowTailSegment seg4 = new ArrowTailSegment(3,25);

    seg4.setLocation(249, 370);
    sheetPanel.add(seg4);
    
    ArrowHead head4 = new ArrowHead(ArrowHead.DOWN);

    head4.setLocation(243,395);
    sheetPanel.add(head4);

    
    // No
    
    JLabel noLabel4 = new ItalicLabel("No");

    noLabel4.setLocation(250,380);
    sheetPanel.add(noLabel4);


    
    // Yes sideways


    JLabel yesLabel4h = new ItalicLabel("Yes");

    yesLabel4h.setLocation(150,321);
    sheetPanel.add(yesLabel4h);
    
    
    ArrowTailSegment seg4h = new ArrowTailSegment(25,3);

    seg4h.setLocation(165,339);
    sheetPanel.add(seg4h);
    
    ArrowHead head4h = new ArrowHead(ArrowHead.LEFT);

    head4h.setLocation(150,333);
    sheetPanel.add(head4h);






    // Speaker invents


    String[] text4a = { "Speaker invents",
                        "s for m, hearer",
                        "induces <s,m>,",
                        "speaker induces",
                        "<s,m>" };

    DiagramLabel label4a = new DiagramLabel(text4a);
    
    label4a.setLocation(30, 290);
    sheetPanel.add(label4a);

    JLabel invLabel = new ItalicLabel("INVENTION", 120);

    invLabel.setLocation(30,400);
    sheetPanel.add(invLabel);








    // Nothing happens


    String[] text5 = { "Nothing happens" };
    DiagramLabel label5 = new DiagramLabel(text5);
    
    label5.setLocation(190, 410);
    sheetPanel.add(label5);


    






    // Add the sheet panel to the container panel

    containerPanel.add(sheetPanel);



    // Return the container panel
    
    return containerPanel;
  }



  /**
   * Method that returns the noise value.
   */


  public double getNoiseValue()
    throws NumberFormatException
  {
    // Double.parseDouble trims surrounding whitespace and accepts forms like "1.0E-4". Empty or
    // non-numeric text throws NumberFormatException. No range is checked, so negative values and
    // values above 1 pass through.
    return Double.parseDouble(noiseField.getText());
  }



  /**
   * Method that allows the setting of the noise value in the relevant
   * field in the panel.
   */


  public void setNoiseValue(double inNoise)
  {
    // "" + double uses Double.toString: 0.02 shows as "0.02", but 0.0001 shows as "1.0E-4", which
    // getNoiseValue still parses back.
    noiseField.setText("" + inNoise);
  }


  



  /**
   * Method that returns the invention value.
   */


  public double getInventionValue()
    throws NumberFormatException
  {
    return Double.parseDouble(inventionField.getText());
  }



  /**
   * Method that allows the setting of the invention value in the relevant
   * field in the panel.
   */


  public void setInventionValue(double inInvention)
  {
    // Same text form as setNoiseValue, and read back the same way by getInventionValue.
    inventionField.setText("" + inInvention);
  }


  


  /*********************************************************************
  *                                                                    *
  * Definition of private methods                                      *
  *                                                                    *
  *********************************************************************/



  private GridBagLayout getContainerPanelLayout(JPanel panel)
  {
    // Create the gridbag layout and the c0nstraints
    
    GridBagLayout gbl             = new GridBagLayout();
    GridBagConstraints gbc  = new GridBagConstraints();
    
    
    // Set the GridBag cons1traints.
    
    gbc.gridwidth  = GridBagConstraints.REMAINDER;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.ipadx              = 0;
    gbc.ipady              = 0;
    gbc.insets             = new Insets(0,0,0,0);
    gbc.anchor             = GridBagConstraints.CENTER;
    gbc.weightx    = 1.0;
    gbc.weighty    = 1.0;
    gbc.fill               = GridBagConstraints.BOTH;
  
  
    // Set the constraints for the panel
  
    gbl.setConstraints(panel, gbc);
    

    return gbl;
  }

  



}
