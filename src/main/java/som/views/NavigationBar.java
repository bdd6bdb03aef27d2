package som.views;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import views.RepairedGridLayout;

/**
 * A user interface element for aiding navigation through a simulation of several stages 
 */
public class NavigationBar extends JPanel{
	
	/**
	 * Constructor
	 */
	public NavigationBar(){
		setLayout(new RepairedGridLayout(1,0));
	}
	
	/**
	 * Adds button to the next available position
	 * @param button
	 */
	public void addButton(JButton button){
		add(button);
	}
	
	/**
	 * Tests this JPanel
	 * @param argv
	 */
	public static void main(String argv[]){
		
		NavigationBar bar = new NavigationBar();
		bar.addButton(new JButton("Hello"));
		bar.addButton(new JButton("WorldModel"));

		JFrame frame=new JFrame();
		frame.setBounds(100,100,500,600);
		// At WEST the bar keeps its preferred width and stretches to the content pane's height.
		frame.getContentPane().add(bar,BorderLayout.WEST);
		frame.show();
		
		// Closing the window ends the whole JVM.
		frame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){System.exit(0);}
		});
	}

}
