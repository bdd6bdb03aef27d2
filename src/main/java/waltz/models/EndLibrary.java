/*
 * Builds, once and lazily, four one-line prototype junctions E1 to E4, labeled IN, OUT, MINUS and
 * PLUS, which serve as candidates for every END junction.
 */
package waltz.models;

import java.util.ArrayList;

public class EndLibrary extends DrawingModel {
    @SuppressWarnings({"StaticVariableMayNotBeInitialized", "StaticVariableUsedBeforeInitialization", "NonConstantFieldWithUpperCaseName"})
    private static EndLibrary arrowManager = null;

    public static EndLibrary getEndManager() {
        if (arrowManager == null) {
            arrowManager = new EndLibrary();
        }
        return arrowManager;
    }

    public EndLibrary() {
        addJunction("E1", 0, 0);
        addLine(0, 0, 100, 100, Line.IN);

        addJunction("E2", 100, 0);
        addLine(100, 0, 200, 100, Line.OUT);

        addJunction("E3", 200, 0);
        addLine(200, 0, 300, 100, Line.MINUS);

        addJunction("E4", 300, 0);
        addLine(300, 0, 400, 100, Line.PLUS);

        pruneSoloJunctions();
        initialize();
    }

    /**
     * The base pruning would drop the named junctions themselves, since each has only one line.
     * The named junctions sit at y 0 and the far ends at y 100, so this y test keeps exactly E1 to
     * E4.
     */
    protected void pruneSoloJunctions() {
        ArrayList result = new ArrayList();
        for (int i = 0; i < junctions.size(); i++) {
            Junction j = (Junction)junctions.get(i);
            if (j.getY() == 0) {
                result.add(j);
            }
            else {
                // do nothing
            }
        }
        junctions = result;
    }

    public ArrayList getLabels() {
        return junctions;
    }
}
