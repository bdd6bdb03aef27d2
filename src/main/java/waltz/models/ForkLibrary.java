/*
 * Builds, once and lazily, five prototype fork junctions F1 to F5. Each has the same three-line
 * geometry with a different labeling, and getLabels supplies them as candidates for every FORK
 * junction.
 */
package waltz.models;

import java.util.ArrayList;

public class ForkLibrary extends DrawingModel {
    @SuppressWarnings({"StaticVariableMayNotBeInitialized", "StaticVariableUsedBeforeInitialization", "NonConstantFieldWithUpperCaseName"})
    private static ForkLibrary forkManager = null;

    public static ForkLibrary getForkManager() {
        if (forkManager == null) {
            forkManager = new ForkLibrary();
        }
        return forkManager;
    }

    public ForkLibrary() {
        addJunction("F1", 0, 0);
        Junction j0 = findJunction(0,0);
        addLine(0, 0, -100, 100, Line.PLUS);
        addLine(0, 0,  100, 0, Line.PLUS);
        addLine(0, 0, -100, -100, Line.PLUS);

        addJunction("F2", 200, 0);
        addLine(200, 0, 100, 100, Line.MINUS);
        addLine(200, 0, 300, 0, Line.MINUS);
        addLine(200, 0, 100, -100, Line.MINUS);

        addJunction("F3", 400, 0);
        addLine(400, 0, 300, 100, Line.OUT);
        addLine(400, 0, 500, 0, Line.MINUS);
        addLine(400, 0, 300, -100, Line.IN);

        addJunction("F4", 600, 0);
        addLine(600, 0, 500, 100, Line.MINUS);
        addLine(600, 0, 700, 0, Line.IN);
        addLine(600, 0, 500, -100, Line.OUT);

        addJunction("F5", 800, 0);
        addLine(800, 0, 700, 100, Line.IN);
        addLine(800, 0, 900, 0, Line.OUT);
        addLine(800, 0, 700, -100, Line.MINUS);

        // Worked case: from F1 the lines lie at angles 0, 3π/4 and 5π/4, so the widest gap is 3π/4
        // and the ratio 0.75 is below 0.95. Each junction is therefore a FORK and keeps its sorted
        // order: the (100,0) line, then the (-100,100) line, then the (-100,-100) line.
        pruneSoloJunctions();
        initialize();
    }

    public ArrayList getLabels() {
        for (int i = 0; i < junctions.size(); i++) {
            Junction junction = (Junction) junctions.get(i);
        }
        return junctions;
    }
}
