/*
 * A vertical column of mutually exclusive radio buttons labelled with consecutive integers, from
 * start up to the number given to setButtons. The label of the selected button is the value.
 * getValue and setValue map between labels and buttons by counting from start in component order,
 * so every child must be a JRadioButton. A listener given to setListener is attached to the
 * current buttons and to any buttons built later.
 */
package boosting.views;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RadioSelector extends JPanel {
    /**
     * Label of the first button; subclasses change it before the buttons are built.
     */
    protected int start = 1;
    /**
     * One past the highest label, used as the exclusive loop bound.
     */
    int buttons = 2;
    ActionListener listener;
    ButtonGroup group = new ButtonGroup();
    
    public RadioSelector() {
        setOpaque(false);
        setLayout(new GridLayout(0, 1));
    }
    
    public void setListener(ActionListener listener) {
        this.listener = listener;
        for (Object o : this.getComponents()) {
            JRadioButton jr = (JRadioButton) o;
            jr.addActionListener(listener);
        }
    }
    public void setButtons(int x) {
        // Skips rebuilding when the count is unchanged and buttons already exist, so the current
        // selection survives. For example, setButtons(4) with start 1 gives buttons 1 to 4.
        if (this.buttons == x+1 && getComponentCount() > 0) { return; }
        this.buttons = x+1;
        
        for (Component o : this.getComponents()) {
            JRadioButton jr = (JRadioButton) o;
            jr.removeAll();
        }
        
        this.removeAll();
        
        // A fresh group, so the discarded buttons no longer take part in the exclusion.
        group = new ButtonGroup();
        for (int i=start; i<buttons; i++) {
            JRadioButton button = new JRadioButton(i+"");
            button.setOpaque(false);
            if (i == start) {
                button.setSelected(true);
            }
            this.add(button);
            group.add(button);
            if (listener != null) {
                button.addActionListener(listener);
            }
        }
        revalidate();
    }
    public int getValue() {
        int i = start;
        for (Component o : getComponents()) {
            JRadioButton b = (JRadioButton) o;
            if (b.isSelected()) { return i; }
            i++;
        }
        // Falls back to 2 when no button is selected or no buttons exist.
        return 2;
    }
    
    public void setValue(int x) {
        int i = start;
        for (Component o : getComponents()) {
            JRadioButton b = (JRadioButton) o;
            if (i == x) {
                b.setSelected(true);
            } else {
                b.setSelected(false);
            }
            i++;
        }
    }
    
    public static void main(String[] ignore) {
        JFrame frame = new JFrame();
        RadioSelector view = new RadioSelector();
        frame.getContentPane().add(view, BorderLayout.CENTER);
        view.setButtons(4);
        
        frame.setBounds(0,0,30,300);
        frame.setVisible(true);
        System.out.println("Selection: "+view.getValue());
    }
}
