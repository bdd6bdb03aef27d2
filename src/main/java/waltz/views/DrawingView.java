/*
 * Renders a line-drawing model in a Swing panel, fitting all junctions into the panel and flipping
 * y so model y grows upward. Each paint scales the junction coordinates, draws every line with a
 * red mark for its single surviving label (if any), then draws junction text. A dashed rubber-band
 * segment set by drawRubberBand is drawn first on each paint until it is reset.
 */
package waltz.views;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JPanel;

import printing.panels.SquaringPanel;

import waltz.models.DrawingModel;
import waltz.models.Junction;
import waltz.models.Line;

public class DrawingView extends JPanel {

   private BasicStroke thin = new BasicStroke(3.0f);
   private BasicStroke thick = new BasicStroke(8.0f);
   private Stroke symbolStroke = new BasicStroke(6.0f);
   private Font font = new Font("Helvatica",Font.BOLD,22);

   private DrawingModel drawing;

   private final int barbLength = 15;
   private final int plusRadius = 10;
   /**
    * Built in the constructor with 10-pixel dashes and gaps, for the rubber-band segment only.
    */
   private Stroke dashedStroke = null;

   public DrawingView() {
      setBackground(Color.WHITE);
      setOpaque(true);
      float dash[] = { 10.0f };
      dashedStroke = new BasicStroke(3.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,10.0f,dash,0.0f);
   }

   public void setDrawing(DrawingModel drawing) {
      this.drawing = drawing;
      repaint();
   }

   public void paint(Graphics gc) {
      super.paint(gc);
      Graphics2D g = (Graphics2D) gc;
      g.setStroke(thin);
      g.setFont(new Font(g.getFont().getFamily(),Font.BOLD,getFont().getSize()+2));
      g.setColor(Color.BLUE);
      int height = getHeight();
      int width = getWidth();
      g.drawRect(0,0,width-1,height-1);

      // Only the blue border is drawn for a zero-sized panel, and no scale is computed.
      if (height == 0 | width == 0) return;

      if (rubberBand != null) drawRubberBand(g);

      if (drawing == null) {
         return;
      }
      ArrayList lines = drawing.getLines();
      ArrayList junctions = drawing.getJunctions();
      int yMax = Integer.MIN_VALUE;
      int xMax = Integer.MIN_VALUE;
      int yMin = Integer.MAX_VALUE;
      int xMin = Integer.MAX_VALUE;
      // Bounding box of all junctions in their current coordinates.
      for (Iterator itJ = junctions.iterator(); itJ.hasNext();) {
         Junction junction = (Junction) itJ.next();
         xMax = Math.max(xMax,junction.getX());
         yMax = Math.max(yMax,junction.getY());
         xMin = Math.min(xMin,junction.getX());
         yMin = Math.min(yMin,junction.getY());
      }
      int deltaX = xMax - xMin;
      int deltaY = yMax - yMin;
      int xOffset = 0;
      int yOffset = 0;
      double fillRatio = 0.8;
      double scale;
      // The larger extent sets the scale, filling 80% of that panel dimension. Example: x 0..1000
      // and y 0..100 in a 500x400 panel give scale 0.8*500/1000 = 0.4, xOffset (500-400)/2 = 50
      // and yOffset (400-40)/2 = 180, centring the drawing.
      if (deltaX < deltaY) {
         scale = fillRatio * height / deltaY;
      } else {
         scale = fillRatio * width / deltaX;
      }
      xOffset = (int) ((width - ((double) deltaX) * scale)/2);
      yOffset = (int) ((height - ((double) deltaY) * scale)/2);

      // Writes the screen coordinates back into the model's junctions, so after this the model
      // holds pixel positions and the next paint fits those again.
      for (Iterator itJ = junctions.iterator(); itJ.hasNext();) {
         Junction j = (Junction) itJ.next();
         int x = j.getX();
         int y = j.getY();
         x -= xMin;
         y -= yMin;
         x = (int) (x * scale); // Scale
         y = (int) (y * scale); // Scale
         x += xOffset;
         y += yOffset;
         j.setX(x);
         j.setY(y);
      }

      if (lines == null) {
         return;
      }
      // Lines go first so the junction labels are drawn on top of them.
      for (int i = 0; i < lines.size(); i++) {
         Line line = (Line) lines.get(i);
         Junction j1 = line.getJ1();
         Junction j2 = line.getJ2();
         drawLine(g, line, j1, j2);
      }
      for (int i = 0; i < junctions.size(); i++) {
         Junction junction = (Junction) junctions.get(i);
         drawJunction(g, junction);
      }
   }

   private void drawRubberBand(Graphics graphics) {
      Graphics2D g = (Graphics2D) graphics;
      Stroke strokeHandle = g.getStroke();
      g.setStroke(dashedStroke);
      g.drawLine(rubberBand.x,rubberBand.y,rubberBand.x + rubberBand.width,rubberBand.y + rubberBand.height);
      g.setStroke(strokeHandle);
   }

   private void drawJunction(Graphics2D g, Junction junction) {
      final int offset = 5;  // Offset from drawn point
      int height = getHeight();
      // A junction with no labels left is marked "0", followed by its label names if it has any.
      String label = "";
      if (junction.getJunctionLabels().size() == 0) {
         label += Integer.toString(junction.getJunctionLabels().size());
      }

      Color handle = g.getColor();
      g.setColor(Color.BLACK);
      if (junction.getLabelNames().length() != 0) {
         label += junction.getLabelNames();
      }
      g.setFont(font);
      // The baseline sits 5 pixels right and 5 pixels up from the junction, with y flipped against
      // the panel height.
      g.drawString(label,
            junction.getX() + offset,
            height - offset - junction.getY());

      g.setColor(handle);
   }

   private void drawLine(Graphics2D g, Line line, Junction j1, Junction j2) {

      int height = getHeight() - 1;
      g.drawLine(j1.getX(), height - j1.getY(), j2.getX(), height - j2.getY());

      // A symbol is drawn only when exactly one label fits both ends of the line.
      Integer survivor = computeLabel(j1, j2, line);
      if (survivor == null) return;
      int j1x = j1.getX();
      int j1y = j1.getY();
      int j2x = j2.getX();
      int j2y = j2.getY();
      j1y = height - j1y;
      j2y = height - j2y;
      int mx = (j1x + j2x) / 2;
      int my = (j1y + j2y) / 2;
      // Shifts the plus or minus mark slightly left and down from the midpoint.
      mx -= 5;
      my += 5;
      Color handle = g.getColor();
      g.setStroke(symbolStroke);
      g.setColor(Color.RED);
      if (Line.PLUS.equals(survivor)) {
         drawPlusOrMinus(g,mx,my,true);
      } else if (Line.MINUS.equals(survivor)) {
         drawPlusOrMinus(g,mx,my,false);
      } else if (Line.IN.equals(survivor)) {
         drawArrow(g,j1x,j1y,j2x,j2y);
      } else if (Line.OUT.equals(survivor)) {
         drawArrow(g,j2x,j2y,j1x,j1y);
      }
      g.setColor(handle);
      // Restores the thin stroke for the next line, since the colour handle alone does not cover
      // the stroke.
      g.setStroke(thin);
   }

   private void drawPlusOrMinus(Graphics graphics, int mx, int my, boolean plus) {
      Graphics2D g = (Graphics2D) graphics;
      Stroke strokeHandle = g.getStroke();
      g.setStroke(symbolStroke);
      g.drawLine(mx - plusRadius,my,mx + plusRadius, my);
      if (plus) g.drawLine(mx, my - plusRadius,mx,my + plusRadius);
      g.setStroke(strokeHandle);
   }

   private void drawArrow(Graphics graphics, int j1x, int j1y, int j2x, int j2y) {
      Graphics2D g = (Graphics2D) graphics;
      Stroke strokeHandle = g.getStroke();
      g.setStroke(symbolStroke);
      // The arrow tip sits two thirds of the way from the first point to the second.
      int mx = j1x + 2 * (j2x - j1x) / 3;
      int my = j1y + 2 * (j2y - j1y) / 3;
      double angle = Math.atan2(j2y - j1y, j2x - j1x);
      double sin = Math.sin(angle);
      double cos = Math.cos(angle);
      // Each barb is the direction vector turned back by 45 degrees either way, with length about
      // 15*sqrt(2). Example: pointing right (angle 0) gives barbs at (mx-15, my-15) and (mx-15,
      // my+15).
      int x1 = mx - (int) (barbLength * (cos - sin));
      int y1 = my - (int) (barbLength * (sin + cos));
      int x2 = mx - (int) (barbLength * (cos + sin));
      int y2 = my - (int) (barbLength * (sin - cos));
      g.drawLine(mx, my, x1, y1);
      g.drawLine(mx, my, x2, y2);
      g.setStroke(strokeHandle);
   }

   private Integer computeLabel(Junction j1, Junction j2, Line line) {
      ArrayList list = computeLabels(j1, j2, line);
      // Zero or several candidates both yield null, so no symbol is drawn.
      if (list.size() == 1) return (Integer) list.get(0);
      return null;
   }

   /**
    * Keeps each label allowed by j1 that equals the reversed direction of some label allowed by
    * j2, so both ends agree on the line's meaning; duplicates are added once.
    */
   private ArrayList computeLabels(Junction j1, Junction j2, Line line) {
      ArrayList j1Labels = line.getLabelsAllowedByNeighbor(j1);
      ArrayList j2Labels = line.getLabelsAllowedByNeighbor(j2);
      ArrayList result = new ArrayList();
      for (int i = 0; i < j1Labels.size(); i++) {
         Integer j1Label = (Integer) j1Labels.get(i);
         for (int j = 0; j < j2Labels.size(); j++) {
            Integer j2Label = (Integer) j2Labels.get(j);
            if (j1Label.equals(Line.reverseDirection(j2Label)) & !result.contains(j1Label)) {
               result.add(j1Label);
            }
         }
      }
      return result;
   }

   /**
    * Demo: seven connected lines with their domains initialized, shown inside a SquaringPanel.
    */
   public static void main(String[] args) {
      DrawingModel drawing = new DrawingModel();
      drawing.addLine(100, 50, 200, 100);
      drawing.addLine(200, 100, 100, 120);
      drawing.addLine(200, 100, 200, 200);
      drawing.addLine(100, 120, 100, 220);
      drawing.addLine(100, 220, 200, 270);
      drawing.addLine(200, 200, 300, 250);
      drawing.addLine(200, 200, 100, 220);
      drawing.initializeDomains();

      JFrame frame = new JFrame();
      DrawingView view = new DrawingView();

      SquaringPanel panel = new SquaringPanel();
      panel.add(view);

      frame.getContentPane().add(panel, BorderLayout.CENTER);
      frame.setBounds(100,100,500,400);
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.setVisible(true);
      view.setDrawing(drawing);
   }

   Rectangle rubberBand = null;

   public void drawRubberBand(int X, int Y, int x, int y) {
      // Anchor is (X,Y); width and height may be negative when dragging up or left, which the
      // diagonal drawing handles.
      rubberBand = new Rectangle(X,Y,x - X,y - Y);
      repaint();
   }

   public void resetRubberBand() {
      // Does not repaint, so the segment stays visible until the next paint.
      rubberBand = null;
   }
}
