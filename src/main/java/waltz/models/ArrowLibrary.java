/*
 * Builds, once and lazily, three prototype arrow junctions A1 to A3, each a named center with
 * three labeled lines. Junction.initializeDomain uses getLabels as the starting candidate set for
 * every ARROW junction.
 */
package waltz.models;

import java.util.ArrayList;

public class ArrowLibrary extends DrawingModel {
    @SuppressWarnings({"StaticVariableMayNotBeInitialized", "StaticVariableUsedBeforeInitialization", "NonConstantFieldWithUpperCaseName"})
    private static ArrowLibrary arrowManager = null;

    public static ArrowLibrary getArrowManager() {
        if (arrowManager == null) {
            arrowManager = new ArrowLibrary();
        }
        return arrowManager;
    }

    public ArrowLibrary() {
        addJunction("A1", 0, 0);
        addLine(0, 0, 100, 100, Line.IN);
        addLine(0, 0, 0, 100, Line.PLUS);
        addLine(0, 0, -100, 100, Line.OUT);
        addJunction("A2", 300, 0);
        addLine(300, 0, 400, 100, Line.PLUS);
        addLine(300, 0, 300, 100, Line.MINUS);
        addLine(300, 0, 200, 100, Line.PLUS);
        addJunction("A3", 600, 0);
        addLine(600, 0, 700, 100, Line.MINUS);
        addLine(600, 0, 600, 100, Line.PLUS);
        addLine(600, 0, 500, 100, Line.MINUS);

        // The far endpoints each carry one line and are dropped, leaving A1 to A3. After sorting
        // and rotation, A1's lines run OUT, IN, PLUS.
        pruneSoloJunctions();
        initialize();
    }

    public ArrayList getLabels() {
        return junctions;
    }
}
