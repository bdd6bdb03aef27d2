/*
 * Draws a three-lamp signal as a Swing component. Every setter goes through setLamps, which sets
 * all three flags together and repaints. paintComponent splits the height into thirds.
 */
package utilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A 20 x 60 traffic light with red, orange and green lamps from top to bottom. Lighting one lamp
 * puts out the others.
 */
public class TrafficLight extends JComponent {

	private boolean red, orange, green;

	public TrafficLight() {
		setPreferredSize(new Dimension(20, 60));
	}

	public void setRed(boolean b) {
		// setRed(false) turns every lamp off.
		setLamps(b, false, false);
	}

	public void setOrange(boolean b) {
		setLamps(false, b, false);
	}

	public void setGreen(boolean b) {
		setLamps(false, false, b);
	}

	private void setLamps(boolean r, boolean o, boolean g) {
		red = r;
		orange = o;
		green = g;
		repaint();
	}

	public void paintComponent(Graphics g) {
		int w = getWidth();
		// Integer division: a height of 60 or 62 both give 20, and the body covers only 3*h.
		int h = getHeight() / 3;
		g.setColor(Color.DARK_GRAY);
		g.fillRect(0, 0, w, 3 * h);
		drawLamp(g, 0, w, h, red ? Color.RED : Color.GRAY);
		drawLamp(g, h, w, h, orange ? Color.ORANGE : Color.GRAY);
		drawLamp(g, 2 * h, w, h, green ? Color.GREEN : Color.GRAY);
	}

	private void drawLamp(Graphics g, int y, int w, int h, Color color) {
		g.setColor(color);
		// A 2-pixel margin: a 20x20 slot gives a 16x16 lamp.
		g.fillOval(2, y + 2, w - 4, h - 4);
	}

}
