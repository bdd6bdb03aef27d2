/*
 * Wraps a ClockSystem as an FXApplication by embedding its Swing clock view and control bar in a
 * JavaFX SwingNode, and forwards start to the ClockSystem's own start. Both paths share the one
 * lazily created ClockSystem, and stop and restart do nothing.
 */
package applications;

import BraneVex.WFrameApplicationStartException;

import clock.ClockSystem;

import velnoTro.FXApplication;

import images.ImageAnchor;

import java.awt.BorderLayout;

import javafx.embed.swing.SwingNode;
import javafx.scene.image.ImageView;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class FXClock extends FXApplication {

    /**
     * Built on the first getView call; later calls return the same node.
     */
    private SwingNode view;
    ClockSystem application;

    /**
     * Created on first use, so start and getView share one ClockSystem instance. Synchronized,
     * since start (FX thread) and the view's panel (Swing thread) may ask for it at once.
     */
    public synchronized ClockSystem getApplication() {
        if (application == null) application = new ClockSystem();
        return application;
    }

    @Override
    public SwingNode getView() {
        if (view == null) {
            view = new SwingNode();
            // Swing components must be built on the event dispatch thread, so the panel is filled
            // there later; until then the returned node has no content.
            SwingUtilities.invokeLater(() -> {
                JPanel panel = new JPanel();
                panel.setLayout(new BorderLayout());
                panel.add(getApplication().getView(), BorderLayout.CENTER);
                // The control bar sits above the clock view, which takes the remaining centre
                // space.
                panel.add(getApplication().getControlBar(), BorderLayout.NORTH);
                view.setContent(panel);
            });
        }
        return view;
    }

    @Override
    public String getNavigationBarItem() {
        return "Clock";
    }

    @Override
    public void start() {
        try {
            getApplication().start();
        } catch(WFrameApplicationStartException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public void restart() {

    }

    @Override
    public ImageView getLogo() {
        return findLogo(ImageAnchor.class, "bigben.jpg");
    }

}
