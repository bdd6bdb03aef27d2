package faces;

import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * This panel is used for displaying the cross-corolation values.
 */
public class CorolationPanel extends JPanel
{
    int[][] values;

    public void setValues(int[][] values)
    {
        this.values = values;
        repaint();
    }

    @Override
    public void paintComponent(Graphics g)
    {
        int width = getWidth();
        int height = getHeight();
        // Nothing is drawn until setValues is called; after that it must hold at least one column,
        // because values[0] is read without checks.
        if (values == null)
        {
            return;
        }
        int vWidth = values.length;
        int vHeight = values[0].length;
        int xOffset, yOffset;
        // Centres the grid. A 300-pixel-wide panel with 100 columns gives an offset of 100.
        xOffset = (width-vWidth)/2;
        yOffset = (height - vHeight)/2;

        for(int i = 0; i < vWidth; i++)
        {
            for(int j = 0; j < vHeight; j++)
            {
                int x = i+xOffset;
                int y = j+yOffset;
                
            }
        }
    }

    /**
     * Shows an empty panel in a 300 by 300 frame.
     */
    public static void main(String [] ignore)
    {
        CorolationPanel panel = new CorolationPanel();
        JFrame frame = new JFrame();
        frame.getContentPane().add(panel);
        frame.setBounds(0,0,300,300);
        frame.setVisible(true);
    }
}
