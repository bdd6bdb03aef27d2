/*
 * Shows a clock for the current time shifted by a whole number of hours. A one-second Swing timer
 * and every button press call tick. Tick rewrites the figures label and repaints the view, and on
 * each repaint the face asks getTime for the shifted time. The timer exists only after start, is
 * created once and is reused, and stop halts it.
 */
package clock;

import BraneVex.WFrameApplication;
import BraneVex.WFrameApplicationStartException;

import com.brataro.gui.swing.WConstants;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * A clock face with hour, minute and second hands and the time in figures beneath, showing the
 * current time plus an hour offset that the buttons change.
 */
public class ClockSystem extends WFrameApplication {

	private int offsetHours = 0;
	private JPanel view;
	private JPanel controlBar;
	private JLabel figures = new JLabel("", SwingConstants.CENTER);
	private Timer timer;
	private SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

	/**
	 * The time shown: now plus the offset.
	 */
	public Calendar getTime() {
		// Adding hours to HOUR_OF_DAY carries into the date, so an offset past midnight moves to
		// the next or previous day.
		Calendar time = new GregorianCalendar();
		time.add(Calendar.HOUR_OF_DAY, offsetHours);
		return time;
	}

	@Override
	public JComponent getView() {
		if (view == null) {
			view = new JPanel(new BorderLayout());
			view.add(new Face(), BorderLayout.CENTER);
			figures.setFont(new Font("Helvetica", Font.BOLD, 30));
			view.add(figures, BorderLayout.SOUTH);
			// Fills the label at once rather than leaving it empty until the timer's first tick.
			tick();
		}
		return view;
	}

	@Override
	public JComponent getControlBar() {
		if (controlBar == null) {
			controlBar = new JPanel();
			JButton button = new JButton("+1 hour");
			// The lambdas read offsetHours when clicked, so repeated presses add up.
			button.addActionListener(e -> changeOffset(offsetHours + 1));
			controlBar.add(button);
			button = new JButton("-1 hour");
			button.addActionListener(e -> changeOffset(offsetHours - 1));
			controlBar.add(button);
			button = new JButton("Reset");
			button.addActionListener(e -> changeOffset(0));
			controlBar.add(button);
		}
		return controlBar;
	}

	private void changeOffset(int hours) {
		offsetHours = hours;
		tick();
	}

	private void tick() {
		figures.setText(format.format(getTime().getTime()));
		// Before getView the panel does not exist yet, so only the label is updated.
		if (view != null)
			view.repaint();
	}

	@Override
	public void start() throws WFrameApplicationStartException {
		super.start();
		// Reused across start and stop, so restarting never adds a second timer.
		if (timer == null)
			timer = new Timer(1000, e -> tick());
		timer.start();
	}

	@Override
	public void stop() {
		super.stop();
		if (timer != null)
			timer.stop();
	}

	@Override
	public String getNavigationBarItem() {
		return "Clock";
	}

	@Override
	public String getNavigationBarItemHelp() {
		return WConstants.CLOCK_ADVICE;
	}

	@Override
	public String getAccessType() {
		return null;
	}

	@Override
	public void restoreTaskBarTitle() {
	}

	@Override
	public void restoreTaskBarImage() {
	}

	class Face extends JComponent {
		@Override
		public void paint(Graphics graphics) {
			Graphics2D g = (Graphics2D) graphics;
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// Leaves a 10 px margin inside the smaller side.
			int radius = Math.min(getWidth(), getHeight()) / 2 - 10;
			int x = getWidth() / 2;
			int y = getHeight() / 2;
			g.setColor(Color.WHITE);
			g.fillOval(x - radius, y - radius, 2 * radius, 2 * radius);
			g.setColor(Color.BLACK);
			g.drawOval(x - radius, y - radius, 2 * radius, 2 * radius);
			for (int i = 0; i < 12; i++)
				hand(g, x, y, i / 12.0, radius * 0.9, radius, 2);
			Calendar time = getTime();
			double seconds = time.get(Calendar.SECOND);
			double minutes = time.get(Calendar.MINUTE) + seconds / 60;
			// Calendar.HOUR runs 0 to 11, so hours / 12 is a fraction of a turn. Example: 3:30:00
			// gives 3.5 / 12, a turn of 105 degrees.
			double hours = time.get(Calendar.HOUR) + minutes / 60;
			hand(g, x, y, hours / 12, 0, radius * 0.5, 6);
			hand(g, x, y, minutes / 60, 0, radius * 0.8, 4);
			g.setColor(Color.RED);
			hand(g, x, y, seconds / 60, 0, radius * 0.9, 1);
		}

		/**
		 * A line along the direction of the given fraction of a turn, clockwise from 12.
		 */
		private void hand(Graphics2D g, int x, int y, double turn, double from, double to, int width) {
			// Turn 0 points to 12 and 0.25 to 3, because screen y grows downward, hence the
			// negated cosine.
			double angle = 2 * Math.PI * turn;
			double dx = Math.sin(angle);
			double dy = -Math.cos(angle);
			g.setStroke(new BasicStroke(width));
			g.drawLine((int) (x + from * dx), (int) (y + from * dy), (int) (x + to * dx), (int) (y + to * dy));
		}
	}
}
