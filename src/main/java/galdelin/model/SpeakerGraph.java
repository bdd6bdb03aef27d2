/*
 * Keeps the speakers in a list, whose order is their drawing order, and their connections in a
 * set, and draws links between figure centres with the figures on top. Mouse presses, drags,
 * releases and moves go to private handlers that act according to the view's current mode: a press
 * records the speaker under the cursor, a drag in Move mode moves it, and a release over a speaker
 * in Connect or Disconnect mode links or unlinks the two. Public methods that touch the list or
 * set synchronize on this panel, and the averages and random picks are taken over the same list.
 */
package galdelin.model;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Vector;

import javax.swing.JPanel;

import galdelin.view.SpeakerGraphSplitPane;
import galdelin.view.SpeakerGraphView;

/**
 * The speakers and the connections between them, drawn as figures joined by lines. The mouse edits
 * the graph in the mode the view gives.
 */
public class SpeakerGraph extends JPanel {
    
    private SpeakerGraphView mView;
    /**
     * Speakers in the order they were added; later ones are drawn on top and found first under the
     * cursor.
     */
    private Vector mSpeakers;
    /** Connection equality ignores direction, so a repeated pair is kept once. */
    private LinkedHashSet mConnections;
    
    /** The speaker pressed in Move, Connect or Disconnect mode, and where it was grabbed. */
    private Speaker mPressed;
    private Point mGrab;
    
    /** Constructor. */
    
    public SpeakerGraph(SpeakerGraphView view) {
        mView = view;
        mSpeakers = new Vector();
        mConnections = new LinkedHashSet();
        // One adapter handles both button and motion events, so it is registered below as both
        // kinds of listener; without the motion registration, drag and hover would never reach it.
        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) { pressed(e.getPoint()); }
            public void mouseReleased(MouseEvent e) { released(e.getPoint()); }
            public void mouseDragged(MouseEvent e) { dragged(e.getPoint()); }
            public void mouseMoved(MouseEvent e) { hover(e.getPoint()); }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }
    
    public synchronized void clearSpeakers() {
        // Connections are cleared too, because every connection refers to speakers from this list.
        mSpeakers.clear();
        mConnections.clear();
        repaint();
    }
    
    public synchronized void addSpeaker(Speaker speaker) {
        mSpeakers.add(speaker);
        repaint();
    }
    
    /** Removes the speaker with its connections. */
    
    public synchronized void removeSpeaker(Speaker speaker) {
        mSpeakers.remove(speaker);
        // Goes through the iterator's remove, so connections can be dropped during the walk
        // without a ConcurrentModificationException.
        for (Iterator i = mConnections.iterator(); i.hasNext();)
            if (((Connection) i.next()).contains(speaker)) i.remove();
        repaint();
    }
    
    /** A link from a speaker to itself is skipped. */
    
    public synchronized void addConnection(Speaker speaker1, Speaker speaker2) {
        try {
            mConnections.add(new Connection(speaker1, speaker2));
        } catch (DuplicateSpeakerException e) {
            // Nothing changed here, so the method returns without repainting.
            return;
        }
        repaint();
    }
    
    public synchronized void removeConnection(Speaker speaker1, Speaker speaker2) {
        try {
            // Removal builds a new Connection that equals the stored one, so the order of the two
            // speakers does not matter.
            mConnections.remove(new Connection(speaker1, speaker2));
        } catch (DuplicateSpeakerException e) {
            return;
        }
        repaint();
    }
    
    public synchronized void clearAllGrammars() {
        for (int i = 0; i < mSpeakers.size(); i++) ((Speaker) mSpeakers.get(i)).clearGrammar();
    }
    
    public synchronized Speaker getRandomSpeaker() {
        // Needs at least one speaker: on an empty list the index is 0 and get(0) throws. With 4
        // speakers, a random value of 0.99 gives index 3.
        return (Speaker) mSpeakers.get((int) (Math.random() * mSpeakers.size()));
    }
    
    /** Returns a speaker connected to this one, or null when it has none. */
    
    public synchronized Speaker getRandomNeighbor(Speaker speaker) {
        Vector neighbors = getNeighbors(speaker);
        if (neighbors.isEmpty()) return null;
        // Each connection adds one entry for the other speaker, so the pick is uniform over this
        // speaker's links.
        return (Speaker) neighbors.get((int) (Math.random() * neighbors.size()));
    }
    
    private Vector getNeighbors(Speaker speaker) {
        Vector neighbors = new Vector();
        for (Iterator i = mConnections.iterator(); i.hasNext();) {
            Connection connection = (Connection) i.next();
            if (!connection.contains(speaker)) continue;
            for (Iterator j = connection.getTwoSpeakers().iterator(); j.hasNext();) {
                Object other = j.next();
                // Compares by identity, so only the speaker given is left out.
                if (other != speaker) neighbors.add(other);
            }
        }
        return neighbors;
    }
    
    public synchronized double getAvgMeanings() {
        double sum = 0;
        for (int i = 0; i < mSpeakers.size(); i++) sum += ((Speaker) mSpeakers.get(i)).getMeanings();
        // With no speakers this divides 0 by 0 and returns NaN; the same holds for the two
        // averages below.
        return sum / mSpeakers.size();
    }
    
    public synchronized double getAvgSize() {
        double sum = 0;
        for (int i = 0; i < mSpeakers.size(); i++) sum += ((Speaker) mSpeakers.get(i)).getSize();
        return sum / mSpeakers.size();
    }
    
    public synchronized double getAvgCoverage() {
        double sum = 0;
        for (int i = 0; i < mSpeakers.size(); i++) sum += ((Speaker) mSpeakers.get(i)).getCoverage();
        return sum / mSpeakers.size();
    }
    
    /** True when there are speakers and each has at least one neighbor. */
    
    public synchronized boolean isOkay() {
        if (mSpeakers.isEmpty()) return false;
        for (int i = 0; i < mSpeakers.size(); i++)
            if (getNeighbors((Speaker) mSpeakers.get(i)).isEmpty()) return false;
        return true;
    }
    
    private Speaker getSpeakerAt(Point p) {
        // The last one drawn is on top, so it is found first.
        for (int i = mSpeakers.size() - 1; i >= 0; i--)
            if (((Speaker) mSpeakers.get(i)).contains(p)) return (Speaker) mSpeakers.get(i);
        return null;
    }
    
    private synchronized void pressed(Point p) {
        Speaker speaker = getSpeakerAt(p);
        // Recorded in every mode, including when null, so that the release handler can tell which
        // speaker a Connect or Disconnect drag started on.
        mPressed = speaker;
        switch (mView.getMode()) {
            case SpeakerGraphSplitPane.MOVE:
                if (speaker == null) return;
                // The offset of the press within the figure: pressing at (110,70) on a speaker at
                // (100,60) gives (10,10), so a later drag to (200,150) puts its corner at
                // (190,140).
                mGrab = new Point(p.x - speaker.getLocation().x, p.y - speaker.getLocation().y);
                speaker.displayGrammar();
                break;
            case SpeakerGraphSplitPane.ADD:
                // Centres the new figure on the press: with SIZE 40, a press at (100,100) puts its
                // corner at (80,80).
                addSpeaker(new Speaker(new Point(p.x - Speaker.SIZE / 2, p.y - Speaker.SIZE / 2), mView, this));
                break;
            case SpeakerGraphSplitPane.DELETE:
                if (speaker != null) removeSpeaker(speaker);
                break;
        }
    }
    
    private synchronized void released(Point p) {
        Speaker speaker = getSpeakerAt(p);
        if (mPressed != null && speaker != null) {
            if (mView.getMode() == SpeakerGraphSplitPane.CONNECT) addConnection(mPressed, speaker);
            if (mView.getMode() == SpeakerGraphSplitPane.DISCONNECT) removeConnection(mPressed, speaker);
        }
        // Cleared so that a release never pairs with a speaker pressed earlier.
        mPressed = null;
    }
    
    private synchronized void dragged(Point p) {
        if (mPressed != null && mView.getMode() == SpeakerGraphSplitPane.MOVE)
            mPressed.setLocation(new Point(p.x - mGrab.x, p.y - mGrab.y));
    }
    
    private synchronized void hover(Point p) {
        Speaker over = getSpeakerAt(p);
        for (int i = 0; i < mSpeakers.size(); i++) {
            Speaker speaker = (Speaker) mSpeakers.get(i);
            // Each speaker repaints the graph only when its own highlight changes, so the cursor
            // moving within one figure causes no repaint.
            speaker.setHighlighted(speaker == over);
        }
    }
    
    /** Draws the links between figure centres, then the figures over them. */
    
    public synchronized void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(Color.gray);
        for (Iterator i = mConnections.iterator(); i.hasNext();) {
            // A connection holds two speakers, which are read as the line's two ends.
            Object [] pair = ((Connection) i.next()).getTwoSpeakers().toArray();
            Point a = ((Speaker) pair[0]).getCenter(), b = ((Speaker) pair[1]).getCenter();
            g.drawLine(a.x, a.y, b.x, b.y);
        }
        // Figures are drawn after the lines so they cover the line ends, and in list order so that
        // the last one is on top, matching the search in getSpeakerAt.
        for (int i = 0; i < mSpeakers.size(); i++) ((Speaker) mSpeakers.get(i)).paint(g);
    }
}
