package galdelin.model;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import galdelin.view.SpeakerGraphView;
import galdelin.view.graphics.SpeakerGraphic;

/**
 * A member of the speaker graph. It owns a grammar, which it learns and speaks through, and draws
 * itself as a 40x40 figure whose top-left corner is its location.
 */
public class Speaker {
    
    public static final int SIZE = 40;
    
    private Point mLocation;
    private SpeakerGraphView mView;
    private SpeakerGraph mSpeakerGraph;
    private Grammar mGrammar;
    private SpeakerGraphic mGraphic;
    
    /** Constructor. The point is the top-left corner of the figure. */
    
    public Speaker(Point location, SpeakerGraphView view, SpeakerGraph speakerGraph) {
        mLocation = location;
        mView = view;
        mSpeakerGraph = speakerGraph;
        mGraphic = new SpeakerGraphic();
        clearGrammar();
    }
    
    /** Starts a new, empty grammar. */
    
    public void clearGrammar() { mGrammar = new Grammar(); }
    
    public void induce(Utterance utterance, Meaning meaning) { mGrammar.induce(utterance, meaning); }
    
    /** Returns null when the grammar cannot express the meaning. */
    
    public Utterance composeSentence(Meaning meaning) { return mGrammar.composeSentence(meaning); }
    
    public Utterance inventSentence(Meaning meaning) { return mGrammar.inventSentence(meaning); }
    
    public double getMeanings() { return mGrammar.getMeanings(); }
    
    public double getSize() { return mGrammar.getSize(); }
    
    public double getCoverage() { return mGrammar.getCoverage(); }
    
    /** Shows this speaker's grammar in the view. */
    
    public void displayGrammar() { mView.displayGrammar(mGrammar.toString()); }
    
    public Point getLocation() { return mLocation; }
    
    public void setLocation(Point location) {
        mLocation = location;
        mSpeakerGraph.repaint();
    }
    
    /** Returns the centre of the figure, where links end. */
    
    public Point getCenter() { return new Point(mLocation.x + SIZE / 2, mLocation.y + SIZE / 2); }
    
    public boolean contains(Point p) {
        return new Rectangle(mLocation.x, mLocation.y, SIZE, SIZE).contains(p);
    }
    
    /** Cyan while the cursor hovers over the speaker. */
    
    public void setHighlighted(boolean highlighted) {
        if (mGraphic.isHighlighted() == highlighted) return;
        mGraphic.setHighlighted(highlighted);
        mSpeakerGraph.repaint();
    }
    
    public void paint(Graphics g) {
        mGraphic.paintComponent(g, mLocation.x, mLocation.y);
    }
}
