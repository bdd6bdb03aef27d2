/*
 * Builds a reference drawing of four T-shaped junctions, spaced 300 units apart along the x axis,
 * each with the same horizontal IN/OUT pair and a different label on its vertical stem, and shares
 * one lazily created instance.
 */
package waltz.models;

import java.util.ArrayList;

public class TLibrary extends DrawingModel {

   private static TLibrary tManager;
   /**
    * Creates the instance on first call; the constructor stays public, so other instances can
    * still be built.
    */
   public static TLibrary getTManager() {
      if (tManager == null) tManager = new TLibrary();
      return tManager;
   }

   public TLibrary() {

      addJunction("T1",0,0);
      addLine(0,0,-100,0,Line.IN);
      addLine(0,0,100,0,Line.OUT);
      addLine(0,0,0,100,Line.PLUS);

      addJunction("T2",300,0);
      addLine(300,0,200,0,Line.IN);
      addLine(300,0,400,0,Line.OUT);
      addLine(300,0,300,100,Line.MINUS);

      addJunction("T3",600,0);
      addLine(600,0,500,0,Line.IN);
      addLine(600,0,700,0,Line.OUT);
      addLine(600,0,600,100,Line.IN);

      addJunction("T4",900,0);
      addLine(900,0,800,0,Line.IN);
      addLine(900,0,1000,0,Line.OUT);
      addLine(900,0,900,100,Line.OUT);

      // Pruning and initialization run only after all twelve lines are added.
      pruneSoloJunctions();
      initialize();
   }

   public ArrayList getLabels() {
      return junctions;
   }

}
