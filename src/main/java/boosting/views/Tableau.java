/*
 * A heat-map panel that shows one value per cell, with a column for each round and a row for each
 * place given to add. Each add files a value under its round, widens the global and per-round
 * minimum and maximum, and tracks the largest place. The row height is the drawing height divided
 * by maxPlace+1. paintComponent scales each value by the largest magnitude, taken over the whole
 * experiment or over its own column depending on mode. Positive cells are tinted green and the
 * others red, more strongly for larger magnitudes. The bottom 25 pixels hold a column number at
 * every fifth boundary.
 */
package boosting.views;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class Tableau extends JPanel {
    public static int NORMALIZE_BY_ROUND = 0;
    public static int NORMALIZE_BY_EXPERIMENT = 1;
    private int mode = NORMALIZE_BY_EXPERIMENT;
    ArrayList<ArrayList<Tripple>> tripples;
    /**
     * Both bounds start at 0, so max is never negative and min is never positive; clear resets
     * them.
     */
    double max = 0;
    double min = 0;
    ArrayList<Double> maxValues = new ArrayList<Double>();
    ArrayList<Double> minValues = new ArrayList<Double>();
    int maxPlace = 0;
    int rounds = 0;
    
    public Tableau(int mode) {
        super();
        this.mode = mode;
        setBackground(Color.WHITE);
    }
    public ArrayList<ArrayList<Tripple>> getTripples() {
        if (tripples == null) { tripples = new ArrayList<ArrayList<Tripple>>(); }
        return tripples;
    }
    
    public void add(int round, int weight, double value) {
        while(getTripples().size() <= round) {
            getTripples().add(new ArrayList<Tripple>());
        }
        min = Math.min(min, value);
        max = Math.max(max, value);
        
        // Pads both per-round lists with zeros to at least round+2 entries, so the set calls below
        // always find their index; a round's extremes therefore always include 0.
        while(maxValues.size() <= round+1 ||
              minValues.size() <= round+1) {
            maxValues.add(0d);
            minValues.add(0d);
        }
        getTripples().get(round).add(new Tripple(weight, value));
        this.maxPlace = Math.max(maxPlace, weight);
        this.maxValues.set(round, Math.max(maxValues.get(round),value));
        this.minValues.set(round, Math.min(minValues.get(round),value));
        repaint();
    }
    /**
     * Replaces everything with the given columns, replaying each entry through add so every bound
     * is recomputed.
     */
    public void setValues(ArrayList<ArrayList<Tripple>> timingTripples) {
        clear();
        for (int column=0; column< timingTripples.size(); column++) {
            ArrayList<Tripple> aList = timingTripples.get(column);
            for (int e=0; e<aList.size(); e++) {
                Tripple t = aList.get(e);
                add(column, t.getPlace(), t.getValue());
            }
        }
        repaint();
    }
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        int w = getWidth();
        int h = getHeight() - 25;
        
        int count = getTripples().size();
        if (w == 0 || h == 0 || count == 0) {
            return;
        }
        for (int column=0; column<count; column++) {
            for (int row=0; row < getTripples().get(column).size(); row++) {
                double divisor = 1;
                // For example, the values in main range from -8.2 to 4.2, so the divisor is 8.2
                // and a value of 4.2 becomes about 0.51.
                if (mode == NORMALIZE_BY_EXPERIMENT) {
                    divisor = Math.max(max, -min);
                } else {
                    divisor = Math.max(maxValues.get(column), -minValues.get(column));
                }
                // An all-zero scope gives divisor 0; using 1 instead keeps those values at 0,
                // which paint white.
                if (divisor == 0) {
                    divisor = 1;
                }
                Tripple tripple = getTripples().get(column).get(row);
                int place = tripple.getPlace();
                
                double value = tripple.getValue() / divisor;
                // Shade 255 is white and 0 is the full colour: 4.2/8.2 gives shade 124, so the
                // cell is Color(124, 255, 124).
                int shade = (int) (255*(1-Math.abs(value)));
                if (value> 0) {
                    g.setColor(new Color(shade, 255, shade));
                } else {
                    g.setColor(new Color(255, shade, shade));
                }
                int x = column*w/count;
                int y = place*h/(maxPlace+1);
                
                int dw = w/count;
                int dh = h/(maxPlace+1);
                g.fillRect(x,y, dw, dh);
                
            }
        }
        
        
        g.setColor(Color.LIGHT_GRAY);
        for (int i=0; i<maxPlace+1; i++) {
            int dh = i*h/(maxPlace+1);
            g.drawLine(0,dh, w-1, dh);
        }
        g.drawLine(0,h-1, w-1, h-1);
        
        for (int i=0; i<count+1; i++) {
            int x = i*w/count;
            g.setColor(Color.LIGHT_GRAY);
            g.drawLine(x,0, x, h-1);
            // Labels boundaries 5, 10 and so on, but not the left or right edge, with each number
            // centred under its gridline.
            if (i % 5 == 0 && i!= 0 && i!=count) {
                String s = Integer.toString(i);
                FontMetrics f = g.getFontMetrics();
                int width = f.stringWidth(s);
                g.setColor(Color.BLACK);
                g.drawString(s, x-width/2, h+f.getHeight()+2);
            }
            
        }
        
        
    }
    
    public void clear() {
        getTripples().clear();
        this.max = 0;
        this.min = 0;
        this.maxValues.clear();
        this.minValues.clear();
        this.maxPlace = 0;
    }
    
    public static void main(String[] ignore) {
        JFrame frame = new JFrame();
        Tableau view = new Tableau(NORMALIZE_BY_EXPERIMENT);
        frame.getContentPane().add(view, BorderLayout.CENTER);
        
        view.add(0, 0, 4.2);
        view.add(0, 1, 4.2);
        view.add(0, 2, 4.2);
        view.add(0, 3, 2.1);
        view.add(0, 4, -8.2);
        
        
        view.add(1, 0, -4.2);
        view.add(1, 1, 4.2);
        view.add(1, 2, 4.2);
        view.add(1, 3, 4.2);
        view.add(1, 4, 2.1);
        
        view.add(2, 0, -8.2);
        view.add(2, 1, -4.2);
        view.add(2, 2, 4.2);
        view.add(2, 3, 4.2);
        view.add(2, 4, 4.2);
        view.add(2, 5, 2.1);
        
        view.add(3, 0, -8.2);
        view.add(3, 1, -4.2);
        view.add(3, 2, 4.2);
        view.add(3, 4, 4.2);
        view.add(3, 5, 4.2);
        view.add(3, 6, 2.1);
        view.add(3, 7, -8.2);
        view.add(3, 8, -4.2);
        
        frame.setBounds(0,0,300,100);
        frame.setVisible(true);
    }
    public void setRounds(int rounds) {
        this.rounds = rounds;
        // Asks for 25 pixels of width per round; the height is left to the layout.
        setPreferredSize(new Dimension(rounds*25, 1));
        invalidate();
        
    }
}
