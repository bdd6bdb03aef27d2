package galdelin.model;

public class Meaning {
    public String agent;
    public String predicate;
    public String patient;
    
    /** Constructor. */
    
    public Meaning(String inAgent, String inPredicate, String inPatient){
        agent = inAgent;
        predicate = inPredicate;
        patient = inPatient;
    }
    
    /** Returns an array of features for this particular meaning. */
    
    public Feature[] getFeatures(){
        // Builds new Feature objects on every call in the fixed order Agent, Predicate, Patient.
        Feature f1, f2, f3;
        
        f1 = new Feature("Agent",new Value(agent));
        f2 = new Feature("Predicate",new Value(predicate));
        f3 = new Feature("Patient",new Value(patient));
        
        return new Feature [] {f1,f2,f3};
    }
    
    /** Returns a String value for this meaning. */
    
    public String toString(){
        return agent + " " + predicate + " " + patient + ".";
    }
    
    /** Returns boolean switch if object passed has this
     * meanings values as each of its own member variables.
     */
    
    public boolean equals(Object o){
        if (!(o instanceof Meaning))
            return false;
        
        Meaning tMeaning;
        tMeaning = (Meaning) o;
        if ( tMeaning.agent.equals(agent) && 
                tMeaning.predicate.equals(predicate) &&
                tMeaning.patient.equals(patient) )
            return true;
        else
            return false;
    }
    
    /** Returns the total integer value created by adding the
     * integer value returned by each member variable's hashCode
     * function.
     */
    
    public int hashCode(){
        // The sum ignores order, so "Albert kicks Betty" and "Betty kicks Albert" share a hash
        // code while being unequal. That collision is allowed and kept consistent with equals.
        return agent.hashCode() + predicate.hashCode() + patient.hashCode();
    }
    
}
