package galdelin.model;

import java.util.HashSet;

public class Connection {
    
    private HashSet mTwoSpeakers;
    
    /** Constructor.
     * The point is to store the speakers for a particular connection
     * inside a HashSet class. By using the HashSet, the direction 
     * of connections is made irrelevant.
     */
    
    public Connection(Speaker speaker1, Speaker speaker2) throws DuplicateSpeakerException{
        // Set equality makes (a, b) equal to (b, a), and hashCode comes from the same set, so the
        // two stay consistent.
        mTwoSpeakers = new HashSet();
        
        mTwoSpeakers.add(speaker1);
        // add returns false when speaker2 equals speaker1 under Speaker's equals and hashCode, so
        // one speaker cannot form a connection with itself.
        boolean check = mTwoSpeakers.add(speaker2);
        
        if (!check) throw new DuplicateSpeakerException();
    }
    
    /** Checks if this connection includes the passed speaker. */
    
    public boolean contains(Speaker inSpeaker){
        return mTwoSpeakers.contains(inSpeaker);
    }
    
    /**
     * Returns the internal set itself, so changing it changes this connection's equality and hash.
     */
    public HashSet getTwoSpeakers() { return mTwoSpeakers; }
    
    /** Checks if the connections have the same speakers.*/
    
    public boolean equals(Object o){
        if (!(o instanceof Connection))
            return false;
        
        Connection tConnection = (Connection) o;
        return mTwoSpeakers.equals(tConnection.getTwoSpeakers());
    }
    
    public int hashCode(){
        return mTwoSpeakers.hashCode();
    }
    
}
