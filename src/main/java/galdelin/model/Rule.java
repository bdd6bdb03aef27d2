package galdelin.model;

public class Rule {
    
    private static int index = 0;
    
    //This left-hand side of the rule is stored as an integer
    private int lhs;
    //The right-hand side is an array of consonants/ variables
    private int [] rhs;
    //The rhs can also have an array of spaces
    private boolean [] spaces;
    //Every time it's used, increase use total
    private int count;
    //Here's the features.
    public Feature [] features;
    
    public Rule(int lhs, int [] rhs, Feature [] features, boolean [] spaces){
        this.lhs = lhs;
        this.rhs = rhs;
        this.features = features;
        this.spaces = spaces;
        count = 0;
    }
    
    /** Increments the number of times the rule has been
     * used by 1.
     */
    
    public void use(){ count++; }
    
    /** Increments the number of times the rule has been
     * used by the number passed in.
     */
    
    public void use(int num){ count += num; }
    
    public int getUse(){ return count; }
    
    public int getLhs(){ return lhs; }
    
    public void setLhs(int lhs){ this.lhs = lhs; }
    
    public int [] getRhs(){ return rhs; }
    
    public boolean [] getSpaces(){ return spaces; }
    
    public void setRhs(int [] rhs){ this.rhs = rhs; }
    
    /** Removes length entries of the space data starting at sIndex,
     * marking the entries on both sides of the cut as spaces.
     */
    
    public void removeSpaceData(int sIndex, int length){
        boolean [] nSpaces = new boolean [spaces.length-length];
        
        for (int i = 0; i < sIndex; i++) nSpaces[i] = spaces[i];
        nSpaces[sIndex-1] = true;
        for (int i = sIndex+length; i < spaces.length; i++) {
            // No entry is marked on the right when the cut reaches the end of the array.
            if (i == sIndex+length) nSpaces[i-length] = true;
            else nSpaces[i-length] = spaces[i];
        }
        spaces = nSpaces;
    }
    
    /** Adds addto to every feature value index greater than after. */
    
    public void resetFeatures(int after, int addto){
        // Shifts feature indexes past a point. For example, after 2 with addto -1 turns index 3
        // into 2 and leaves 0..2 alone.
        for (int i = 0; i < features.length; i++)
            if (features[i].value.index > after) features[i].value.index += addto;
    }
    
    /** Returns a String representing this rule. */
    
    public String toString(){
        StringBuffer buffer = new StringBuffer();
        // Needs a non-empty rhs. A negative first entry prints "==>", and lhs 0 prints as S.
        if (rhs[0] < 0){ buffer.append(lhs + " ==>"); }
        else if (lhs == 0) {buffer.append("S -->"); }
        else { buffer.append(lhs + " -->"); }
        
        for (int i = 0; i < rhs.length; i++)
        {
            if (rhs[i] < 0){
                // Entries -1 to -5 print as a to e. Any other negative entry prints nothing.
                switch (rhs[i]){
                    case (-5) : buffer.append(" e"); break;
                    case (-4) : buffer.append(" d"); break;
                    case (-3) : buffer.append(" c"); break;
                    case (-2) : buffer.append(" b"); break;
                    case (-1) : buffer.append(" a"); break;
                }
            }
            else
                buffer.append(" " + rhs[i]);
        }
        
        buffer.append(" [" + count + "]");
        
        for (int i = 0; i < features.length; i++)
            buffer.append("\n    " + features[i]);
        
        return buffer.toString();
    }
    
    /** Overrides Object.equals() as defined for this class. */
    
    public boolean equals(Object o){
        // Compares lhs, rhs and features in order. Spaces and the use count are ignored.
        if (!(o instanceof Rule)) return false;
        Rule r = (Rule) o;
        if (r.getLhs() != lhs) return false;
        int [] testRhs = r.getRhs();
        if (rhs.length != testRhs.length) return false;
        for (int i = 0; i < rhs.length; i++){
            if (rhs[i] != testRhs[i]) return false;
        }
        if (this.features.length != r.features.length) return false;
        for (int i = 0; i < r.features.length; i++){
            if (!this.features[i].equals(r.features[i])) return false;
        }
        return true;
    }
}
