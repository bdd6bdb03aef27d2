/*
 * Builds a menu of five preset speaker graphs. Each item's listener passes a fixed text to the
 * split pane's loadSpeakerGraph. The text is a block of "Speaker x y" lines followed by
 * "Connection a b" lines. The connection numbers range over the speaker lines counted from 0.
 * Items appear in the order of the add calls at the end of the constructor: Ring, City, Trade, Big
 * Ring, Small Ring.
 */
package galdelin.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class SpeakerGraphMenu extends JMenu
{
  private SpeakerGraphSplitPane mSpeakerGraphSplitPane;

  /**
   * Stores the pane for the listeners to use. Each item is final so that its anonymous listener
   * can compare the event source against it.
   */
  public SpeakerGraphMenu(SpeakerGraphSplitPane inSpeakerGraphSplitPane)
  {
    super("SpeakerGraph");
    mSpeakerGraphSplitPane = inSpeakerGraphSplitPane;
    /*menu items*/
    final JMenuItem kirbyItem = new JMenuItem("Ring (Kirby)");
    // Each listener is registered only on its own item, so the source check always matches when it
    // fires.
    kirbyItem.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          if(e.getSource()==kirbyItem)
          {
            // Ten speakers: five on an upper arc and five on a lower arc, mirrored about y 150
            // (for example 0 at (50,120) and 5 at (50,180)). The ten connections form one cycle
            // 0-1-2-3-4-9-8-7-6-5-0, so every speaker has exactly two neighbours.
            mSpeakerGraphSplitPane.loadSpeakerGraph(
              "Speaker 50 120\n"+
              "Speaker 90 70\n"+
              "Speaker 150 50\n"+
              "Speaker 210 70\n"+
              "Speaker 250 120\n"+
              "Speaker 50 180\n"+
              "Speaker 90 230\n"+
              "Speaker 150 250\n"+
              "Speaker 210 230\n"+
              "Speaker 250 180\n"+
              "Connection 0 1\n"+
              "Connection 1 2\n"+
              "Connection 2 3\n"+
              "Connection 3 4\n"+
              "Connection 4 9\n"+
              "Connection 9 8\n"+
              "Connection 8 7\n"+
              "Connection 7 6\n"+
              "Connection 6 5\n"+
              "Connection 5 0\n");
          }
        }
      });
    // Uses the same positions as the ring but different connections.
    final JMenuItem cityItem = new JMenuItem("City");
    cityItem.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          if(e.getSource()==cityItem)
          {
            // Lists every pair i<j exactly once: 9+8+...+1 = 45 connections, so each of the ten
            // speakers is joined to all nine others.
            mSpeakerGraphSplitPane.loadSpeakerGraph(
              "Speaker 50 120\n"+
              "Speaker 90 70\n"+
              "Speaker 150 50\n"+
              "Speaker 210 70\n"+
              "Speaker 250 120\n"+
              "Speaker 50 180\n"+
              "Speaker 90 230\n"+
              "Speaker 150 250\n"+
              "Speaker 210 230\n"+
              "Speaker 250 180\n"+
              "Connection 0 1\n"+
              "Connection 0 2\n"+
              "Connection 0 3\n"+
              "Connection 0 4\n"+
              "Connection 0 5\n"+
              "Connection 0 6\n"+
              "Connection 0 7\n"+
              "Connection 0 8\n"+
              "Connection 0 9\n"+
              "Connection 1 2\n"+
              "Connection 1 3\n"+
              "Connection 1 4\n"+
              "Connection 1 5\n"+
              "Connection 1 6\n"+
              "Connection 1 7\n"+
              "Connection 1 8\n"+
              "Connection 1 9\n"+
              "Connection 2 3\n"+
              "Connection 2 4\n"+
              "Connection 2 5\n"+
              "Connection 2 6\n"+
              "Connection 2 7\n"+
              "Connection 2 8\n"+
              "Connection 2 9\n"+
              "Connection 3 4\n"+
              "Connection 3 5\n"+
              "Connection 3 6\n"+
              "Connection 3 7\n"+
              "Connection 3 8\n"+
              "Connection 3 9\n"+
              "Connection 4 5\n"+
              "Connection 4 6\n"+
              "Connection 4 7\n"+
              "Connection 4 8\n"+
              "Connection 4 9\n"+
              "Connection 5 6\n"+
              "Connection 5 7\n"+
              "Connection 5 8\n"+
              "Connection 5 9\n"+
              "Connection 6 7\n"+
              "Connection 6 8\n"+
              "Connection 6 9\n"+
              "Connection 7 8\n"+
              "Connection 7 9\n"+
              "Connection 8 9\n");
          }
        }
      });
    // Two separate groups with a single link between them.
    final JMenuItem tradeItem = new JMenuItem("Trade");
    tradeItem.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          if(e.getSource()==tradeItem)
          {
            // Speakers 0-4 sit on the left (x 30..130), and speakers 5-9 mirror them about x 160
            // (x 290..190). Each group is fully connected with 10 links. The final link 4-9 joins
            // the two innermost speakers, (130,150) and (190,150), for 21 connections in all.
            mSpeakerGraphSplitPane.loadSpeakerGraph(
              "Speaker 30 120\n"+
              "Speaker 30 180\n"+
              "Speaker 90 90\n"+
              "Speaker 90 210\n"+
              "Speaker 130 150\n"+
              "Speaker 290 120\n"+
              "Speaker 290 180\n"+
              "Speaker 230 90\n"+
              "Speaker 230 210\n"+
              "Speaker 190 150\n"+
              "Connection 0 1\n"+
              "Connection 0 2\n"+
              "Connection 0 3\n"+
              "Connection 0 4\n"+
              "Connection 1 2\n"+
              "Connection 1 3\n"+
              "Connection 1 4\n"+
              "Connection 2 3\n"+
              "Connection 2 4\n"+
              "Connection 3 4\n"+
              "Connection 5 6\n"+
              "Connection 5 7\n"+
              "Connection 5 8\n"+
              "Connection 5 9\n"+
              "Connection 6 7\n"+
              "Connection 6 8\n"+
              "Connection 6 9\n"+
              "Connection 7 8\n"+
              "Connection 7 9\n"+
              "Connection 8 9\n"+
              "Connection 4 9\n");
          }
        }
      });
    // A ring much larger than the first preset.
    final JMenuItem bigRingItem = new JMenuItem("Big Ring");
    bigRingItem.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          if(e.getSource()==bigRingItem)
          {
            // 72 speakers lie about 140 px from (160,160), one every 5 degrees. They start at the
            // bottom (160,300) and pass (300,160) at index 18, (160,20) at 36 and (20,160) at 54.
            // Each connection joins i to i+1, and 71 joins back to 0, forming one closed cycle.
            mSpeakerGraphSplitPane.loadSpeakerGraph(
              "Speaker 160 300\n"+
              "Speaker 172 299\n"+
              "Speaker 184 297\n"+
              "Speaker 196 295\n"+
              "Speaker 207 291\n"+
              "Speaker 219 286\n"+
              "Speaker 230 281\n"+
              "Speaker 240 274\n"+
              "Speaker 249 267\n"+
              "Speaker 258 258\n"+
              "Speaker 267 249\n"+
              "Speaker 274 240\n"+
              "Speaker 281 230\n"+
              "Speaker 286 219\n"+
              "Speaker 291 207\n"+
              "Speaker 295 196\n"+
              "Speaker 297 184\n"+
              "Speaker 299 172\n"+
              "Speaker 300 160\n"+
              "Speaker 299 147\n"+
              "Speaker 297 135\n"+
              "Speaker 295 123\n"+
              "Speaker 291 112\n"+
              "Speaker 286 100\n"+
              "Speaker 281 90\n"+
              "Speaker 274 79\n"+
              "Speaker 267 70\n"+
              "Speaker 258 61\n"+
              "Speaker 249 52\n"+
              "Speaker 240 45\n"+
              "Speaker 230 38\n"+
              "Speaker 219 33\n"+
              "Speaker 207 28\n"+
              "Speaker 196 24\n"+
              "Speaker 184 22\n"+
              "Speaker 172 20\n"+
              "Speaker 160 20\n"+
              "Speaker 147 20\n"+
              "Speaker 135 22\n"+
              "Speaker 123 24\n"+
              "Speaker 112 28\n"+
              "Speaker 100 33\n"+
              "Speaker 90 38\n"+
              "Speaker 79 45\n"+
              "Speaker 70 52\n"+
              "Speaker 61 61\n"+
              "Speaker 52 70\n"+
              "Speaker 45 79\n"+
              "Speaker 38 90\n"+
              "Speaker 33 100\n"+
              "Speaker 28 112\n"+
              "Speaker 24 123\n"+
              "Speaker 22 135\n"+
              "Speaker 20 147\n"+
              "Speaker 20 160\n"+
              "Speaker 20 172\n"+
              "Speaker 22 184\n"+
              "Speaker 24 196\n"+
              "Speaker 28 207\n"+
              "Speaker 33 219\n"+
              "Speaker 38 230\n"+
              "Speaker 45 240\n"+
              "Speaker 52 249\n"+
              "Speaker 61 258\n"+
              "Speaker 70 267\n"+
              "Speaker 79 274\n"+
              "Speaker 90 281\n"+
              "Speaker 100 286\n"+
              "Speaker 112 291\n"+
              "Speaker 123 295\n"+
              "Speaker 135 297\n"+
              "Speaker 147 299\n"+
              "Connection 0 1\n"+
              "Connection 1 2\n"+
              "Connection 2 3\n"+
              "Connection 3 4\n"+
              "Connection 4 5\n"+
              "Connection 5 6\n"+
              "Connection 6 7\n"+
              "Connection 7 8\n"+
              "Connection 8 9\n"+
              "Connection 9 10\n"+
              "Connection 10 11\n"+
              "Connection 11 12\n"+
              "Connection 12 13\n"+
              "Connection 13 14\n"+
              "Connection 14 15\n"+
              "Connection 15 16\n"+
              "Connection 16 17\n"+
              "Connection 17 18\n"+
              "Connection 18 19\n"+
              "Connection 19 20\n"+
              "Connection 20 21\n"+
              "Connection 21 22\n"+
              "Connection 22 23\n"+
              "Connection 23 24\n"+
              "Connection 24 25\n"+
              "Connection 25 26\n"+
              "Connection 26 27\n"+
              "Connection 27 28\n"+
              "Connection 28 29\n"+
              "Connection 29 30\n"+
              "Connection 30 31\n"+
              "Connection 31 32\n"+
              "Connection 32 33\n"+
              "Connection 33 34\n"+
              "Connection 34 35\n"+
              "Connection 35 36\n"+
              "Connection 36 37\n"+
              "Connection 37 38\n"+
              "Connection 38 39\n"+
              "Connection 39 40\n"+
              "Connection 40 41\n"+
              "Connection 41 42\n"+
              "Connection 42 43\n"+
              "Connection 43 44\n"+
              "Connection 44 45\n"+
              "Connection 45 46\n"+
              "Connection 46 47\n"+
              "Connection 47 48\n"+
              "Connection 48 49\n"+
              "Connection 49 50\n"+
              "Connection 50 51\n"+
              "Connection 51 52\n"+
              "Connection 52 53\n"+
              "Connection 53 54\n"+
              "Connection 54 55\n"+
              "Connection 55 56\n"+
              "Connection 56 57\n"+
              "Connection 57 58\n"+
              "Connection 58 59\n"+
              "Connection 59 60\n"+
              "Connection 60 61\n"+
              "Connection 61 62\n"+
              "Connection 62 63\n"+
              "Connection 63 64\n"+
              "Connection 64 65\n"+
              "Connection 65 66\n"+
              "Connection 66 67\n"+
              "Connection 67 68\n"+
              "Connection 68 69\n"+
              "Connection 69 70\n"+
              "Connection 70 71\n"+
              "Connection 71 0\n");
          }
        }
      });
    // The smallest ring.
    final JMenuItem smallRingItem = new JMenuItem("Small Ring (Triangle)");
    smallRingItem.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          if(e.getSource()==smallRingItem)
          {
            // Three speakers at the corners of a triangle, joined in the cycle 0-1-2-0, so each
            // has two neighbours.
            mSpeakerGraphSplitPane.loadSpeakerGraph(
              "Speaker 160 80\n"+
              "Speaker 240 240\n"+
              "Speaker 80 240\n"+
              "Connection 0 1\n"+
              "Connection 1 2\n"+
              "Connection 2 0\n");
          }
        }
      });

    //add list of items
    add(kirbyItem);
    add(cityItem);
    add(tradeItem);
    add(bigRingItem);
    add(smallRingItem);
  }
}
