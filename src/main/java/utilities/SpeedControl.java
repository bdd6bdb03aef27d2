/*
 * Provides a Swing "Speed" menu of six radio items, each setting a target interval `delta` in
 * milliseconds. A loop calls setStartTime before its work and getSleep after it, then sleeps for
 * the returned time. This keeps iterations at a steady pace no matter how long the work took. "No
 * delay", with delta 0, starts out selected.
 */
package utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

public class SpeedControl extends JMenu {
	/**
	 * Target milliseconds per iteration; 0 makes getSleep return 0.
	 */
	int delta = 0;
	JRadioButtonMenuItem s0 = new JRadioButtonMenuItem("100 every sec");
	JRadioButtonMenuItem s1 = new JRadioButtonMenuItem("30 every sec");
	JRadioButtonMenuItem s2 = new JRadioButtonMenuItem("4  every sec");
	JRadioButtonMenuItem s3 = new JRadioButtonMenuItem("1  every sec");
	JRadioButtonMenuItem s4 = new JRadioButtonMenuItem("1  every 4 sec");
	JRadioButtonMenuItem s5 = new JRadioButtonMenuItem("No delay", true);
	
	/**
	 * If setStartTime was never called this is 0, so elapsed is huge and getSleep returns 0.
	 */
	long startTime;
	
	public void setStartTime () {
		startTime = System.currentTimeMillis();
	}

	/**
	 * With delta 250: 100 ms of work leaves 150; 300 ms of work gives -50, clamped to 0.
	 */
	public long getSleep() {
		long elapsed = System.currentTimeMillis() - startTime;
		long remaining = delta - elapsed;
		return Math.max(0, remaining);
	}
	
	public SpeedControl() {
		super("Speed");
		add(s0); add(s1); add(s2); add(s3); add(s4); add (s5);
		// The group keeps only one item selected at a time.
		ButtonGroup group = new ButtonGroup();
		group.add(s0); group.add(s1); group.add(s2); group.add(s3); group.add(s4); group.add(s5);
		ActionListener l = new Listener();
		s0.addActionListener(l);
		s1.addActionListener(l);
		s2.addActionListener(l);
		s3.addActionListener(l);
		s4.addActionListener(l);
		s5.addActionListener(l);
	}
	
	class Listener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Object button = e.getSource();
			// 10 ms gives about 100 per second, 33 about 30, 250 four, 1000 one, and 4000 one
			// every four seconds.
			if (button == s0) delta = 10;
			else if (button == s1) delta = 33;
			else if (button == s2) delta = 250;
			else if (button == s3) delta = 1000;
			else if (button == s4) delta = 4000;
			else if (button == s5) delta = 0;
		}
	}
}
