/*
 * Builds, once and lazily, six two-line prototype junctions L1 to L6 with different label pairs;
 * getLabels supplies them as candidates for every L junction.
 */
package waltz.models;

import java.util.ArrayList;

public class LLibrary extends DrawingModel {
    @SuppressWarnings({"StaticVariableMayNotBeInitialized", "StaticVariableUsedBeforeInitialization", "NonConstantFieldWithUpperCaseName"})
    private static LLibrary lManager = null;

    public static LLibrary getLManager() {
        if (lManager == null) {
            lManager = new LLibrary();
        }
        return lManager;
    }

    public LLibrary() {
        addJunction("L1", 0, 0);
        addLine(0, 0, 50, 100, Line.OUT);
        addLine(0, 0, 50, 0, Line.IN);

        addJunction("L2", 100, 0);
        addLine(100, 0, 150, 100, Line.IN);
        addLine(100, 0, 150, 0, Line.OUT);

        addJunction("L3", 200, 0);
        addLine(200, 0, 250, 100, Line.OUT);
        addLine(200, 0, 250, 0, Line.MINUS);

        addJunction("L4", 300, 0);
        addLine(300, 0, 350, 100, Line.MINUS);
        addLine(300, 0, 350,   0, Line.IN);

        addJunction("L5", 400, 0);
        addLine(400, 0, 450, 100, Line.IN);
        addLine(400, 0, 450,   0, Line.PLUS);

        addJunction("L6", 500, 0);
        addLine(500, 0, 550, 100, Line.PLUS);
        addLine(500, 0, 550,   0, Line.OUT);

        pruneSoloJunctions();
        // Worked case for L1: the (50,0) line lies at angle 0 and the (50,100) line at about 1.11
        // rad. That gap is below 5π/6, so one rotation puts the (50,100) line first, and positions
        // 0 and 1 hold OUT and IN.
        initialize();
    }

    public ArrayList getLabels() {
        return junctions;
    }
}
