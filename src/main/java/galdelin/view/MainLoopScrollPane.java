/*
 * Shows a fixed flowchart of a simulation loop inside a scroll pane and exposes its two repeat
 * counts as integers. The constructor builds the whole diagram once through getMainLoopPanel,
 * which also stores the two input fields that the get and set pairs later read and write as text.
 * Every piece sits at an absolute pixel position, so arrows meet only because their coordinates
 * were chosen to line up; moving a label or field means recomputing each segment that touches it.
 */
package galdelin.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MainLoopScrollPane extends JScrollPane
{
	/**
	 * Right-hand field holding the outer repeat count, the loop that returns to Delete random
	 * individual.
	 */
	private DiagramInputField		generationsField;
	/**
	 * Left-hand field holding the inner repeat count, the loop around Choose one neighbor and Make
	 * utterance.
	 */
	private DiagramInputField 		lengthField;

	public MainLoopScrollPane()
	{
		// Building the panel is also what assigns both input fields, so they stay null until this
		// call returns.
		setViewportView(getMainLoopPanel());
		
		// With AS_NEEDED, bars show only when the viewport is smaller than the content's preferred
		// 420 by 520 size.
		setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
	}
	
	private JPanel getMainLoopPanel()
	{
		JPanel 			containerPanel =
								new JPanel();
		GridBagLayout 	gbl = null;
		
		// Set the preferred size for the container panel and assign a
		//	layout manager.
		containerPanel.setPreferredSize(
				new Dimension(
						420,
						520));
		gbl = getContainerPanelLayout(containerPanel);
		containerPanel.setLayout(gbl);
		
		// Start adding the components to the container panel.
		// First, create the sheet panel, which is where we will add
		//	the diagram components.
		JPanel dPanel = new JPanel();
		// The 400 by 500 diagram sits in a 420 by 520 container, leaving 10 pixels of room on each
		// side.
		dPanel.setPreferredSize(new Dimension(
				400,
				500));
		// A null layout keeps every setLocation call below in force; a layout manager would move
		// the children itself.
		dPanel.setLayout(null);
		dPanel.setBackground(Color.white);
		dPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		
	// Delete Random Individual loop
		// Label
		String[]			labels0 = {
								"Delete random",
								"individual"};
		DiagramLabel		deleteLabel = new DiagramLabel(labels0);
		deleteLabel.setLocation(140, 70);
		dPanel.add(deleteLabel);
		// Arrow
		ArrowTailSegment	arrow0 = new 
								ArrowTailSegment(3, 25);
		// Each vertical segment ends where its arrowhead starts: y 110 plus span 25 gives 135, the
		// y of arrowhead0, and the heads sit at x 193, 6 left of the stem at 199.
		arrow0.setLocation(199, 110);
		dPanel.add(arrow0);
		ArrowHead			arrowhead0 = new
								ArrowHead(ArrowHead.DOWN);
		arrowhead0.setLocation(193, 135);
		dPanel.add(arrowhead0);
	// Replace With Blank Loop
		String[]			labels = {
								"Replace with",
								"\"blank\" individual"};
		DiagramLabel 		loopLabel = new DiagramLabel(labels);
		loopLabel.setLocation(140, 150);
		dPanel.add(loopLabel);
		// Arrow
		ArrowTailSegment	arrow1 = new
								ArrowTailSegment(3, 25);
		arrow1.setLocation(199, 190);
		dPanel.add(arrow1);
		ArrowHead			arrowhead1 = new
								ArrowHead(ArrowHead.DOWN);
		arrowhead1.setLocation(193, 215);
		dPanel.add(arrowhead1);
	// Neighbor Loop
		// Label
		String[]			labels1 = {
								"Choose one",
								"neighbor"};
		DiagramLabel		neighborLabel = new DiagramLabel(labels1);
		neighborLabel.setLocation(140, 230);
		dPanel.add(neighborLabel);
		// Arrow
		ArrowTailSegment	arrow2 = new
								ArrowTailSegment(3, 25);
		arrow2.setLocation(199, 270);
		dPanel.add(arrow2);
		ArrowHead			arrowhead2 = new
								ArrowHead(ArrowHead.DOWN);
		arrowhead2.setLocation(193, 295);
		dPanel.add(arrowhead2);
	// Loop
		// Label
		String[]			labels2 = {
								"Make utterance",
								"with neighbor as",
								"speaker and new",
								"individual as hearer"};
		DiagramLabel		loopText = new DiagramLabel(labels2);
		loopText.setLocation(140, 310);
		dPanel.add(loopText);
		// Arrows
		ArrowTailSegment	arrow3 = new
								ArrowTailSegment(3, 50);
		// This stem runs from y 390 to 440; the inner loop branches off it at y 414 and the outer
		// loop at y 439.
		arrow3.setLocation(199, 390);
		dPanel.add(arrow3);
	// Loop Length
		// Input Field
		String[]			labels3 = {
								"Times to repeat:"};
		lengthField = new DiagramInputField(labels3);
		// Inner loop path: arrow5 runs left from the stem at y 414 to x 69, arrow4 climbs to the
		// up head under this field, then arrow5a rises from the field's top at 270 to 209, where
		// arrow5b leads right into arrowhead3a, joining the stem just above Choose one neighbor.
		lengthField.setLocation(10, 270);
		dPanel.add(lengthField);
		// Arrow
		ArrowHead			arrowhead3 = new
								ArrowHead(ArrowHead.UP);
		arrowhead3.setLocation(63, 313);
		dPanel.add(arrowhead3);
		ArrowTailSegment	arrow4 = new
								ArrowTailSegment(3, 87);
		arrow4.setLocation(69, 327);
		dPanel.add(arrow4);
		ArrowTailSegment	arrow5 = new
								ArrowTailSegment(133, 3);
		arrow5.setLocation(69, 414);
		dPanel.add(arrow5);
		ArrowHead			arrowhead3a = new
								ArrowHead(ArrowHead.RIGHT);
		arrowhead3a.setLocation(184, 203);
		dPanel.add(arrowhead3a);
		ArrowTailSegment	arrow5a = new
								ArrowTailSegment(3, 61);
		arrow5a.setLocation(69, 209);
		dPanel.add(arrow5a);
		ArrowTailSegment	arrow5b = new
								ArrowTailSegment(118, 3);
		arrow5b.setLocation(69, 209);
		dPanel.add(arrow5b);
	// Generations
		// Input Field
		String[]			labels4 = {
								"Times to repeat:"};
		generationsField = new DiagramInputField(labels4);
		// Outer loop path: arrow7 leaves the stem bottom at y 439 rightward to x 332, arrow6
		// climbs from 439 to 257 under this field, arrow8 continues above it from 200 up to 35,
		// and arrow9 and arrow10 lead back left and down into arrowhead5 above Delete random
		// individual.
		generationsField.setLocation(270, 200);
		dPanel.add(generationsField);
		// Arrow
		ArrowHead			arrowhead4 = new
								ArrowHead(ArrowHead.UP);
		arrowhead4.setLocation(323, 243);
		dPanel.add(arrowhead4);
		ArrowTailSegment	arrow6 = new
								ArrowTailSegment(3, 182);
		arrow6.setLocation(329, 257);
		dPanel.add(arrow6);
		ArrowTailSegment	arrow7 = new
								ArrowTailSegment(133, 3);
		arrow7.setLocation(199, 439);
		dPanel.add(arrow7);
		ArrowHead			arrowhead5 = new
								ArrowHead(ArrowHead.DOWN);
		arrowhead5.setLocation(193, 55);
		dPanel.add(arrowhead5);
		ArrowTailSegment	arrow8 = new
								ArrowTailSegment(3, 165);
		arrow8.setLocation(329, 35);
		dPanel.add(arrow8);
		ArrowTailSegment	arrow9 = new
								ArrowTailSegment(133, 3);
		arrow9.setLocation(199, 35);
		dPanel.add(arrow9);	
		ArrowTailSegment	arrow10 = new
								ArrowTailSegment(3, 20);
		arrow10.setLocation(199, 35);
		dPanel.add(arrow10);	

		// Finally, add the diagram panel to the container panel.
		containerPanel.add(dPanel);
		
		return containerPanel;
	}
	
	public int getGenerationsValue() throws NumberFormatException
	{
		// The text is parsed as typed, so an empty field, spaces, a decimal point or a value
		// beyond int range throws NumberFormatException to the caller; a leading minus is
		// accepted.
		return Integer.parseInt(generationsField.getText());
	}

	public void setGenerationsValue(int inGenerations)
	{
		// Concatenation writes the plain decimal form, so setGenerationsValue(250) shows 250 and
		// reads back as 250.
		generationsField.setText(""+inGenerations);
	}
	
	public int getLengthValue() throws NumberFormatException
	{
		// Same parsing rules as getGenerationsValue, applied to the left-hand field.
		return Integer.parseInt(lengthField.getText());
	}

	public void setLengthValue(int inLength)
	{
		// Writes the decimal text that getLengthValue parses back.
		lengthField.setText(""+inLength);
	}
	
	// Set up a GridBag layout for the container panel.
	private GridBagLayout getContainerPanelLayout(
			JPanel 			inPanel)
	{
		// Fill-both, full-weight constraints are registered under inPanel, the same panel this
		// layout is then installed on.
		GridBagLayout		gbl = new GridBagLayout();
		GridBagConstraints 	gbc = new GridBagConstraints();
		
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(inPanel, gbc);
		
		return gbl;
	}
}
