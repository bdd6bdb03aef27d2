package som.views;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A grid of colored circles
 */
public class CircleView extends JPanel{
	
	int counter = 0;
	
	Color[][] matrix;
	
	boolean[][] colorHasBeenSet;

	/**
	 * Constructor
	 * @param maxDim unused
	 */
	public CircleView(int maxDim){
		
		// Make the view white
		setBackground(Color.WHITE);
	}
	
	/**
	 * Returns the colors of the circles 
	 * @return the colors of the circles
	 */
	public Color[][] getColors(){
		return matrix;
	}
	
	/**
	 * Sets the count to c
	 * @param c
	 */
	public void setCounter(int c){
		counter = c;
	}
	
	/**
	 * Increases the count by 1
	 */
	public void incrementCounter(){
		counter++;
	}

	/**
	 * Sets the colors of the circles to the colors in the matrix input, and schedules a repaint.
	 * @param input The matrix of colors
	 */
	public void setColors(Color[][] input){
		
		matrix=input;
		
		// The caller's array is kept by reference, so later changes to it appear on the next
		// paint. The repaint is queued on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				repaint();
			}
		});
	}
	
	/**
	 * Paints the grid
	 * @param graphics The graphics context of this JPanel
	 */
	@Override
	public void paintComponent(Graphics graphics){

		super.paintComponent(graphics);

		// Get the 2D graphics context
		Graphics2D g = (Graphics2D)graphics;
		
		// Get the width and height
		int w = getWidth();
		int h = getHeight();
		
		// Make a square of 90% of the shorter side
		int windowSize = 9*Math.min(w,h)/10;
		
		// Get the x- and y-offsets necessary to center the grid
		int xOffset = (w-windowSize)/2;
		int yOffset = (h-windowSize)/2;
		
		// Make sure we are not dealing with trivial situations
		if(w==0 || h==0) return;
		if(matrix==null || matrix.length==0 || matrix[0].length==0) return;
		
		// Get the dimensions of the grid
		int columns = matrix.length;
		// The grid is indexed [x][y], so the outer length is the column count and matrix[0] gives
		// the row count. Every inner array is taken to be as long as matrix[0].
		int rows = matrix[0].length;
		
		// Get the lengths and diameters
		int matrixSize = Math.max(rows, columns);
		// Example: on a 500x500 panel windowSize is 450. A 2x3 grid gives matrixSize 3, cellSize
		// 150, diameter 135 and increment 7, so each circle spans pixels 7 to 142 of its cell.
		int cellSize = windowSize/matrixSize;     // this is the size in pixels of the area that has to be filled for each life form
		int diameter = 9*cellSize/10;             // this is the diameter of the circle that has to be drawn within the cellSizeCellSize area
		// A margin of 1/20 on each side matches the 9/10 diameter, which keeps each circle centred
		// in its cell.
		int increment = cellSize/20;              // this is the openspace around each circle
		
		int radius = diameter/2;
		
		// Set the pen color
		g.setColor(Color.BLACK);
		
		// Draw the count
		if(counter>0){
			// The count is drawn only when positive, near the bottom-left corner.
			g.drawString("Count: "+counter, 10,h-10);
		}
		
		// Draw the circless
		for(int x=0;x<matrix.length;++x)
			for(int y=0;y<matrix[0].length;++y){
				
				// Draw the associated cell
				if(colorHasBeenSet!=null && x<colorHasBeenSet.length && y<colorHasBeenSet[x].length){
					// Set cells get a black background and unset cells a white one. The background
					// is drawn only where colorHasBeenSet covers the index.
					if(!colorHasBeenSet[x][y]) g.setColor(Color.WHITE);
					else g.setColor(Color.BLACK);
					g.fillRect(xOffset+x*cellSize,yOffset+y*cellSize,cellSize,cellSize);
				}

				// Set the color
				g.setColor(matrix[x][y]);

				// Draw the circle
				g.fillOval(xOffset+increment+x*cellSize, yOffset+increment+y*cellSize,diameter,diameter);
			}
	}
	
	/**
	 * Tests this JPanel
	 * @param argv
	 */
	public static void main(String argv[]){
		
		CircleView view = new CircleView(30);
		Color matrix[][] = new Color[2][3];
		matrix[0][0]=Color.BLUE;
		matrix[0][1]=Color.RED;
		matrix[0][2]=Color.GREEN;
		matrix[1][0]=Color.CYAN;
		matrix[1][1]=Color.MAGENTA;
		matrix[1][2]=Color.YELLOW;
		view.setColors(matrix);

		JFrame frame=new JFrame();
		frame.setBounds(100,100,500,600);
		frame.getContentPane().add(view,BorderLayout.CENTER);
		frame.show();
		
		frame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){System.exit(0);}
		});
	}

	public void setColorSet(boolean[][] colorSet){
		this.colorHasBeenSet=colorSet;
	}
}
