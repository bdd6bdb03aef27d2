package boosting.views;

/**
 * One cell of a Tableau column: the row (place) and its value.
 */
public class Tripple {
    int place;
    double value;
    public Tripple(int place, double value) {
        this.place = place;
        this.value = value;
    }
    public int getPlace() {
        return place;
    }
    public double getValue() {
        return value;
    }
}
