/*
 * Holds a square grid of colors and a parallel grid of Points, where each Point records the grid
 * position its color started at. reset and resetX fill the grid with smooth gradients and set
 * every Point back to its own position. scramble then swaps random pairs in both grids together,
 * so each color's origin can still be looked up. Each of these ends with changed, which notifies
 * Observable listeners every time.
 */
package som.models;

import java.awt.Color;
import java.awt.Point;
import java.util.Observable;

public class SourceModel extends Observable {
    // Number of  colors per size
    int size = 30;

    // Number of dimensions (RGB: 3)
    int dimensions = 3;

    // Colors component upper limit
    double limit = 256;

    // Weight factor
    double alpha = .25;

    // Sleep factor (ms)
    long SLEEP = 1;

    // Matrix of colors describing the map
    Color[][] matrix;
    Point[][]	points;

    public Color[][] getMatrix() {
        return matrix;
    }

    public  Point[][] getPoints() {
        return points;
    }

    public void changed() {
        setChanged();
        notifyObservers();
    }

    /**
     * reset reallocates both grids from the size field, so the field must be assigned before that
     * call.
     */
    public SourceModel(int size) {
        matrix = new Color[size][size];
        points = new Point[size][size];
        this.size = size;

        int l = matrix.length;
        int l2 = matrix.length * 2;
        int l4 = matrix.length / 4;
        int n = 1;

        for (int x=0; x<matrix.length; x++)
            for (int y=0; y<matrix.length; y++)
                points[x][y] = new Point(x, y);
        reset();
    }

    public void reset() {
        int l = matrix.length;
        int l2 = matrix.length * 2;
        int l4 = matrix.length / 4;
        int n = 1;
        // Fresh arrays are built here, so grids returned earlier by getMatrix or getPoints no
        // longer track the model.
        matrix = new Color[size][size];
        points = new Point[size][size];
        size = size;
        l = matrix.length;
        l2 = matrix.length * 2;
        l4 = matrix.length / 4;
        n = 1;
        for (int x=0; x<matrix.length; x++)
            for (int y=0; y<matrix.length; y++)
                points[x][y] = new Point(x, y);
        // Each of the four quadrant loops covers indices 0..l/2, so they overlap near the center
        // and later loops overwrite earlier ones there; for l = 30 the first loop writes x 0..15
        // and the second writes x 14..29. Green fades with distance from the corner: x = 15, y = 0
        // gives g = 255 - 3825/60 = 192, r = 127, b = 0.
        for (int x=0; x<=l/2; x++)
            for (int y=0; y<=l/2; y++) {
                int g = 255 - 255 * Math.max(x,y) / l2;
                int r = 255 * x / l;
                int b = 255 * y / l;
                matrix[x][y] = new Color(r,g,b);
            }
        for (int x=0; x<=l/2; x++)
            for (int y=0; y<=l/2; y++) {
                int r = 255 - 255 * Math.max(x,y) / l2;
                int g = 255 * x / l;
                int b = 255 * y / l;
                matrix[l - x - 1][y] = new Color(r,g,b);
            }
        for (int x=0; x<=l/2; x++)
            for (int y=0; y<=l/2; y++) {
                int b = 255 - 255 * Math.max(x,y) / l2;
                int g = 255 * x / l;
                int r = 255 * y / l;
                matrix[x][l - y - 1] = new Color(r,g,b);
            }
        // This quadrant fades all three components equally, giving grays that are white at the
        // corner and darken toward the center.
        for (int x=0; x<=l/2; x++)
            for (int y=0; y<=l/2; y++) {
                int r = 255 - 255 * Math.max(x,y) / l2;
                int g = 255 - 255 * Math.max(x,y) / l2;
                int b = 255 - 255 * Math.max(x,y) / l2;
                matrix[l-x-1][l-y-1] = new Color(r,g,b);
            }
        changed();
    }

    public Color getColor(Coordinates xy) {
        return matrix[xy.getX()][xy.getY()];
    }

    /**
     * Fills the grid with a bilinear blend: (0,0) is pure green, (l-1,l-1) is white, (0,l-1) is
     * red and (l-1,0) is blue. The first pass only finds the largest component so the second pass
     * can scale into 0..255; for l = 30 that is 29*29 = 841. Multiplying by 255 before dividing
     * keeps integer division from truncating to zero.
     */
    public void resetX() {
        int l = matrix.length;
        int max = 1;


        for (int x = 0; x < matrix.length; x++)
            for (int y = 0; y < matrix.length; y++) {
                int r = (l - 1 - x) * y;
                int g = x * (l-1-y);
                int b = (l - 1 - x) * (l - 1 - y);
                r += x * y;
                g += x * y;
                b += x * y;
                max = Math.max(max, r);
                max = Math.max(max, g);
                max = Math.max(max, b);
            }

        for (int x = 0; x < matrix.length; x++)
            for (int y = 0; y < matrix.length; y++) {
                int r = (l - 1 - x) * y;
                int b = x * (l - 1 - y);
                int g = (l - 1 - x) * (l - 1 - y);
                r += x * y;
                g += x * y;
                b += x * y;
                r *= 255;
                g *= 255;
                b *= 255;
                r /= max;
                g /= max;
                b /= max;
                matrix[x][y] = new Color(r,g,b);
            }
        for (int x=0; x<matrix.length; x++)
            for (int y=0; y<matrix.length; y++)
                points[x][y] = new Point(x, y);

        changed();
    }

    public void scramble() {
        System.err.println("Size = " + size);
        // Math.random is below 1, so each index stays in 0..size-1; swapping the Points along with
        // the colors keeps each color paired with its starting position.
        for (int i=0; i<500; i++) {
            int x0, x1, y0, y1;
            x0 = (int)(size * Math.random());
            y0 = (int)(size * Math.random());
            x1 = (int)(size * Math.random());
            y1 = (int)(size * Math.random());
            Color t0 = getMatrix()[x0][y0];
            Color t1 = getMatrix()[x1][y1];
            getMatrix()[x0][y0] = t1;
            getMatrix()[x1][y1] = t0;
            Point p0 = points[x0][y0];
            Point p1 = points[x1][y1];
            points[x0][y0] = p1;
            points[x1][y1] = p0;
        }
        changed();
    }
}
