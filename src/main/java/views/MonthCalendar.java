/*
 * Shows one month as a title, a row of weekday names and a grid of day cells starting on the right
 * weekday. Each change of month goes through changed, which rebuilds the cells, relabels the title
 * and relays out. Day cells forward clicks to the shared SelectionAdapter, and setPanelColors
 * recolors cells for a selected date and today. MonthLayout stacks title, weekday row and dates by
 * hand.
 */
package views;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

class MonthCalendar extends JPanel  {
    GregorianCalendar   calendar;
    SelectionAdapter    selectionAdapter;
    static Color        selectedColor = Color.white;
    static Color        todayColor = Color.yellow;

    String[]		days = {"Sun", "Mon", "Tue", "Wed", 
				"Thu", "Fri", "Sat"};
    String[] 		months = {"January", "February", "March",
				      "April", "May", "June", "July", 
				       "August", "September",
				      "October", "November", "December"};
    JPanel 		weekPanel = new JPanel(); 	 	
    JPanel 		datesPanel = new JPanel(); 	
    JLabel		title = new JLabel("", JLabel.CENTER);	

    public MonthCalendar(GregorianCalendar g, SelectionAdapter s){
	this.selectionAdapter = s;
	// Cloned so that addMonth changes this copy and not the caller's calendar; setCalendar, by
	// contrast, keeps the object it is given.
	this.calendar = (GregorianCalendar)g.clone();
	setLayout(new MonthLayout());
	title.setBorder(new EtchedBorder());
	this.add(title);

	weekPanel.setLayout(new GridLayout(0,7));
	datesPanel.setLayout(new GridLayout(0,7));
	this.add(weekPanel);
	this.add(datesPanel);
	changed();

    }
    public void addMonth(int i){
	this.calendar.add(Calendar.MONTH, i);
	changed();
    }

    private void changed(){
	setTitle();
	arrangeSlots();
	this.revalidate();
	this.repaint();
    }
    private void setTitle(){
	title.setText(months[calendar.get(Calendar.MONTH)] 
		      + " " + calendar.get(Calendar.YEAR));
    }
    /**
     * Returns the internal calendar itself, so changes by the caller affect this view without a
     * rebuild.
     */
    public GregorianCalendar getCalendar(){
	return calendar;
    }

    public void setCalendar(GregorianCalendar c){
	this.calendar = c;
	changed();
    }
    private void arrangeSlots(){
	weekPanel.removeAll();
	datesPanel.removeAll();
	for (int i=0;i<days.length;i++){
	    weekPanel.add(new WeekSlot(days[i]));
	}
	//get the first day to display
	GregorianCalendar g = 	(GregorianCalendar) calendar.clone();
	GregorianCalendar n =  Utility.getToday();
	g.set(Calendar.DAY_OF_MONTH,1);
	// DAY_OF_WEEK counts Sunday as 1, matching the Sun-first header; a month starting on Wednesday
	// (4) gets 3 blank cells.
	int offset = g.get(Calendar.DAY_OF_WEEK) - 1;
	int max = g.getActualMaximum(Calendar.DAY_OF_MONTH);

	for (int i=0;i<offset;i++){
	    WeekSlot s = new WeekSlot("");
	    datesPanel.add(s);
	}
	for (int i=1;i<=max;i++){
	    DateSlot s = new DateSlot(i, g);
	    s.addMouseListener(selectionAdapter);
	    datesPanel.add(s);
	    // Today's cell starts selected only when the shown month and year match today.
	    if (  n.get(Calendar.DAY_OF_MONTH) == i && 
		  n.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
		n.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) )
		s.setSelected(true);
	}

    }
    /**
     * Works in two passes so today's color overrides the selected color when both fall on the same
     * cell. Blank leading cells are skipped because only DateSlot cells get recolored.
     */
    public void setPanelColors(GregorianCalendar selected, 
			       GregorianCalendar now){
	Component c[] = datesPanel.getComponents();
	int selectedDate = selected.get(Calendar.DAY_OF_MONTH);
	boolean sameMonth = selected.get(Calendar.YEAR) == 
	    calendar.get(Calendar.YEAR) 
	    && selected.get(Calendar.MONTH) ==
	    calendar.get(Calendar.MONTH);
	for (int i=0; i<c.length;i++){
	    JLabel l = (JLabel)c[i];
	    if (l instanceof DateSlot){
	    	DateSlot d = (DateSlot) l;
	
	    	if (sameMonth && d.date == selectedDate)
	    		l.setBackground(selectedColor);
	    	else 
	    		l.setBackground(Color.lightGray);
	    }
	}
	sameMonth = now.get(Calendar.YEAR) == 
	    calendar.get(Calendar.YEAR) 
	    && now.get(Calendar.MONTH) ==
	    calendar.get(Calendar.MONTH);
	selectedDate = now.get(Calendar.DAY_OF_MONTH);
	for (int i=0; i<c.length;i++){
	    JLabel l = (JLabel)c[i];
	    if (l instanceof DateSlot){
	    	DateSlot d = (DateSlot) l;
	    
	    	if (sameMonth && d.date == selectedDate)
	    		l.setBackground(todayColor);
	    	
	    }
	}
    }

    public class MonthLayout extends GridLayout{
	
	public void layoutContainer(Container container){
	    synchronized(container.getTreeLock()) { 
		Component[] dateSlots = datesPanel.getComponents();
		if (dateSlots.length == 0) return;
		Dimension d = container.getSize();
		int width = d.width;
		int height = d.height;
		// Counts blank plus day cells; 3 blanks and 31 days give 34/7 + 1 = 5 rows.
		int rows = dateSlots.length / 7 + 1;
		Dimension td = title.getPreferredSize();
		//ok, now set the bounds
		int rowHeight = (height - 2*td.height) / rows;
		title.setBounds(0,0,width, td.height);
		weekPanel.setBounds(0,td.height, width, td.height);
		datesPanel.setBounds(0,2*td.height, width, rows*rowHeight);


	    }

	}

	
    }
}
