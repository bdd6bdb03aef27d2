/*
 * Hosts an editable line drawing in a Swing application: a lazily created DrawingModel is shown by
 * a DrawingView inside a SquaringPanel, mouse drags add lines and clicks remove them, and each
 * edit re-runs initializeDomains, initializeLineConstraints and changed. Radio buttons load fixed
 * example drawings through setModel. The control bar steps the model once or starts an Analyze
 * thread that repeats step on the event dispatch thread, pausing for the shared slider's delay.
 * Model notifications reach the view only through ModelObserver, which queues a MyChangeHandler
 * that reads getModel() when it runs, so the view follows whichever model is current.
 */
package waltz.applications;

import torvaTor.LegacyApplication;
import torvaTor.LegacyApplicationStartException;

import auxiliaries.Labels;

import controlsAndChoices.ChoiceColumn;
import controlsAndChoices.ChoiceWrapper;
import controlsAndChoices.ChoiceWrapperRadio;
import controlsAndChoices.ControlBar;
import controlsAndChoices.DelaySlider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import printing.panels.SquaringPanel;

import som.applications.SelfOrganizingMapApplication;

import waltz.models.DrawingModel;
import waltz.views.DrawingView;

/**
 * Points passed to the model have y measured up from the bottom of the drawing view, so every
 * mouse handler flips e.getY() against the component height.
 */
public class DrawingLabelingApplication extends LegacyApplication {

    /**
     * Calls the base start first, then attaches the click and drag listeners to the drawing view;
     * they are added on each call, so a second start would register them twice.
     */
    @Override
    public void start() throws LegacyApplicationStartException {
        super.start();
        getDrawingView().addMouseListener(new DrawingClickListener());
        getDrawingView().addMouseMotionListener(new DrawingMotionListener());
        // doClick fires the radio button's action listeners on the calling thread, as if the user
        // had selected it.
        example1.doClick();
    }

    /**
     * The application's view is the squaring panel that wraps the drawing view, not the drawing
     * view itself.
     */
    @Override
    public JComponent getView() {
        return getSquaringPanelView();
                 
    }

    /**
     * Created on first use and then reused, so the drawing view is added to the panel only once.
     */
    public SquaringPanel getSquaringPanelView() {
        if (panel == null) {
            panel = new SquaringPanel();
            panel.add(getDrawingView());
        }
        return panel;
    }
    
    /**
     * One lazily created view is shared by the panel, the mouse listeners and MyChangeHandler.
     */
    public DrawingView getDrawingView() {
        if (view == null) view = new DrawingView();
        return view;
    }

    /**
     * Never returns null: after setModel(null), as Clear does, the next call builds an empty
     * DrawingModel with its own ModelObserver, without calling initialize on it.
     */
    public DrawingModel getModel() {
        if (drawing == null) {
            drawing = new DrawingModel();
            drawing.addObserver(new ModelObserver());
        }
        return drawing;
    }

    /**
     * A null model only clears the field and returns, leaving getModel to build a new one later.
     * For a non-null model, initialize runs before the observer is attached, and changed comes
     * last so the new observer can queue a view refresh. The previous model keeps its own
     * observer, whose refreshes still read getModel() and so show the new model.
     */
    public void setModel(DrawingModel model) {
        drawing = model;
        if (drawing == null) return;
        drawing.initialize();
        drawing.addObserver(new ModelObserver());
        drawing.changed();
    }

    class ModelObserver implements Observer {

        @Override
        public void update(Observable observable, Object arg) {
            // update runs on whatever thread called changed, so the view update is posted to the
            // event dispatch thread instead of being done here.
            SwingUtilities.invokeLater(new MyChangeHandler());
        }
    }
    
    class MyChangeHandler implements Runnable {
        
        @Override
        public void run() {
            // Reads getModel() when it runs, not the Observable given to update, so every queued
            // refresh shows the model that is current at that moment.
            getDrawingView().setDrawing(getModel());
        }
    }
    
    /**
     * Returns a new, unstarted thread on each call; the model it works on is fixed when the thread
     * is created.
     */
    public Thread getAnalysisThread() {
        return new Analyze();
    }
    
    /**
     * Repeats step until the model reports no further step, the model is replaced, or
     * invokeAndWait throws, and then resets the control bar from this thread.
     */
    class Analyze extends Thread {
        
        @Override
        public void run() {   
             getModel().changed();
             steps = 0;
             while(true) {
                try { 
                    // Sleeps for the slider's value in milliseconds before every step, the first
                    // included; any exception from sleep, an interrupt or a negative value, is
                    // swallowed and the step follows without a pause.
                    Thread.sleep(delaySlider.getValue());; // pause between steps
                } catch (Exception e) {
                // ignore interruptions
                }
                // A one-element array, because the anonymous Runnable can only capture effectively
                // final locals; invokeAndWait returns only after the runnable finishes, so cont[0]
                // is set by the time it is read below.
                final boolean[] cont = new boolean[1];
                try {
                    // The step runs on the event dispatch thread, like the buttons and mouse edits,
                    // and the run ends once a different model has been installed.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            // The identity test short-circuits: once Clear or an example choice
                            // has installed another model, step is not called on either model.
                            // changed follows only a step that returned true.
                            cont[0] = model == getModel() && model.step();
                            if (cont[0]) model.changed();
                        }
                    });
                } catch (Exception e) {
                    break;
                }
                // Example: if step returns true three times and then false, steps ends at 3 and
                // the loop exits on the fourth pass.
                if (cont[0] == false) break;
                steps++;
             }
             getControlBar().reset();
        }

        // Captured when the thread is created on the event dispatch thread.
        final DrawingModel model = getModel();
    }
    
    /**
     * Current model, null after setModel(null) until getModel rebuilds it;
     * setToClassDemonstration7 and 8 read it directly after setModel has set it.
     */
    DrawingModel drawing;
    DrawingView view;
    SquaringPanel panel;
    ControlBar controlBar;
    ButtonListener buttonListener;  
    int steps = 0;
    
    /**
     * ButtonListener compares event sources with these four buttons by identity to choose an
     * action.
     */
    JButton initializeButton = new JButton("Initialize");
    JButton clearButton = new JButton("Clear");
    JButton stepButton = new JButton("Step");
    JButton startButton = new JButton("Start");
    
    /**
     * Built once: startButton goes to the ControlBar constructor, the other three are added
     * afterwards, and one ButtonListener is registered through the bar.
     */
    @Override
    public ControlBar getControlBar() {
        if (controlBar == null) {
            controlBar = new ControlBar(startButton);
            controlBar.addAll(stepButton, initializeButton, clearButton);
            controlBar.addActionListener(new ButtonListener());
            controlBar.add(getChoiceButton());
        }
        return controlBar;
    }
            
    class ButtonListener implements ActionListener {
        SelfOrganizingMapApplication application;
        JButton button;
      
        @Override
        public void actionPerformed(ActionEvent event) {
            // Start re-initialises domains and line constraints before launching the thread, and
            // the thread captures getModel() while still on this event thread.
            if (event.getSource() == startButton) {
                getModel().initializeDomains();
                getModel().initializeLineConstraints();
                getModel().changed();
                getAnalysisThread().start();
            } else if (event.getSource() == stepButton) {
                // A single step; unlike Analyze, this ignores step's result and calls changed even
                // when step returns false.
                getModel().step();
                getModel().changed();
            } else if (event.getSource() == initializeButton) {
                getModel().initializeDomains();
                getModel().initializeLineConstraints();
                getModel().changed();
                getControlBar().reset();
            } else if (event.getSource() == clearButton) {
                // Clears the field; the getModel call then builds and notifies an empty model, so
                // the view is refreshed with a blank drawing.
                setModel(null);
                getModel().changed();
            }
        }
    }
    
    /**
     * Builds the first example in a new model and installs it through setModel; the local variable
     * shadows the drawing field.
     */
    public void setToClassDemonstration1() {
        DrawingModel drawing = new DrawingModel();
        drawing.addLine(200, 150, 300, 200);
        drawing.addLine(300, 200, 200, 220);
        drawing.addLine(300, 200, 300, 300);
        drawing.addLine(200, 220, 200, 320);
        drawing.addLine(200, 320, 300, 370);
        drawing.addLine(300, 300, 400, 350);
        drawing.addLine(300, 300, 200, 320);
        setModel(drawing);
    }
    
    
    /**
     * The extra line is added after setModel's changed call, but a refresh the observer queues
     * runs only after the current event handler returns, so it still shows the line.
     */
    public void setToClassDemonstration2() {
        setToClassDemonstration1();
        getModel().addLine(100, 170, 200, 220);
    }
    
    /**
     * Builds a ten-line drawing from scratch and installs it through setModel.
     */
    public void setToClassDemonstration33() {
        DrawingModel drawing = new DrawingModel();
        drawing.addLine(200, 50, 300, 100);
        drawing.addLine(100, 70, 200, 120);
        drawing.addLine(300, 100, 200, 120);
        drawing.addLine(300, 100, 300, 200);
        drawing.addLine(200, 120, 200, 220);
        drawing.addLine(200, 220, 300, 270);
        drawing.addLine(300, 200, 400, 250);
        drawing.addLine(300, 200, 200, 220);
        drawing.addLine(300, 270, 400, 250);
        drawing.addLine(400, 100, 400, 250);
        setModel(drawing);
    }
    
    /**
     * Example 3 is example 2 plus eleven lines; examples 4 and 5 each extend example 3 with
     * different extra lines.
     */
    public void setToClassDemonstration3() {
        setToClassDemonstration2();
        getModel().addLine(100, 70, 200, 50);
        getModel().addLine(100, 70, 100, 170);
        getModel().addLine(200, 50, 200, 150);
        getModel().addLine(100, 170, 200, 150);
        getModel().addLine(300, 370, 400, 350);
        getModel().addLine(400, 450, 400, 350);
        getModel().addLine(300, 370, 300, 470);
        getModel().addLine(300, 470, 400, 450);
        getModel().addLine(400, 450, 500, 500);
        getModel().addLine(300, 470, 400, 520);
        getModel().addLine(500, 500, 400, 520);
    }
    
    public void setToClassDemonstration4() {
        setToClassDemonstration3();
        getModel().addLine(200, 50, 120, 10);
        getModel().addLine(500, 500, 500, 400);
    }
    
    public void setToClassDemonstration5() {
        setToClassDemonstration3();
        getModel().addLine(200, 50, 120, 10);
        getModel().addLine(500, 500, 500, 550);
        getModel().addLine(400, 520, 400, 550);
    }
    
    public void setToClassDemonstration6x() {
        DrawingModel drawing = new DrawingModel();
        drawing.addLine(0, 100, 50, 50);
    }
    
    /**
     * Twenty-one lines built from scratch for example 6.
     */
    public void setToClassDemonstration6() {
        DrawingModel drawing = new DrawingModel();
        drawing.addLine(100, 300, 200, 250);
        drawing.addLine(200, 250, 300, 300);
        drawing.addLine(300, 300, 400, 250);
        drawing.addLine(400, 250, 500, 300);
        drawing.addLine(100, 400, 200, 350);
        drawing.addLine(200, 350, 300, 400);
        drawing.addLine(300, 400, 400, 350);
        drawing.addLine(400, 350, 500, 400);
        drawing.addLine(100, 300, 100, 400);
        drawing.addLine(200, 250, 200, 350);
        drawing.addLine(300, 300, 300, 400);
        drawing.addLine(400, 250, 400, 350);
        drawing.addLine(500, 300, 500, 400);
        drawing.addLine(500, 300, 600, 250);
        drawing.addLine(500, 400, 600, 350);
        drawing.addLine(600, 250, 700, 300);
        drawing.addLine(600, 350, 700, 400);
        drawing.addLine(600, 250, 600, 350);
        drawing.addLine(700, 300, 700, 400);
        drawing.addLine(100, 400, 200, 450);
        drawing.addLine(600, 450, 700, 400);
        
        setModel(drawing);
    }
    
    /**
     * Extends the sixteen-line drawing of setToClassDemonstration60 through the drawing field,
     * which setModel has just set to that model.
     */
    public void setToClassDemonstration8() {
        setToClassDemonstration60();
        drawing.addLine(100, 250, 200, 200);
        drawing.addLine(600, 400, 500, 450);
   }
    
    public void setToClassDemonstration7() {
        setToClassDemonstration60();
        drawing.addLine(600, 300, 700, 250);
        drawing.addLine(600, 400, 700, 350);
        drawing.addLine(700, 250, 700, 350);
        drawing.addLine(700, 250, 600, 200);
        drawing.addLine(100, 250, 200, 200);
    }
    
    /**
     * Sixteen lines built from scratch, the base shared by examples 7 and 8.
     */
    public void setToClassDemonstration60() {
        DrawingModel drawing = new DrawingModel();
        drawing.addLine(100, 250, 200, 300);
        drawing.addLine(200, 300, 300, 250);
        drawing.addLine(300, 250, 400, 300);
        drawing.addLine(400, 300, 500, 250);
        drawing.addLine(500, 250, 600, 300);
   
        drawing.addLine(100, 350, 200, 400);
        drawing.addLine(200, 400, 300, 350);
        drawing.addLine(300, 350, 400, 400);
        drawing.addLine(400, 400, 500, 350);
        drawing.addLine(500, 350, 600, 400);
   
        drawing.addLine(100, 250, 100, 350);
        drawing.addLine(200, 300, 200, 400);
        drawing.addLine(300, 250, 300, 350);
        drawing.addLine(400, 300, 400, 400);
        drawing.addLine(500, 250, 500, 350);
        drawing.addLine(600, 300, 600, 400);
        
        setModel(drawing);
    }
 
    private JRadioButton example1 = new JRadioButton("Example 1");
    private JRadioButton example2 = new JRadioButton("Example 2");
    private JRadioButton example3 = new JRadioButton("Example 3");
    private JRadioButton example4 = new JRadioButton("Example 4");
    private JRadioButton example5 = new JRadioButton("Example 5");
    private JRadioButton example6 = new JRadioButton("Example 6");
    private JRadioButton example7 = new JRadioButton("Example 7");
    private JRadioButton example8 = new JRadioButton("Example 8");
    
    /**
     * Static, so every instance of this application shares one slider; each Analyze thread reads
     * its value on every pass.
     */
    public static DelaySlider delaySlider = new DelaySlider();
    ChoiceColumn choiceColumn;
    
    @Override
    public ChoiceColumn getChoiceColumn() {
        if (choiceColumn == null) {
            choiceColumn = new ChoiceColumn();
            ActionListener l = new LocalActionListener();
            ChoiceWrapperRadio spaceWrapper = new ChoiceWrapperRadio(Labels.EXAMPLE, l, 
                    example1,
                    example2,
                    example3,
                    example4,
                    example5,
                    example6,
                    example7,
                    example8
            );
            choiceColumn.add(spaceWrapper);
            ChoiceWrapper delayWrapper = new ChoiceWrapper("Delay");
            delayWrapper.add(delaySlider);
            choiceColumn.add(delayWrapper);
            // The value is set to 1000 only when the column is first built, giving a one-second
            // pause between steps until the user moves the slider.
            delaySlider.setValue(1000);
        }
        return choiceColumn;
    } 
    
    /**
     * Each branch follows setModel, which already ran initialize, with initializeDomains only;
     * line constraints are initialised later by Start, Initialize or a mouse edit.
     */
    class LocalActionListener implements ActionListener {
        
        @Override
        public void actionPerformed(ActionEvent e) {
            if (e.getSource().equals(example1)) {
                setToClassDemonstration1();
                getModel().initializeDomains();
            } else if (e.getSource().equals(example2)) {
                setToClassDemonstration2();
                getModel().initializeDomains();
            } else if (e.getSource().equals(example3)) {
                setToClassDemonstration3();
                getModel().initializeDomains();
            } else if (e.getSource().equals(example4)) {
                setToClassDemonstration4();
                getModel().initializeDomains();
            } else if (e.getSource().equals(example5)) {
                setToClassDemonstration5();
                getModel().initializeDomains();
            }else if (e.getSource().equals(example6)) {
                setToClassDemonstration6();
                getModel().initializeDomains();
            } else if (e.getSource().equals(example7)) {
                setToClassDemonstration7();
                getModel().initializeDomains();
            } else if (e.getSource().equals(example8)) {
                setToClassDemonstration8();
                getModel().initializeDomains();
            }
        }
    }
      
    /**
     * Press position in model coordinates; -1 means no press has been recorded yet, which makes
     * mouseReleased's range check fail.
     */
    int lineAnchorX = -1;
    int lineAnchorY = -1;
             
    class DrawingMotionListener extends MouseMotionAdapter {
        
        @Override
        public void mouseDragged(MouseEvent e) {
            super.mouseDragged(e);
            Component source = (Component) e.getSource();
            int height = source.getHeight();
            int x = e.getX();
            int y = e.getY();
            // x and y are raw screen coordinates, and the anchor's y is flipped back to screen
            // form. Example: in a 700-pixel-high view a press at screen y 100 stores lineAnchorY
            // 600, and height - 600 gives 100 again here.
            getDrawingView().drawRubberBand(x, y, lineAnchorX, height - lineAnchorY);
        }
    }
     
    class DrawingClickListener extends MouseAdapter {
         
        @Override
        public void mouseClicked(MouseEvent e) {
            super.mouseClicked(e);
            Component source = (Component) e.getSource();
            int height = source.getHeight();
            int x = e.getX();
            // Swing delivers mousePressed and mouseReleased before mouseClicked, so a click has
            // already passed through mouseReleased with anchor and release at the same point.
            int y = height - e.getY();
            // remove the line that is clicked on //
            getModel().removeLine(x, y);
            getModel().initializeDomains();
            getModel().initializeLineConstraints();
            getModel().changed();
        }
        
        @Override
        public void mousePressed(MouseEvent e) {
            super.mousePressed(e);
            Component source = (Component) e.getSource();
            int height = source.getHeight();
            lineAnchorX = e.getX();
            lineAnchorY = height - e.getY();
        }
        
        @Override
        public void mouseReleased(MouseEvent e) {
            super.mouseReleased(e);
            Component source = (Component) e.getSource();
            int height = source.getHeight();
            int x = e.getX();
            int y = height - e.getY();
            // All four coordinates must lie from 0 to 999; the non-short-circuit & evaluates every
            // term but yields the same result as &&. Example: releasing 400 pixels above a
            // 700-pixel-high view gives e.getY() of -400 and y of 1100, so the line is rejected.
            boolean ok = (lineAnchorX >= 0) & (lineAnchorY >= 0) &
		         (lineAnchorX < 1000) &  (lineAnchorY < 1000) & 
			  (x >= 0) &  (y >= 0) & (x < 1000) &  (y < 1000);
            if (ok) {                
                getModel().addDrawnLine(lineAnchorX, lineAnchorY, x, y);
                getModel().initializeDomains();
                getModel().initializeLineConstraints();
                getModel().changed();
                getDrawingView().resetRubberBand();
            }
        }
    }

    /**
     * Builds the frame by hand, with the control bar at the top and the squaring panel in the
     * centre; closing the window exits the JVM.
     */
    public static void main(String[] args) throws LegacyApplicationStartException {
        DrawingLabelingApplication drawingLabelingApplication = new DrawingLabelingApplication();
        JFrame frame = new JFrame();
        frame.getContentPane().add(drawingLabelingApplication.getControlBar(), BorderLayout.NORTH);
        frame.getContentPane().add(drawingLabelingApplication.getSquaringPanelView(), BorderLayout.CENTER);
        frame.setJMenuBar(drawingLabelingApplication.getMenuBar());
        frame.setBounds(100, 100, 800, 700);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
        // As the wrapper does: the choice column, not shown here, is built first, so that start's
        // click loads the first example.
        drawingLabelingApplication.getChoiceColumn();
        drawingLabelingApplication.start();
    }

    /**
     * The version, navigation label and help text are fixed strings handed to the base class.
     */
    @Override
    public String getVersion() {
        return "G1";
    }
    
    @Override
    public String getNavigationBarItem() {
        return "Drawing labeling";
    }
    
    @Override
    public String getNavigationBarItemHelp() {
        return "Load the drawing-labeling system";
    }

    /**
     * Returns null instead of an access string.
     */
    @Override
    public String getAccessType() {
        return null;
    }

    @Override
    public void restoreTaskBarImage() {
    // nothing special to do here//
    }

    /**
     * Left empty, like restoreTaskBarImage.
     */
    @Override
    public void restoreTaskBarTitle() {
    }
}
