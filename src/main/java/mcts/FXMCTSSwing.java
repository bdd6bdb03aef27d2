/*
 * Hosts the legacy Swing version of the search in a SwingNode, creating the SwingNode and the
 * LegacyMCTS lazily on first request. start hands both to wrapLegacyApplication on the Swing event
 * thread through SwingUtilities.invokeLater, and stop does nothing.
 */
package mcts;

import velnoTro.FXApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

import utilities.Mark;

public class FXMCTSSwing extends FXApplication {
    LegacyMCTS application;
    private SwingNode view;

    @Override
    public SwingNode getView() {
        if (view == null) {
            view = new SwingNode();
        }
        return view;
    }


    public LegacyMCTS getApplication() {
        if (application == null) {
            application = new LegacyMCTS();
        }

        return application;
    }

    @Override
    public String getNavigationBarItem() {
        return "Monte Carlo";
    }
    
    @Override
    public void start() {
    	Mark.say("Monte Carlo tree search");

    	SwingUtilities.invokeLater(() -> wrapLegacyApplication(getView(), getApplication()) );

    }

    @Override
    public void stop() {
    }

    @Override
    public void restart() {
    	Mark.say("Restart Monte Carlo tree search");
    }

}
