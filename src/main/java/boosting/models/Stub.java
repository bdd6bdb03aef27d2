/*
 * A decision stump: a one-feature threshold classifier that votes PLUS or MINUS for a Sample and
 * carries the error and boosting weight (alpha) of that vote. test reads any dimension through
 * Sample.get, while testValues takes two raw coordinates instead of a Sample.
 */
package boosting.models;

public class Stub {
    double alpha = 0;
    double error = 1;
    double threshold = 0;
    boolean invert = false;
    int index = 0;
    int revision = 0;
    public Stub(double threshold, boolean invert, int index) {
        this.threshold = threshold;
        this.invert = invert;
        this.index = index;
    }
    /**
     * The copy keeps threshold, invert, index, error and alpha, but its revision counter starts
     * again at 0.
     */
    public Object clone() {
        Stub result = new Stub(this.threshold, this.invert, this.index);
        result.setError(this.error);
        result.setAlpha(this.alpha);
        return result;
    }
    /**
     * A negative index ignores the sample and returns a constant class, PLUS unless inverted.
     * Otherwise a value at or above the threshold gives PLUS and a value below it gives MINUS, and
     * invert swaps both answers.
     */
    public int test(Sample s) {
        if (index < 0) {
            if (invert) { 
                return Sample.MINUS;
            } else {
                return Sample.PLUS;
            }
        } else if (s.get(index) >= threshold) {
            if (!invert) { 
                return Sample.PLUS;
            } else {
                return Sample.MINUS;
            }
        } else {
            if (!invert) { 
                return Sample.MINUS;
            } else {
                return Sample.PLUS;
            }
        }
    }
    public int testValues(double x0, double x1) {
        if (index < 0) {
            if (invert) { 
                return Sample.MINUS;
            } else {
                return Sample.PLUS;
            }
        } else {
            // Any index other than 1 reads x0.
            double value = x0;
            if (index == 1) {
                value = x1;
            }
            if (value >= threshold) {
                if (!invert) { 
                    return Sample.PLUS;
                } else {
                    return Sample.MINUS;
                }
            } else {
                if (!invert) { 
                    return Sample.MINUS;
                } else {
                    return Sample.PLUS;
                }
            }
        }
    }
    public String toString() {
        return "[Stub: "+error+"/"+alpha+" on "+index+" at "+threshold+(invert?", inverted":"")+"]";
    }
    public void setError(double error) {
        this.error = error;
        // Alpha is half the log odds of being right. Error 0.2 gives 0.5*ln(4), about 0.69; error
        // 0.5 gives 0; error above 0.5 gives a negative alpha; error 0 makes alpha infinite.
        this.setAlpha(.5*Math.log((1-error)/error));
    }
    public void setAlpha(double alpha) {
        this.alpha = alpha;
    }
    public double getError() {
        return this.error;
    }
    public double getAlpha() {
        return this.alpha;
    }
    public int getIndex() {
        return this.index;
    }
    public boolean isInvert() {
        return invert;
    }
    public void setInvert(boolean b) {
        this.invert = b;
    }
    public double getThreshold() {
        return threshold;
    }
    public void incrementRevision() {
        revision++;
    }
    public int getRevision() {
        return revision;
    }
}
