/*
 * A radio selector whose buttons are numbered from 2, for choosing how many axes to use; main
 * shows one with buttons 2, 3 and 4.
 */
package boosting.views;

import java.awt.BorderLayout;

import javax.swing.JFrame;

/**
 * RadioSelector to choose the number of axes.
 */
public class DimensionSelector extends RadioSelector  {
    /**
     * start must change before the super call, because that call builds the buttons from it.
     */
    public void setButtons(int x) {
        start = 2;
        super.setButtons(x);
    }
    
    public static void main(String[] ignore) {
        JFrame frame = new JFrame();
        DimensionSelector view = new DimensionSelector();
        frame.getContentPane().add(view, BorderLayout.CENTER);
        view.setButtons(4);
        
        frame.setBounds(0,0,30,300);
        frame.setVisible(true);
        System.out.println("Selection: "+view.getValue());
    }
}
