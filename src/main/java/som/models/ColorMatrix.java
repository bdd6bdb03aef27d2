/*
 * Declares one accessor that exposes a two-dimensional grid of Vector objects.
 */
package som.models;

import java.util.Vector;

public interface ColorMatrix {
    public Vector[][] getMatrix();
}
