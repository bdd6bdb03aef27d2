/*
 * Plots each series as a day-long time line. Every line keeps its latest stepsPerDay values in a
 * ring buffer, and paint draws them oldest first, scaled to the largest value that line has seen.
 * After the axes and data, hour markers are drawn one per countsPerHour steps, starting from the
 * hour and minute given at construction. Lines are created on demand by index with the next
 * palette color, and each prints its latest and largest values as text.
 */
package views;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * GenericTimeGraph can be used to print data 
 * in a time line
 */
public class GenericTimeGraph extends JPanel{
	
	Vector lines = new Vector();
	Color[] colors = {Color.black,Color.blue,Color.red,Color.green,
			Color.cyan,Color.magenta,Color.yellow};
	/**
	 * 360 counts per hour give 8640 steps per day; this sets both the ring size and the spacing of
	 * hour markers.
	 */
	int countsPerHour = 3600/10;
	private int stepsPerDay = countsPerHour*24;
	/**
	 * Shared point buffers are reused for every line; limit never exceeds stepsPerDay, so the
	 * points always fit.
	 */
	int[] xArray=new int[stepsPerDay];
	int[] yArray=new int[stepsPerDay];
	private int startMinutes = 0;
	private int startHour;

	public static void main(String[] ignore){
		int m=50;int h=8;
		
		JFrame frame = new JFrame();
		GenericTimeGraph graph = new GenericTimeGraph(h,m);
		graph.generateData(3600/10*3);
		frame.getContentPane().add(graph);
		frame.setBounds(100, 200, 1000, 300);
		frame.setVisible(true);
	}
	public void generateData(int limit){
		for(int i=0;i<limit;i++){
			this.getLine(0).addValue(i);
		}			
		repaint();
		
	}
	private GenericTimeGraph() {
	}
	/**
	 *  Start the graph at this time
	 */
	public GenericTimeGraph(int hour, int minute) {
		this();
		this.startMinutes=minute;
		this.startHour=hour;
	}

	
	public boolean isOpaque(){
		return true;
	}
	public void paint(Graphics g){
		super.paint(g);

		Dimension d = getSize();		
		int w = d.width;
		int h = d.height;		
		g.setColor(Color.WHITE);
		g.setColor(Color.black);
		g.drawRect(0,0,w-1,h-1);
		
		int graphW = 9*w/10;
		int offsetW = w/20;
		int graphH = 8*h/10;
		int offsetH = h/10;
		int tic = h/40;

		drawAxes(g, h, offsetW, offsetH, graphW, graphH);
		drawData(g, tic, w, h, offsetW, offsetH, graphW, graphH);
		drawVerticalLines(g, h, offsetW, offsetH, graphW, graphH);
		
	}

	protected void drawAxes(Graphics g, int h, int offsetW, int offsetH,
			int graphW, int graphH) {
		int bottom=h-offsetH;
		int middle=h-offsetH-graphH/2;
		int top=h-offsetH-graphH;
		
		int left = offsetW;
		int right = offsetW+graphW;
		
		g.drawLine(left,top,right,top);
		g.drawLine(left,bottom,right,bottom);
		g.drawLine(left,top,left,bottom);
		
		g.setColor(Color.LIGHT_GRAY);
		for(int i=1;i<10;i++){
			int y = bottom-i*graphH/10;
			g.drawLine(left,y,right,y);
		}
		
		g.setColor(Color.gray);
		g.drawLine(left,middle,right,middle);
	}

	protected void drawVerticalLines(Graphics g, int h, int offsetW,
			int offsetH, int graphW, int graphH) {
		if(this.lines.size() <1) return;
		
		int visibleStepCount = 0;
		for(int i=0;i<lines.size();i++){
			Line line = (Line) this.lines.get(i);
			// The value left after the loop comes from the last line.
			visibleStepCount = (int) Math.min(line.valueIndex, stepsPerDay);
		}


		if(visibleStepCount==0) return;
		int n=startHour; // the hour to show
		// With 1080 visible steps, three hours are spanned and markers 0 through 3 are tried.
		int linesToShowCount = visibleStepCount/countsPerHour; // difference between now and start hour
		if(linesToShowCount==0) return;
		
		int minuteOffset = 0;		
		// With a nonzero start minute the first marker is the next full hour. For minute 30, 1080
		// visible steps and graphW 900, minuteOffset is 180 steps, or 150 pixels. Marker 0 then
		// falls at -150 and is skipped, and marker 1 lands at 150, labelled startHour+1.
		if(this.startMinutes!=0){
			minuteOffset = (60-startMinutes)*countsPerHour/60;
			minuteOffset = startMinutes*countsPerHour/60;
			minuteOffset = minuteOffset*graphW/visibleStepCount;
			n++;
		}
		
		for(int i=0;i<=linesToShowCount;i++){
			int x = i*countsPerHour*graphW/visibleStepCount;
			x = x-minuteOffset;  // make adjustment if starting at an minute other than 0
			if(x < 0 || x > graphW) continue; // do not draw where there is no space
			x += offsetW;
			g.drawLine(x, offsetH, x, h-offsetH);
			// n advances only for markers that are drawn and wraps from 23 to 0.
			g.drawString(Integer.toString(n++ %24),x,h-3);
		}
		Font f = g.getFont();
		g.setFont(new Font(f.getFamily(),f.getStyle(),10));
	}
	protected void drawData(Graphics g, int tic, int w, int h, int offsetW, int offsetH,
			int graphW, int graphH) {
				
		for(int n=0;n<lines.size();n++){
			Line line = (Line) lines.get(n);
			
			// Get the max for appropriate scaling
			double max = line.maximumSeen;			

			int limit = (int) Math.min(line.valueIndex, stepsPerDay);
			// Lines with fewer than two values are skipped.
			if(limit < 2) continue;

			// The values
			for(int i=0;i<limit;i++){
				int index = i;
				// Before the ring wraps, lastEntry is valueIndex-1 and points are read in order.
				// After it wraps, reading starts at lastEntry+1, the oldest slot. After 8641
				// values lastEntry is 0, so the first point drawn is slot 1.
				if( line.valueIndex - line.lastEntry != 1 )
					index =  (i+line.lastEntry+1)%stepsPerDay; // Rotate
				
				double v = line.numbers[index];
				// The visible points are spread across the full width, so the horizontal scale
				// keeps changing until the ring is full.
				int x = offsetW+i*graphW/(limit-1);
				xArray[i] = x;
				// Each line is scaled by its own maximumSeen, so its largest value reaches the
				// top.
				this.yArray[i] = h-offsetH-(int) ((v*graphH)/max);
			}
			
			g.setColor(line.color);
			g.drawPolyline(xArray,yArray,limit);
		

		// Print some text
		g.drawString(line.text,(int)((n+1)*1.5*offsetW),3*offsetH);
		// The line's text is printed near the top and near the bottom, shifted right by 1.5
		// offsetW per line index.
		g.drawString(line.text,(int)((n+1)*1.5*offsetW),h-2*offsetH);
			g.setColor(Color.black);
		}
	}
	
	public void addValue(long x){
		addValue(0,x);
	}
	public void addValue(int x){
		addValue(0,x);
	}
	public void addValue(double x){
		addValue(0,x);
	}
	public void addValue(int line, long x){
		addValue(line,(double) x);
	}
	public void addValue(int line, int x){
		addValue(line,(double) x);
	}
	public void addValue(int l, double x){
		Line line = getLine(l);
		line.addValue(x);
	}

	private Line getLine(int i) {
		while(i>=lines.size()){
			// Line n takes colors[n], so indexes must stay below the seven palette entries.
			lines.add(new Line(colors[lines.size()]));
		}
		return (Line) lines.get(i);
	}

	/**
	 * Encapsulates information for a single 
	 * line on the graph 
	 */
	class Line {
		Color color=Color.black;
		double[] numbers;
		double maximumSeen = 0; //stepsPerDay values-- always store max here
		double currentSeen = 0; // for textual display
		int lastEntry=0; // circular tube
		long valueIndex=0;	// how many values we've seen
		String text = "";
		
		public Line(Color c) {
			this();
			this.color = c;
		}
		public Line(){
			numbers = new double[stepsPerDay];			
		}
		
		public void addValue(long x){
			addValue( (double) x);
		}
		public void addValue(int x){
			addValue( (double) x);
		}
		public void addValue(double x){
			maximumSeen = Math.max(maximumSeen, x);
			currentSeen = x;
			// lastEntry is the slot just written; valueIndex counts every value ever added, which
			// also shows whether the ring has wrapped.
			lastEntry = (int) (this.valueIndex++ % stepsPerDay);
			this.numbers[lastEntry] = x;
			// Builds the text
			text = "" + currentSeen + "/" + maximumSeen;
		}
	}
	
}
