/*
 * Turns a click on a day cell into a full date and hands it to the DateSelector.
 */
package views;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

class SelectionAdapter extends MouseAdapter{
    DateSelector view;
    public SelectionAdapter(DateSelector v){
	view = v;
    }
    public void  mouseClicked(MouseEvent e){
	DateSlot slot = (DateSlot) e.getComponent();
	slot.setSelected(true);
	GregorianCalendar next = (GregorianCalendar) slot.calendar.clone();
	// When slot.calendar holds the first of the month, as arrangeSlots sets it, adding date-1 days
	// gives the clicked day; date 15 adds 14.
	next.add(Calendar.DATE,	 slot.date-1);
	view.setSelected(next);

    }
}
