/*
 * Provides the simulation area: a scrollable results graph above a toolbar of play, step, pause
 * and stop buttons, each forwarding to the controller. The graph sits alone in a container panel
 * inside the scroll pane. Whenever this panel is resized, the preferred sizes of graph and
 * container are recomputed from the scroll pane's size, so the graph grows with the window but
 * never drops below a minimum. Only the play button passes the controller something, the graph's
 * results view.
 */
package galdelin.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import galdelin.controller.EvolverController;
import galdelin.view.graphics.PauseGraphic;
import galdelin.view.graphics.PlayGraphic;
import galdelin.view.graphics.StepGraphic;
import galdelin.view.graphics.StopGraphic;

/**
 * for use in EvolverView as the left component
 */
public class ExecutionPanel extends JPanel
{

    private JScrollPane mResultsScrollPane;
    private JToolBar mExecutionToolBar;
    private ResultsGraph mResultsGraph;
    private JPanel mResultsPanel;
    private EvolverController mController;

    public ExecutionPanel(EvolverController inController)
    {
        mController = inController;
        mExecutionToolBar = getExecutionToolBar();
        // As a side effect this creates mResultsPanel and mResultsGraph, which rectifySize needs,
        // so it must run before the resize listener can fire.
        mResultsScrollPane = getResultsScrollPane();
        setLayout(new BorderLayout());
        add(mExecutionToolBar, BorderLayout.SOUTH);
        add(mResultsScrollPane, BorderLayout.CENTER);
        addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent e)
            {
                rectifySize();
            }
        });
    }

    public void rectifySize()
    {
        Dimension size = mResultsScrollPane.getSize();
        // Leaves a 60-pixel margin but never goes below 420 by 520. A 600 by 700 pane gives a 540
        // by 640 graph in a 570 by 670 container. A 400 by 400 pane gives 420 by 520 and 450 by
        // 550, so scroll bars appear.
        int width = Math.max(420, size.width - 60);
        int height = Math.max(520, size.height - 60);
        mResultsPanel.setPreferredSize(
                new Dimension(width + 30, height + 30));
        mResultsGraph.setPreferredSize(new Dimension(width, height));
        // Lays out and validates from the graph outward to this panel, so the new preferred sizes
        // take effect immediately rather than on a later layout pass.
        mResultsGraph.doLayout();
        mResultsGraph.validate();
        mResultsPanel.doLayout();
        mResultsPanel.validate();
        doLayout();
        validate();
    }

    private JScrollPane getResultsScrollPane()
    {
        mResultsPanel = getResultsPanel();
        JScrollPane pane = new JScrollPane(mResultsPanel);
        pane.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        return pane;
    }

    private JPanel getResultsPanel()
    {
        JPanel containerPanel = new JPanel();
        mResultsGraph = new ResultsGraph();
        // At first the container is the graph's own preferred size plus 20 each way, until the
        // first resize replaces it with the +30 rule.
        containerPanel.setPreferredSize(
                new Dimension(mResultsGraph.getPreferredSize().width + 20,
                        mResultsGraph.getPreferredSize().height + 20));
        GridBagLayout gbl = getContainerPanelLayout(containerPanel);
        containerPanel.setLayout(gbl);
        containerPanel.add(mResultsGraph);
        return containerPanel;
    }

    private JToolBar getExecutionToolBar()
    {
        JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
        toolBar.add(getPlayButton());
        toolBar.add(getStepButton());
        toolBar.add(getPauseButton());
        toolBar.add(getStopButton());
        return toolBar;
    }

    private JButton getPlayButton()
    {
        // Each button is held in a final local so its anonymous listener can compare the event
        // source against it.
        final SpeakerToolBarButton button = new SpeakerToolBarButton();
        button.setIcon(new PlayGraphic());
        button.setToolTipText("begin/continue");
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (e.getSource() == button)
                {
                    // Only the play button hands over the results view; step, pause and stop call
                    // the controller with no arguments.
                    mController.beginSimulation(
                            mResultsGraph.getResultsView());
                }
            }
        });
        return button;
    }

    private JButton getStepButton()
    {
        final SpeakerToolBarButton button = new SpeakerToolBarButton();
        button.setIcon(new StepGraphic());
        button.setToolTipText("step");
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (e.getSource() == button)
                {
                    mController.stepSimulation();
                }
            }
        });
        return button;
    }

    private JButton getPauseButton()
    {
        final SpeakerToolBarButton button = new SpeakerToolBarButton();
        button.setIcon(new PauseGraphic());
        button.setToolTipText("pause execution");
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (e.getSource() == button)
                {
                    mController.pauseSimulation();
                }
            }
        });
        return button;
    }

    private JButton getStopButton()
    {
        final SpeakerToolBarButton button = new SpeakerToolBarButton();
        button.setIcon(new StopGraphic());
        button.setToolTipText("stop simulation");
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (e.getSource() == button)
                {
                    mController.endSimulation();
                }
            }
        });
        return button;
    }

    /**
     * Builds single-cell GridBag constraints that are centered, have full weights and use BOTH
     * fill, registered against the panel passed in.
     */
    private GridBagLayout getContainerPanelLayout(JPanel panel)
    {
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(panel, gbc);
        return gbl;
    }

}
