package galdelin.model;

/**
 * The value of a feature. An index of -1 marks an explicit value, such as a meaning's "Albert". An
 * index of 0 or more points to an rhs slot of the s-rule, and str then holds the name of the
 * feature that slot's i-rule carries. Grammar compares str with ==, so the String given is kept
 * as it is.
 */
public class Value {
    
    public int index;
    public String str;
    
    /** Constructor for an explicit value. */
    
    public Value(String str) {
        this(-1, str);
    }
    
    /** Constructor for a value that points to an rhs slot. */
    
    public Value(int index, String str) {
        this.index = index;
        this.str = str;
    }
    
    public boolean equals(Object o) {
        if (!(o instanceof Value)) return false;
        Value v = (Value) o;
        return v.index == index && v.str.equals(str);
    }
    
    public int hashCode() {
        return 31 * index + str.hashCode();
    }
    
    /** An explicit value prints as itself, an indexed one as its name and slot. */
    
    public String toString() {
        if (index < 0) return str;
        return str + " @" + index;
    }
}
