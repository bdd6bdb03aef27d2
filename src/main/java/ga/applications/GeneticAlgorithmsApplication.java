/*
 * Runs a genetic-algorithm demonstration in Swing. A PopulationModel evolves creatures, a BirdView
 * draws them, and buttons, radio choices and sliders feed settings into the model. Start and the
 * run-N-generations buttons launch an EvolveThread that loops, sleeping for the delay slider's
 * value and calling the model's step. The event thread talks to that thread only through the
 * volatile paused, quit and running flags and the generations counter. Model changes reach the
 * screen through PopulationObserver, which copies state into the view and queues a repaint on the
 * Swing event thread.
 */
package ga.applications;

import torvaTor.LegacyApplication;
import torvaTor.LegacyApplicationStartException;

import controlsAndChoices.ChoiceColumn;
import controlsAndChoices.ChoiceWrapper;
import controlsAndChoices.ChoiceWrapperRadio;
import controlsAndChoices.ControlBar;
import controlsAndChoices.DelaySlider;

import ga.models.Creature;
import ga.models.PopulationModel;
import ga.views.BirdView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import logging.Mark;

/**
 * Builds each widget, the model and the view lazily on first request and then keeps returning the
 * same instance.
 */
public class GeneticAlgorithmsApplication
	extends		LegacyApplication
  {

  public boolean isPaused()
    {
    return paused;
    }

  public void setPaused(boolean p)
    {
    paused = p;
    }

  public boolean isQuit()
    {
    return quit;
    }

  public void setQuit(boolean b)
    {
    quit = b;
    }

  /**
   * Read by the evolve thread every iteration and written from the event thread, hence volatile.
   */
  private volatile boolean paused=false;
  /**
   * Generations actually stepped since the last reset, shown in the view by PopulationObserver;
   * the run-N buttons do not clear it, so counts accumulate across runs.
   */
  private int step=0;

  /**
   * Counted generations still owed to a run-N request; while above zero the evolve thread ignores
   * pause.
   */
  volatile int generations = 0;
  private PopulationModel model;
  private BirdView birdView;
  private JPanel view;
  /**
   * Gates the model step inside the evolve thread and, through setRunning, the traffic light
   * colour.
   */
  private volatile boolean running=false;
  private volatile boolean quit=false;

  private JButton resetButton=new JButton("Reset");
  private JButton stepButton=new JButton("Run 1 generation");
  private JButton tenButton=new JButton("Run 10 generations");
  private JButton hundredButton=new JButton("Run 100 generations");
  private JButton thousandButton=new JButton("Run 1000 generations");
  private JButton startButton=new JButton("Start");
  private JButton stopButton=new JButton("Stop");
  private JButton pauseButton=new JButton("Pause");


  private JRadioButton fitnessItem=new JRadioButton("Fitness",true);
  private JRadioButton rankItem=new JRadioButton("Fitness rank");
  private JRadioButton diversityItem=new JRadioButton("Fitness and diverity rank");
  private JRadioButton crossoverOffItem=new JRadioButton("Off");
  public static JRadioButton crossoverOnItem=new JRadioButton("Cross x and y");
  public static JRadioButton crossoverAggressiveItem=new JRadioButton("Partially randomize");
  public static JRadioButton moatButton=new JRadioButton("Use moat");

  private JSlider stepSizeSlider;
  private JSlider rankProbabilitySlider;
  private DelaySlider delaySlider=new DelaySlider();
  EvolveThread evolve;

 ChoiceColumn choiceColumn;
 @Override
  public ChoiceColumn getChoiceColumn()
    {
    // Built once, and all groups share one ChoiceListener with the control bar's buttons.
    if(choiceColumn==null)
      {
      choiceColumn=new ChoiceColumn();

      ChoiceListener l=new ChoiceListener();
      ChoiceWrapperRadio population=new ChoiceWrapperRadio("Fitness",l);
      population.add(fitnessItem);
      population.add(rankItem);
      population.add(diversityItem);
      choiceColumn.add(population);

      ChoiceWrapper shapeWrapper=new ChoiceWrapper("Shape",l);
      shapeWrapper.add(moatButton);
      choiceColumn.add(shapeWrapper);

      ChoiceWrapper crossoverWrapper=new ChoiceWrapper("Crossover",l);
      crossoverWrapper.add(crossoverOnItem);
      crossoverWrapper.add(crossoverAggressiveItem);
      choiceColumn.add(crossoverWrapper);

      ChoiceWrapper delayWrapper=new ChoiceWrapper("Delay",l);
      // The evolve thread passes this value straight to Thread.sleep, so 200 means 200 ms between
      // generations.
      delaySlider.setValue(200);

      delayWrapper.add(delaySlider);
      choiceColumn.add(delayWrapper);

      }

      return choiceColumn;
  }



  public GeneticAlgorithmsApplication()
    {
    super();
    // The observer is attached before the reset so the view can follow the model from the first
    // change on.
    getModel().addObserver(new PopulationObserver());
    getModel().reset();
    getBirdView().setMode(getModel().getMode());
    getBirdView().setStepSize(getModel().getMutationLimit());
    }


  @Override
  public void start()
    throws LegacyApplicationStartException
    {
    super.start();
    }

  public boolean isRunning()
    {
    return running;
    }

  public void setRunning(boolean b)
    {
    // Red marks an active run and green an idle one; the evolve thread turns it orange when it
    // finishes.
    running=b;
    if(b)
      getBirdView().getTrafficLight().setRed(true);
    else
      getBirdView().getTrafficLight().setGreen(true);
    }

  public JSlider getStepSizeSlider()
    {
    if(stepSizeSlider==null)
			{
      // Range 0 to 50 maps to a mutation limit of 0.0 to 0.5 by dividing by 100, so the initial 10
      // gives 0.1, matching the labels.
      stepSizeSlider=new JSlider(JSlider.HORIZONTAL,
						      0,50,10);
			stepSizeSlider.setBackground(Color.WHITE);
			stepSizeSlider.setOpaque(true);
			Dictionary<Integer,JLabel> labelTable=new Hashtable<Integer,JLabel>();
			labelTable.put(0,new JLabel("0.0"));
			labelTable.put(10,new JLabel("0.1"));
			labelTable.put(20,new JLabel("0.2"));
			labelTable.put(30,new JLabel("0.3"));
			labelTable.put(40,new JLabel("0.4"));
			labelTable.put(50,new JLabel("0.5"));
			stepSizeSlider.setLabelTable(labelTable);
			stepSizeSlider.setBorder(BorderFactory.createTitledBorder("Step size"));
			stepSizeSlider.setPaintLabels(true);
      }
    return stepSizeSlider;
    }

  public JSlider getRankProbabilitySlider()
    {
    if(rankProbabilitySlider==null)
			{
      // Range 0 to 100 divided by 100 gives 0.0 to 1.0, so the initial 5 is 0.05.
      rankProbabilitySlider=new JSlider(JSlider.HORIZONTAL,
						      0,100,5);
			rankProbabilitySlider.setBackground(Color.WHITE);
			rankProbabilitySlider.setOpaque(true);
			Dictionary<Integer,JLabel> labelTable=new Hashtable<Integer,JLabel>();
			labelTable.put(20,new JLabel("0.2"));
			labelTable.put(40,new JLabel("0.4"));
			labelTable.put(60,new JLabel("0.6"));
			labelTable.put(80,new JLabel("0.8"));
			labelTable.put(100,new JLabel("1.0"));
			rankProbabilitySlider.setLabelTable(labelTable);
			rankProbabilitySlider.setBorder(BorderFactory.createTitledBorder("Rank probability"));
			rankProbabilitySlider.setPaintLabels(true);
			// Hidden until the rank or diversity mode is chosen, the only modes that use it.
			rankProbabilitySlider.setVisible(false);
      }
    return rankProbabilitySlider;
    }
 private ControlBar controlBar;
 @Override
  public ControlBar getControlBar()
    {
    if(controlBar==null)
			{
      controlBar=new ControlBar(startButton,stopButton,pauseButton);
			controlBar.addAll(resetButton,stepButton,tenButton,hundredButton);
			controlBar.addActionListener(new ChoiceListener());
      }
    return controlBar;
    }


  public PopulationModel getModel()
    {
    if(model==null)
			{
			model=new PopulationModel();
      }
    return model;
    }

  public JComponent getView()
    {
    if(view==null)
			{
			view=new JPanel();
			view.setLayout(new BorderLayout());

			view.add(getBirdView(),BorderLayout.CENTER);
			view.setMinimumSize(new Dimension(0,0));

      JPanel buttons=new JPanel();
      buttons.setLayout(new GridLayout(1,0));
			SliderListener listener=new SliderListener();

			JPanel sliders=new JPanel();
			sliders.setBackground(Color.WHITE);
			sliders.setOpaque(true);
			sliders.setLayout(new GridLayout(0,1));
			sliders.add(getStepSizeSlider());
			sliders.add(getRankProbabilitySlider());
			getStepSizeSlider().addChangeListener(listener);
			getRankProbabilitySlider().addChangeListener(listener);
			view.add(sliders,BorderLayout.NORTH);
      }

    return view;
    }

  public BirdView getBirdView()
    {
    if(birdView==null)
			{
			birdView=new BirdView();
      }
    return birdView;
    }

  class ChangeHandler
    implements Runnable
    {
    public void run()
      {
			getBirdView().repaint();
      }
    }

  class PopulationObserver
    implements Observer
    {

    public void update(Observable gamma,Object state)
      {
      PopulationModel model=getModel();
			BirdView view=getBirdView();
			view.setCreatures(model.getCreatures());
			view.setGenerations(step);
			view.setPopulation(model.getPopulation());
			// The probability text is shown only for the rank-based modes and cleared with null
			// otherwise.
			if(model.getMode()==PopulationModel.RANK || model.getMode()==PopulationModel.DIVERSITY)
			  {
				view.setProbability(""+model.getRankProbability());
			  }
			else
			  {
				view.setProbability(null);
			  }
			ChangeHandler handler=new ChangeHandler();
			// Update may be called from the evolve thread, so the repaint is handed to the Swing
			// event thread.
			SwingUtilities.invokeLater(handler);
      }

    }

  class SliderListener
    implements ChangeListener
    {

    public void stateChanged(ChangeEvent e)
      {
      if(e.getSource()==getStepSizeSlider())
				{
				// The view is told the limit as read back from the model, e.g. slider 25 gives
				// 0.25.
				getModel().setMutationLimit(((double)getStepSizeSlider().getValue())/100.0);
				getBirdView().setStepSize(getModel().getMutationLimit());
				}
			else if(e.getSource()==getRankProbabilitySlider())
			  {
				getModel().setRankProbability(((double)getRankProbabilitySlider().getValue())/100.0);
				getBirdView().setProbability(""+getModel().getRankProbability());
			  }
      }
    }



  class ChoiceListener
    implements ActionListener
    {

    public void actionPerformed(ActionEvent e)
      {
      Object source=e.getSource();
				if(source==startButton)
					{
					// Polls every half second until the old evolve thread clears running on its
					// way out of run.
					while(isRunning())
					  {
						setQuit(true);
						try
						  {
							Thread.sleep(500);
						  }
						catch(InterruptedException e1)
						  {
						  }

					  }
					// Reset also joins the old thread, so the new one starts from a fresh model
					// with no other thread stepping it.
					reset();
					evolve=new EvolveThread(1000000);
					setPaused(false);
					setQuit(false);
					setRunning(true);
					evolve.start();
					}
				else if(source==resetButton)
					{
			  	reset();
					}
				else if(source==stepButton ||
                        source==tenButton ||
                        source==hundredButton ||
                        source==thousandButton)
					{
					// A running evolve thread is stopped first, as Start does, so no second thread
					// runs beside the new one.
					endEvolve();
					setPaused(true);
					setQuit(false);
					setRunning(true);
					getBirdView().getTrafficLight().setRed(true);

					Mark.err("Ok");
					// For example, Run 10 sets generations to 10 and builds EvolveThread(10): ten
					// iterations, each using up one count and sleeping the delay, so Pause has no
					// effect during the run.
					if(source==stepButton)
					{
							generations=1;
					}
					else if(source==tenButton)
					{
					   generations=10;
					}
					else if(source==hundredButton)
					{
					   generations=100;
					}
					else if(source==thousandButton)
					{
					   generations=1000;
					}
					evolve=new EvolveThread(generations);
					setPaused(false);
					setQuit(false);
					setRunning(true);
					evolve.start();
					setRunning(true);
					}
				else if(source==stopButton)
					{
					// Quit is only raised here, not awaited; the thread leaves its loop after its
					// current sleep.
					setQuit(true);
					getBirdView().getTrafficLight().setOrange(true);
					getModel().changed();
					}
				else if(source==pauseButton)
				  {
				  // The pause flag is polled by the evolve thread every 500 ms once no counted
				  // generations remain.
				  if(getControlBar().isPaused())
				    setPaused(false);
				  else
				    setPaused(true);
				  }
				else if(source==fitnessItem)
					{
					getModel().setMode(PopulationModel.FITNESS);
					getRankProbabilitySlider().setVisible(false);
					}
				else if(source==rankItem)
					{
					getModel().setMode(PopulationModel.RANK);
					getRankProbabilitySlider().setVisible(true);
					}
				else if(source==diversityItem)
					{
					getModel().setMode(PopulationModel.DIVERSITY);
					getRankProbabilitySlider().setVisible(true);
					}
				else if(source==getStepSizeSlider())
					{
					getModel().setMutationLimit(getStepSizeSlider().getValue()/100);
					}
				else if(source==moatButton)
					{
          BirdView.setRepaintBackground(true);
					getBirdView().repaint();
					}

      // After any action the view's mode is brought back in line with the model's mode.
      getBirdView().setMode(getModel().getMode());
      }
	 	private void reset()
		  {
			// Clearing step first means the redraw after the model reset shows zero generations.
			step=0;
			// The model is not reset while a generation is being computed.
			endEvolve();

			getBirdView().reset();
			getModel().reset();
			getBirdView().getTrafficLight().setGreen(true);
			setRunning(false);
			setQuit(false);
		  }

	 	/**
	 	 * Raises quit and waits until a running evolve thread has seen it and left its loop.
	 	 */
	 	private void endEvolve()
		  {
			setQuit(true);

			try
				{
				// Join blocks the caller until run returns, which can take up to one delay sleep
				// plus the first-iteration second.
				if(evolve!=null) evolve.join();
				}
			catch(Exception ex)
			  {
			  }
		  }
    }
    class EvolveThread
    extends Thread
    {
     int steps=0;

     public EvolveThread(int x)
      {
      steps=x;
      }

    public void run()
      {
      Creature winner;
			// A negative step count keeps running until quit is set.
			for(int i=0; (i<steps ||steps<0) && !isQuit(); i++)
				{
				    try
					   {
						   if(generations > 0)
						   {
							   generations--;
							   // Counted iterations sleep the delay and skip the pause check.
							   Thread.sleep(delaySlider.getValue());
						   }
						   else if(isPaused())

						     {
						   	    Thread.sleep(500);
                       // Continue still runs i++, so each half-second paused wait uses up one
                       // iteration of the count.
                       continue;
               }
						   else
              Thread.sleep(delaySlider.getValue());
				    	}
					catch(Exception e)
			  		{
			  		// An interrupted or failed sleep is printed and the iteration goes on to step
			  		// the model.
			  		e.printStackTrace();
			  		}
				// The first iteration waits an extra second; if it was skipped by a pause, i is
				// already past 0 and this wait never happens.
				if(i==0)
				{
				try
				{
					Thread.sleep(1000);
				}
				catch(InterruptedException e)
				{
					e.printStackTrace();
				}
				}

				// Stop leaves running set, so the step still happens here until the quit check
				// ends the loop.
				if(isRunning())
					{

					step++;
					// Element 0 of the creature list is read before the step.
					winner=(Creature)getModel().getCreatures().get(0);
					getModel().step();
					}
				}
			// On exit, the flags are cleared, the model is told it changed, so observers redraw
			// the final state with the orange light, and the bar is ready again.
			setRunning(false);
			setQuit(false);
			getBirdView().getTrafficLight().setOrange(true);
			getModel().changed();
			getControlBar().reset();
      }
    }

	public static void main(String[] args)
		{
		GeneticAlgorithmsApplication population=new GeneticAlgorithmsApplication();
		JFrame frame=new JFrame();
		// Standalone, only the bird view is shown, without sliders or control bar.
		frame.getContentPane().add(population.getBirdView());
		frame.pack();
		frame.show();
		PopulationModel model=population.getModel();
		// Pushes the initial population through the observer so the first frame is drawn.
		model.changed();
		}

	public String getVersion()
		{
		return "J2";
		}
        public String getAccessType(){
            // Returns null for the host to interpret.
            return null;
        }
        public String getNavigationBarItem(){
            return "Genetic algorithms";
        }
        public String getNavigationBarItemHelp(){
            return "Load the genetic-algorithms system";
        }
        @Override
        public void restoreTaskBarTitle(){
        }
         @Override
        public void restoreTaskBarImage(){
        }
  }
