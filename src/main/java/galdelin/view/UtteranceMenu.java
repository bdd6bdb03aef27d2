/*
 * Builds a menu of six presets, each of which writes a fixed pair of noise and invention
 * probabilities into the UtteranceScrollPane given at construction. Every item has its own
 * listener. When it fires, the listener calls setNoiseValue and then setInventionValue on that
 * pane. The pane turns each double into the text of its field. The menu shows the items in the
 * order they are added at the end of the constructor.
 */
package galdelin.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class UtteranceMenu
  extends JMenu
{


  /*********************************************************************
  *                                                                    *
  * Definition of private fields                                       *
  *                                                                    *
  *********************************************************************/
  
  
  // The utterance scroll pane that this menu will set the noise and
  // invention values of

  private UtteranceScrollPane mUtteranceScrollPane;
  


  /*********************************************************************
  *                                                                    *
  * Definition of constructor methods                                  *
  *                                                                    *
  *********************************************************************/


  public UtteranceMenu(UtteranceScrollPane inUtteranceScrollPane)
  {
    // Construct the Jmenu

    super("Utterances");


    // Set the utterance scroll pane
    
    mUtteranceScrollPane = inUtteranceScrollPane;


    // Create some menu items for the menu

    JMenuItem normalItem = new JMenuItem("normal noise/invention (Kirby)");
    
    // The anonymous listener can refer to normalItem because that local is effectively final; the
    // source check passes only for clicks on this item.
    normalItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (e.getSource() == normalItem)
        {
          // Set the probabilities
          
          mUtteranceScrollPane.setNoiseValue(0.001);
          // The pair is noise 0.001 and invention 0.02; Double.toString prints 0.001 in plain
          // form, so the field reads exactly 0.001.
          mUtteranceScrollPane.setInventionValue(0.02);
        }
      }
    });

    JMenuItem inventiveItem = new JMenuItem("inventive");

    inventiveItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (e.getSource() == inventiveItem)
        {
          // Set the probabilities
          
          mUtteranceScrollPane.setNoiseValue(0.001);
          // Same noise as the normal preset, but invention ten times higher (0.2 against 0.02).
          mUtteranceScrollPane.setInventionValue(0.2);
        }
      }
    });
    
    JMenuItem uninventiveItem = new JMenuItem("uninventive");

    uninventiveItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (e.getSource() == uninventiveItem)
        {
          // Set the probabilities
          
          mUtteranceScrollPane.setNoiseValue(0.001);
          // Invention drops to one tenth of the normal preset (0.002 against 0.02), with noise
          // unchanged.
          mUtteranceScrollPane.setInventionValue(0.002);
        }
      }
    });
    
    JMenuItem noisyItem = new JMenuItem("noisy (no invention)");

    noisyItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (e.getSource() == noisyItem)
        {
          // Set the probabilities
          
          mUtteranceScrollPane.setNoiseValue(0.1);
          // The int 0 widens to the double 0.0, so the invention field shows 0.0, which turns
          // invention off.
          mUtteranceScrollPane.setInventionValue(0);
        }
      }
    });
    
    JMenuItem mediumNoiseItem = new JMenuItem("medium noise (no invention)");

    mediumNoiseItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (e.getSource() == mediumNoiseItem)
        {
          // Set the probabilities
          
          mUtteranceScrollPane.setNoiseValue(0.01);
          // Noise 0.01 sits between the noisy preset's 0.1 and the little-noise preset's 0.001.
          mUtteranceScrollPane.setInventionValue(0);
        }
      }
    });
    
    JMenuItem unnoisyItem = new JMenuItem("little noise (no invention)");

    unnoisyItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (e.getSource() == unnoisyItem)
        {
          // Set the probabilities
          
          mUtteranceScrollPane.setNoiseValue(0.001);
          // Noise 0.001 is the same as in the first three presets, but with no invention at all.
          mUtteranceScrollPane.setInventionValue(0);
        }
      }
    });
    

    // Adding the items in this sequence fixes their top-to-bottom order in the menu.
    add(normalItem);
    add(inventiveItem);
    add(uninventiveItem);
    add(noisyItem);
    add(mediumNoiseItem);
    add(unnoisyItem);
  }





}
