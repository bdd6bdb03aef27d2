/*
 * Trains a square grid of colors as a self-organizing map. update finds the cell whose color is
 * nearest the input, limited to a shape chosen by mode. It blends that cell and its neighbors
 * toward the input with a weight that falls off linearly over reach rings, then recomputes a
 * stress grid of per-channel differences between neighbors. incrementSize grows the grid by
 * inserting a black row and column at its sharpest discontinuity. Observers are notified only on
 * every twentieth call to changed, and reset reads a selection state from
 * SelfOrganizingMapApplication.
 */
package som.models;

import java.awt.Color;
import java.util.Observable;

import som.applications.SelfOrganizingMapApplication;

public class TargetModel extends Observable {

    public final static int SQUARE = 0;
    public final static int CIRCLE = 1;
    public final static int STRIP = 2;
    public final static int CROSS = 3;

    /**
     * Selects the region getClosestColor searches: SQUARE means the whole grid, while CIRCLE,
     * STRIP and CROSS are the shapes computed there.
     */
    public int mode = SQUARE;

    // Number of dimensions (RGB: 3)
    int dimensions = 3;

    // Colors component upper limit
    double limit = 256;

    // Weight factor
    double alpha;

    // Neighborhood reach
    int reach;

    // Matrix of colors describing the map
    Color[][] colors;

    // Stress represents discontinuities in the map
    Color[][] stress;

    /**
     * Marks cells touched by setColor; reset, initializeColors and the rows incrementSize inserts
     * leave cells false.
     */
    boolean[][] colorHasBeenSet;

    public Color[][] getColors() {
        return colors;
    }

    public Color[][] getStress() {
        return stress;
    }

    public boolean[][] getColorHasBeenSet() {
        return colorHasBeenSet;
    }

    public TargetModel(SourceModel model, int size, int reach, double alpha) {
        this.reach = reach;
        this.alpha = alpha;
        reset(model, size);
    }

    /**
     * The grid starts gray and unset and is randomized only when the application's random item is
     * selected. Stress is computed on the all-gray grid, so every stress cell is black until the
     * next computeStress.
     */
    public void reset(SourceModel model, int size) {
        System.out.println("Resetting");
        setSize(size);
        int v = 150;
        Color uninitializedColor = new Color(v, v, v);

        for (int x=0; x<colors.length; x++)
            for (int y=0; y<colors.length; y++) {
                colors[x][y] = Color.GRAY;
                colorHasBeenSet[x][y] = false;
            }
        computeStress();
        if (SelfOrganizingMapApplication.randomItem.isSelected())
            initializeColors(model);
    }

    public void initializeColors(SourceModel model) {
        for (int x=0; x<colors.length; x++)
            for (int y=0; y<colors.length; y++) {
                int r, g, b;
                // Adding .5 before truncating maps onto integers 0..255, with the two end values
                // half as likely as the others.
                r = (int) (255 * Math.random() + .5);
                g = (int) (255 * Math.random() + .5);
                b = (int) (255 * Math.random() + .5);
                Color color = new Color(r,g,b);
                initializeColor(x, y, color);
                colorHasBeenSet[x][y] = false;
            }
        System.out.println("Resetting done, changing");
        changed();
    }

    /**
     * Stress has one fewer row and column because each stress cell compares a color with its
     * [x+1][y] and [x][y+1] neighbors; size must be at least 1.
     */
    public  void setSize(int size) {
        colors = new Color[size][size];
        stress = new Color[size-1][size-1];
        colorHasBeenSet = new boolean[size][size];
    }

    // Square of distance
    private long distance2(Color color1, Color color2) {
        long r = color1.getRed() - color2.getRed();
        long g = color1.getGreen() - color2.getGreen();
        long b = color1.getBlue() - color2.getBlue();
        return r*r + g*g + b*b;
    }

    int tickleRate = 20;
    int iterations = 0;

    public void changed() {
        // Counting from the first call, calls 1, 21, 41 and so on notify observers; the rest only
        // advance the counter.
        if (iterations++ % tickleRate == 0) {
            setChanged();
            notifyObservers();
        }
    }

    public int getSize() {
        return colors.length;
    }

    public int getRowCount() {
        if (colors != null)
            return colors.length;
        else return 0;
    }

    public int getColumnCount() {
        if (colors == null)
            return 0;
        else if (colors.length == 0)
            return 0;
        else return colors[0].length;
    }

    /**
     * Returns null for an empty grid. Because the test is strict, ties keep the first cell in
     * x-major order. If the mode shape excludes every cell, the initial (0, 0) is returned.
     */
    public Coordinates getClosestColor(Color color) {
        Coordinates result = new Coordinates(0, 0);
        if (colors == null || colors.length == 0) {
            System.err.println("getClosestMatch in TargetModel asked to do its work with no cell array");
            return null;
        }
        if (colors[0].length == 0) {
            System.err.println("getClosestMatch in TargetModel asked to do its work with no cell array");
            return null;
        }

        double shortest = -1, r, g, b, candidate;

        for (int x=0; x<colors.length; x++)
            for (int y=0; y<colors[0].length; y++) {
                // Only consider values within the shape selected by mode
                if (mode==SQUARE)
                    ;
                else if (mode==CIRCLE) {
                    // For size 30, rr = 15, and the circle keeps cells whose squared distance from
                    // (15,15) is at most 225, e.g. (0,15) but not (0,0).
                    int rr = colors.length/2, xx = x - rr ,yy = y - rr;
                    rr *= rr; xx *= xx; yy *= yy;
                    if (!(xx + yy <= rr)) continue;
                }
                else if (mode==STRIP) {
                    int rr = colors.length/2, yy;
                    yy = Math.abs(y - rr);
                    // Keeps cells with y within rr/4 of the center: for size 30 that is y 12..18.
                    if (!(yy <= rr/4)) continue;
                }
                else if (mode==CROSS) {
                    int rr = colors.length/2, yy, xx;
                    xx = Math.abs(x - rr);
                    yy = Math.abs(y - rr);
                    // Union of that horizontal strip and a matching vertical one.
                    if (!(yy <= rr/4 || xx <= rr/4)) continue;
                }

                Color candidateColor = colors[x][y];
                double candidate2 = distance2(color, candidateColor);
                if (shortest < 0 || candidate2 < shortest) {
                    shortest = candidate2;
                    result = new Coordinates(x, y);
                }
            }
        return result;
    }

    /**
     * Blends every cell within Chebyshev distance reach-1 of the match. With reach 3 the weights
     * are 1, 2/3 and 1/3, so at alpha 0.25 the match moves 25% of the way to the color, ring 1
     * about 16.7% and ring 2 about 8.3%. A reach of 0 leaves the colors unchanged apart from the
     * changed call.
     */
    public void setColor(Coordinates match, Color color) {
        int x = match.getX();
        int y = match.getY();
        double[] weight = new double[reach];

        // Compute the weight curve for this step of iteration - linear so far
        for (int i=0; i<weight.length; i++)
            weight[i] = 1. - (double)i/(double)weight.length;

        for (int i=x-weight.length+1; i<x+weight.length; i++) {
            if (i<0 || i>=colors.length) continue;
            for (int j=y-weight.length+1; j<y+weight.length; j++) {
                // The column bound also uses colors.length, which relies on the grid being square.
                if (j<0 || j>=colors.length) continue;
                int delta = Math.max(Math.abs(i-x), Math.abs(j-y));
                double lambda = weight[delta];
                if (lambda<=0.) continue;
                colors[i][j] = blendColors(colors[i][j], color, alpha*lambda);
                colorHasBeenSet[i][j] = true;
            }
        }
        changed();
    }

    public void initializeColor(int x, int y, Color color) {
        colors[x][y] = color;
    }


    // Blend two colors in proportion alpha (0.-1.)
    // to 1.-alpha
    private Color blendColors(Color outgoingColor, Color changeColor, double alpha) {
        int r = outgoingColor.getRed();
        int g = outgoingColor.getGreen();
        int b = outgoingColor.getBlue();
        r = (int) ((1. - alpha) * r + alpha * changeColor.getRed());
        g = (int) ((1. - alpha) * g + alpha * changeColor.getGreen());
        b = (int) ((1. - alpha) * b + alpha * changeColor.getBlue());

        Color color = new Color(r,g,b);
        return color;
    }

    /**
     * The nearest cell is chosen against the grid before blending, and stress is recomputed
     * afterwards. The given alpha replaces the stored one and is kept for later setColor calls.
     */
    public void update(Color color, double alpha) {
        Coordinates match = getClosestColor(color);
        this.alpha = alpha;
        setColor(match, color);
        computeStress();
    }

    /**
     * Finds the cell with the largest difference to its [i+1][j] or [i][j+1] neighbor, keeping the
     * first one on ties. It then rebuilds the grid one larger, with that cell's row and column
     * inserted as black, unset cells. For size 3 with maxi = 1, new rows 0, 2 and 3 take old rows
     * 0, 1 and 2.
     */
    public void incrementSize() {
        int size = colors.length;
        long max = 0;
        double historicalColor = 0;
        double histoy = 0, histoz = 0, histori=0;
        int maxi = 0, maxj = 0;
        for (int i=0; i<size-1; i++)
            for (int j=0; j<size-1; j++) {
                long s0, s1;
                s0 = distance2(colors[i][j], colors[i+1][j]);
                s1 = distance2(colors[i][j], colors[i][j+1]);
                if (s0 > max) {
                    max = s0;
                    histoy = colors[i][j].getGreen();
                    maxi = i;
                    maxj = j;
                }
                if (s1 > max) {
                    max = s1;
                    histoy = colors[i][j].getGreen();
                    maxi = i;
                    maxj = j;
                }
            }


        int newSize = size + 1;
        Color[][] tempColors = new Color[newSize][newSize];
        Color[][] oldColors = colors;
        Color[][] oldStress = stress;
        // The new stress grid stays empty until computeStress runs; this method calls neither
        // computeStress nor changed.
        Color[][] tempStress = new Color[size][size];
        boolean[][] oldColorHasBeenSet = colorHasBeenSet;
        boolean[][] tempColorHasBeenSet = new boolean[newSize][newSize];

        for (int i=0; i<newSize; i++)
            for (int j=0; j<newSize; j++)
                tempColors[i][j] = Color.BLACK;

        for (int i=0; i<newSize; i++)
            for (int j=0; j<newSize; j++) {
                if (i==maxi || j==maxj) continue;
                int oldi = i;
                int oldj = j;
                if (i>maxi) oldi = i-1;
                if (j>maxj) oldj = j-1;
                tempColors[i][j] = oldColors[oldi][oldj];
                tempColorHasBeenSet[i][j] = oldColorHasBeenSet[oldi][oldj];
            }
        colors = tempColors;
        stress = tempStress;
        colorHasBeenSet = tempColorHasBeenSet;
    }

    // Stress is measured by the difference in the colors of
    // two adjacent squares.
    // In this case adjacent squares are only compared to the right
    // and to the bottom neighbors
    public void computeStress() {
        int ls = stress.length;
        int lc = colors.length-1;

        // Taking the smaller length keeps both the stress index and the x+1, y+1 color lookups
        // inside their arrays.
        int l = Math.min(ls, lc);

        for (int x=0; x<l; x++)
            for (int y=0; y<l; y++) {
                long s0, s1;
                s0 = distance2(colors[x][y], colors[x+1][y]);
                s1 = distance2(colors[x][y], colors[x][y+1]);
                // Each stress cell shows the larger of the two neighbor differences; on a tie the
                // [x][y+1] neighbor is used.
                if (s0 > s1)
                    stress[x][y] = getColorDifference(colors[x][y], colors[x+1][y]);
                else
                    stress[x][y] = getColorDifference(colors[x][y], colors[x][y+1]);
            }
    }

    // Color difference is the absolute difference in red, green, and
    // blue coefficients
    private Color getColorDifference(Color color, Color color2) {
        // E.g. (200,10,50) against (100,60,50) gives (100,50,0); absolute differences of valid
        // components stay within 0..255.
        int r, g, b;
        r = Math.abs(color.getRed() - color2.getRed());
        g = Math.abs(color.getGreen() - color2.getGreen());
        b = Math.abs(color.getBlue() - color2.getBlue());
        Color color3 = null;
        try {
            color3 = new Color(r, g, b);
        } catch (Exception ex) {
            System.out.println("Oops: " + r + "/" + g + "/" + b );
        }
        return color3;
    }

}
