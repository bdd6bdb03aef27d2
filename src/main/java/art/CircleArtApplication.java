/*
 * Hosts CircleArt in the legacy application frame, with the sliders stacked above the drawing
 * panel. The Create, Run and Stop buttons share one listener that dispatches on the clicked
 * button. Create builds circles up to the count cap and stops, Run keeps cycling with pauses, and
 * Stop ends the thread.
 */
package art;

import torvaTor.LegacyApplication;

import controlsAndChoices.ControlBar;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class CircleArtApplication extends LegacyApplication
	{

	// private
	
	JPanel			controls;
	
	CircleArt		circleArt;
	
	JPanel			view;
	
	JButton			createButton	= new JButton("Create");
	
	JButton			runButton		= new JButton("Run");
	
	JButton			stopButton		= new JButton("Stop");

	// public
	
	public CircleArtApplication()
		{
		super();
		}
	
	@Override
	public void start() {}
	
	@Override
	public void restoreTaskBarTitle() {}
	
	@Override
	public void restoreTaskBarImage() {}
	
	@Override
	public String getAccessType() { return null; }
	
	@Override
	public JPanel getView()
		{
		if (view == null)
			{
			view = new JPanel();
			view.setLayout(new BorderLayout());
			view.add(getCircleArt(), BorderLayout.CENTER);
			view.add(getCircleArt().getSliders(), BorderLayout.NORTH);
			}
		
		return view;
		}
	
	/**
	 * Creates one CircleArt lazily, so getView and the listener work on the same panel and its
	 * circle list.
	 */
	public CircleArt getCircleArt()
		{
		if (circleArt == null)
			circleArt = new CircleArt();
		
		return circleArt;
		}
	
	@Override
	public JComponent getControlBar()
		{
		// The buttons are fields created with the object, and the listener compares event sources
		// to them by identity.
		if (controls == null)
			{
			controls = new ControlBar();
			controls.add(createButton);
			MyListener listener = new MyListener();
			createButton.addMouseListener(listener);
			controls.add(runButton);
			runButton.addMouseListener(listener);
			controls.add(stopButton);
			stopButton.addMouseListener(listener);
			}
		
		return controls;
		}
	
	@Override
	public String getNavigationBarItem()
		{
		return ("Circle art");
		}
	
	@Override
	public String getNavigationBarItemHelp()
		{
		return null;
		}
	
	public class MyListener extends MouseAdapter
		{
		@Override
		public void mouseClicked(MouseEvent e)
			{
			if (e.getSource() == createButton)
				{
				getCircleArt().runMiracle(false);
				} else if (e.getSource() == runButton)
					{
					getCircleArt().runMiracle(true);
					} else if (e.getSource() == stopButton)
						{
						getCircleArt().stopMiracle();
						}
			}
		}
	
	public static void main(String[] args)
		{
		}
	
	}
