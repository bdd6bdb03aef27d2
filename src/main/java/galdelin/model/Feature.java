package galdelin.model;

/**
 * A named value, such as Agent = Albert. Grammar renames features and replaces their values in
 * place.
 */
public class Feature {
    
    public String name;
    public Value value;
    
    /** Constructor. */
    
    public Feature(String name, Value value) {
        this.name = name;
        this.value = value;
    }
    
    public boolean equals(Object o) {
        if (!(o instanceof Feature)) return false;
        Feature f = (Feature) o;
        return f.name.equals(name) && f.value.equals(value);
    }
    
    public int hashCode() {
        return name.hashCode() + value.hashCode();
    }
    
    public String toString() {
        return name + " = " + value;
    }
}
