/*
 * Keeps a short history of creature position sets and paints them over a banded landscape image
 * computed from WorldModel.intensity, under a status line showing population, step size and
 * generation count. setCreatures puts a copy of the newest positions at the front of creatureSets
 * and trims the list to generationsShown entries. paint draws the sets oldest first, so the newest
 * set, in red, ends up on top. The landscape is drawn once into an off-screen image and reused
 * until the panel size changes or the static repaintBackground flag is set, and that flag is
 * shared by all BirdView instances.
 */
package ga.views;

import ga.models.PopulationModel;
import ga.models.WorldModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;

import logging.Log;

import utilities.TrafficLight;

/**
 * Draws the fitness landscape and the positions of the creatures of the
 * most recent generations.
 * <br>The newest generation is drawn in red, older ones in shades of gray.
 */
public class BirdView extends JPanel {

	/**
	 * Number of grid divisions (row and column) used for the test peaks.
	 */
	private int peakCount = 4;
	/**
	 * Filled by setTestPeaks with (peakCount + 1) squared points on the unit square; with
	 * peakCount 4 that is 25 points at multiples of 0.25.
	 */
	public ArrayList peaks = new ArrayList();
	/**
	 * Holds lists of Point2D, newest at index 0; setCreatures caps the length at generationsShown,
	 * but setTestCreatures fills it directly.
	 */
	public ArrayList creatureSets = new ArrayList();

	private String mode = "";
	private String crossover = "";
	private int generations = 0;
	/**
	 * Maximum number of retained sets; with 8, a ninth call to setCreatures drops the oldest set.
	 */
	private int generationsShown = 8;
	private int population;

	private double stepSize = .1;
	private String probability;

	public double getStepSize()
	{
		return stepSize;
	}

	/**
	 * Repaints because the step size is part of the status text.
	 */
	public void setStepSize(double step)
	{
		stepSize = step;
		repaint();
	}

	public BirdView() {

		// The layout manager only positions the traffic light, which is added right after it is
		// set.
		this.setLayout(new MyLayoutManager());
		this.add(getTrafficLight());

		this.setBackground(Color.WHITE);
		this.setOpaque(true);
		this.setPreferredSize(new Dimension(600, 600));

		setTestPeaks();
	}

	/**
	 * Removes all stored creature sets
	 */
	public void reset() {

		creatureSets.clear();
	}

	/**
	 * Adds a set of the current creature positions for later display
	 */
	public void setCreatures(ArrayList creatures) {
		ArrayList next = new ArrayList();

		for (int i = 0; i < creatures.size(); i++) {
			// Each point is cloned, so later changes to the caller's points do not alter the
			// stored history.
			next.add(((Point2D)creatures.get(i)).clone());
		}

		// Inserting at index 0 keeps the newest set first, and removing index generationsShown
		// drops the oldest surplus set until the size fits.
		creatureSets.add(0,next);
		while (creatureSets.size() > generationsShown)
			creatureSets.remove(generationsShown);

		repaint();
	}

	TrafficLight light;
	/**
	 * Return the traffic light for this simulation.
	 */
	public TrafficLight getTrafficLight() {

		// Created lazily so the constructor and the layout manager share one instance.
		if (light == null) {
			light = new TrafficLight();
		}
		return light;
	}

	/**
	 * Size of the last paint and the cached background image of the
	 * landscape, recalculated when the size changes.
	 */
	int height = 0;
	int width = 0;
	Image buffer;
	/**
	 * Static, so a flag set through any view makes the next paint of any BirdView rebuild its
	 * image.
	 */
	private static boolean repaintBackground = false;

	public void paint(Graphics g) {
		super.paint(g);

		// A size change forces a rebuild of the background image, including the first paint at a
		// non-zero size, because width and height start at 0.
		if (width != this.getWidth() ||
				height != this.getHeight()) {

			height = this.getHeight();
			width = this.getWidth();
			BirdView.setRepaintBackground(true);
		}
		// Nothing is drawn while either side is zero.
		if (height == 0 || width == 0)
			return;

		// The plot is a centred square of 80% of the smaller side; for 600 x 600 that gives size
		// 480, diameter 19, radius 9, halfRadius 4, and both offsets 60.
		int size = 8 * Math.min(this.getWidth(), this.getHeight()) / 10;
		int diameter = size / 25;
		int radius = diameter / 2;
		int halfRadius = radius / 2;

		int xOffset = (width - size) / 2;
		int yOffset = (height - size) / 2;

		if (BirdView.getRepaintBackground())
		{
			BirdView.setRepaintBackground(false);

			Log.warning("0 is " + (Math.atan2(0, 1) * 180 / Math.PI));
			Log.warning("Sun is " + 135.0);
			Log.warning("Recalculating background");

			buffer = this.createImage(width,height);

			Graphics gBuffer = buffer.getGraphics();

			gBuffer.setColor(Color.WHITE);
			gBuffer.fillRect(0, 0, width, height);

			// now, let's find out for each pixel, which is its normal direction
			// and thus the angle to the "sun" to get the shading.
			double sunAngle = (Math.PI) / 2;

			for (int x = 0; x < size - 1; x++) {
				for (int y = 0; y < size; y++) {
					double h1 = WorldModel.fitness((double)x/size, (double)y/size);
					double h2 = WorldModel.fitness((double)(x + 1)/size, (double)(y)/size);

					double angle = Math.atan2(Math.abs(h2 - h1), 1.0 / size);

					double normal = angle + (Math.PI) / 2;

					double intensity = Math.cos(Math.abs(normal - (sunAngle)));
					int i = (int)(intensity * 255);

					Color color = new Color(i, i, i);
					gBuffer.setColor(color);
				}
			}

			// Each plot pixel maps to (x/size, y/size) in the unit square. Intensity below 25
			// stays white, and otherwise bands of 13 alternate by intensity mod 26: 30 gives 4
			// (light gray), 40 gives 14 (gray).
			for (int x = 0; x < size - 1; x++) {
				for (int y = 0; y < size; y++) {
					int intensity = WorldModel.intensity((double)x/size, (double)y/size);

					if (intensity < 25) {
						gBuffer.setColor(Color.WHITE);
					} else if (intensity % 26 < 13) {
						gBuffer.setColor(Color.LIGHT_GRAY);
					} else {
						gBuffer.setColor(Color.GRAY);
					}
					// The y axis is flipped so larger model y values appear higher on screen.
					gBuffer.fillRect(xOffset + x, height - yOffset - y, 1, 1);
				}
			}
			gBuffer.dispose();
		}

		// The cached image is reused on every paint that does not rebuild it.
		if (buffer != null)
			g.drawImage(buffer, 0, 0, this);

		g.setColor(Color.BLACK);
		g.setFont(new Font(g.getFont().getFamily(), Font.BOLD, 20));
		g.drawString("population = " + population + "; step size = " + getStepSize() + "; generations = " + (generations), 10, 40);
		if (probability != null && !probability.equals(""))
			g.drawString("Rank probability = " + probability, 10, 60);

		// Sets are drawn from oldest to newest, so newer dots cover older ones.
		for (int gen = creatureSets.size() - 1; gen >= 0; gen--)
		{
			// The gray level grows with age; with 8 sets, index 7 gives 223 and index 1 gives 31,
			// so older sets are paler, while index 0 is red.
			int intensity = (int)(gen * 255 * (1.0) / creatureSets.size());
			if (gen == 0)
				g.setColor(new Color(255, 0, 0));
			else
				g.setColor(new Color(intensity, intensity, intensity));

			ArrayList set = ((ArrayList)creatureSets.get(gen));
			for (int i = 0; i < set.size(); i++)
			{
				Point2D peak = ((Point2D)set.get(i));
				// Uses the same square and flipped y as the background; each dot is radius pixels
				// wide, offset by halfRadius (with radius 9 it spans x-4 to x+5).
				int x = (int)(xOffset + size * peak.getX());
				int y = (int)(yOffset + size * peak.getY());

				g.fillOval(x-halfRadius, height-y-halfRadius, radius, radius);
			}
		}
		// The landscape image covers what super.paint drew, so the traffic light goes on top.
		paintChildren(g);
	}

	public void setTestPeaks() {

		peaks.clear();

		double increment = 1.0 / peakCount;

		// Both loops include peakCount, so both edges of the unit square get points.
		for (int x = 0; x <= peakCount; x++) {
			for (int y = 0; y <= peakCount; y++) {
				peaks.add(new Point2D.Double(x * increment, y * increment));
			}
		}
	}

	/**
	 * Three fixed sets of two points for the demo in main; the first set, at index 0, draws in
	 * red.
	 */
	public void setTestCreatures() {

		creatureSets.clear();
		ArrayList set = new ArrayList();
		set.add(new Point2D.Double(.255,.7));
		set.add(new Point2D.Double(.55,.45));
		creatureSets.add(set);
		set = new ArrayList();
		set.add(new Point2D.Double(.155,.17));
		set.add(new Point2D.Double(.255,.245));
		creatureSets.add(set);
		set = new ArrayList();
		set.add(new Point2D.Double(.855,.817));
		set.add(new Point2D.Double(.855,.8245));
		creatureSets.add(set);
	}

	class MyLayoutManager implements LayoutManager {

		public void removeLayoutComponent(Component component) {
		}

		public void addLayoutComponent(String name, Component component) {
		}

		public Dimension minimumLayoutSize(Container container) {
			return null;
		}

		public Dimension preferredLayoutSize(Container container) {
			return null;
		}

		public void layoutContainer(Container container) {

			if (light != null) {
				// The light is 20 by 60 pixels, 10 pixels from the top and right edges, using the
				// panel's current width.
				light.setBounds(getWidth() - 30, 10, 20, 60);
			}
		}
	}

	/**
	 * Standalone demo with test data.
	 */
	public static void main(String[] args) {

		JFrame frame = new JFrame();
		BirdView view = new BirdView();

		view.setTestPeaks();
		view.setTestCreatures();

		frame.getContentPane().add(view);
		frame.pack();
		frame.show();
		view.repaint();
	}

	/**
	 * @return the buffer
	 */
	public Image getBuffer() {
		return buffer;
	}

	/**
	 * @param buffer the buffer to set
	 */
	public void setBuffer(Image buffer) {
		this.buffer = buffer;
	}

	public void setPopulation(int p){
		this.population = p;
	}

	public void setMode(int type) {
		// Maps the PopulationModel selection constants to a label; any other value clears it.
		if(type == PopulationModel.FITNESS) this.mode = "Selection by fitness";
		else if(type == PopulationModel.RANK) this.mode = "Selection by fitness rank";
		else if(type == PopulationModel.DIVERSITY) this.mode = "Selection by fitness and diversity rank";
		else this.mode = "";
		this.repaint();
	}

	public void setGenerations(int generations) {
		this.generations = generations;
	}

	public void setProbability(String probability) {
		// A null or empty value hides the rank probability line in paint.
		this.probability = probability;
		this.repaint();
	}

	/**
	 * @param repaintBackground the repaintBackground to set
	 */
	public static void setRepaintBackground(boolean repaintBackground) {
		BirdView.repaintBackground = repaintBackground;
	}

	/**
	 * @return the repaintBackground
	 */
	public static boolean getRepaintBackground() {
		return repaintBackground;
	}
}
