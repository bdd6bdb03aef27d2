/*
 * Shows simulation results as a white panel split into a 3x3 grid of margins around a central
 * plot, and keeps a legend in step with the pointer. initSimulationData stores three data series
 * and marks the view as having data. Each repaint of the plot recomputes the pixel scales from its
 * current size and draws each series as a line chart. Mouse moves over the plot position a
 * vertical trace at the pointer and map its x back to a sample index through the horizontal scale
 * from the last paint. The legend then receives that sample's values.
 */
package galdelin.view;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import galdelin.model.MeaningsRepository;

/**
 *
 * @uml.dependency   supplierName="galdelin.view.Margin"
 * @uml.dependency   supplierName="galdelin.view.VerticalLabeledMargin"
 * @uml.dependency   supplierName="galdelin.view.HorizontalLabeledMargin"
 */
public class ResultsView
  extends JPanel
{
  /**
   * Nine cells of the grid, named by row and column. mResults sits in the centre cell.
   */
  private Margin mUpperLeft;
  private Margin mUpperMiddle;
  private Margin mUpperRight;
  private Margin mMiddleLeft;
  public Results mResults;
  private Margin mMiddleRight;
  private Margin mLowerLeft;
  private HorizontalLabeledMargin mLowerMiddle;
  private Margin mLowerRight;
  /**
   * Vertical marker overlaid on the plot; the mouse listeners set its x to the pointer position.
   */
  private Trace mTrace;


  /**
   * Pixels per sample step and per meaning, recomputed on every paint by validateScales. VSCALE is
   * negative because screen y grows downward.
   */
  private double HSCALE;
  private double VSCALE;
  /**
   * Top of the y axis, read once from MeaningsRepository when the components are built.
   */
  private int MAX_NUM_MEANINGS;

  /**
   * Three series of samples that share one index. renderData stops drawing a series at its first
   * negative value.
   */
  private double[][] mData;
  private Color[] mColors = { Color.green, Color.blue, Color.red };
  /**
   * False until initSimulationData succeeds; it gates horizontal scaling, drawing and legend
   * updates.
   */
  private boolean mHasData;
  private ResultsLegend mResultsLegend;
  /**
   * Sentences per sample step, used to turn a sample index into a sentence count for the legend.
   * It is 0 until setDSample is called.
   */
  private int mDSample;

  public void setDSample(int dsample) {
    this.mDSample = dsample;
  }

  /**
   * The components must exist before getResultsLayout runs, because it registers constraints
   * against those instances. The add calls then fill the grid row by row in that order.
   */
  public ResultsView(ResultsLegend legend)
  {
    setBorder(BorderFactory.createLineBorder(Color.white));
    setBackground(Color.WHITE);
    initComponents();

    setLayout(getResultsLayout());
    add(mUpperLeft);
    add(mUpperMiddle);
    add(mUpperRight);
    add(mMiddleLeft);
    add(mResults);
    add(mMiddleRight);
    add(mLowerLeft);
    add(mLowerMiddle);
    add(mLowerRight);
    mHasData = false;
    mResultsLegend = legend;
  }


  private void initComponents()
  {
    // Read before the left margin is built, since that margin uses it as its upper value.
    MAX_NUM_MEANINGS = MeaningsRepository.getNumMeanings();
    mUpperLeft = new Margin();
    mUpperMiddle = new HorizontalLabeledMargin();
    mUpperRight = new Margin();
    mMiddleLeft = new VerticalLabeledMargin(0,MAX_NUM_MEANINGS, "Meanings/Size/Coverage");
    mTrace = new Trace();
    mResults = new Results();
    // Moving and dragging do the same work: place and show the trace at the pointer x, then
    // refresh the legend for that column.
    mResults.addMouseMotionListener(new MouseMotionAdapter()
    {
      public void mouseMoved(MouseEvent e)
      {
        mTrace.setX(e.getX());
        mTrace.setVisible(true);
        mTrace.repaint();
        mResults.updateData(e.getX());
      }
      public void mouseDragged(MouseEvent e)
      {
        mTrace.setX(e.getX());
        mTrace.setVisible(true);
        mTrace.repaint();
        mResults.updateData(e.getX());
      }
    });
    // On exit the trace is hidden, but the legend update still runs with the exit x, which has no
    // effect if it maps outside the samples.
    mResults.addMouseListener(new MouseAdapter()
    {
      public void mouseExited(MouseEvent e)
      {
        mTrace.setVisible(false);
        mTrace.repaint();
        mResults.updateData(e.getX());
      }
    });
    // The trace is the plot's only child and fills it, so its x matches the pointer x inside the
    // plot.
    mResults.setLayout(getResultsTraceLayout());
    mResults.add(mTrace);
    mResults.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
    mMiddleRight = new VerticalLabeledMargin();
    mLowerLeft = new Margin();
    mLowerMiddle = new HorizontalLabeledMargin(0,0,"Sentences");
    mLowerRight = new Margin();
  }


  /**
   * Needs exactly three series, and series 0 needs at least two samples because HSCALE divides by
   * the length minus one. The array is kept by reference. length becomes the upper label of the
   * sentence axis. No repaint is requested here.
   */
  public void initSimulationData(double[][] inData,int length)
    throws IllegalArgumentException
  {
    if(inData.length != 3)
      throw new IllegalArgumentException("Data must have 3 sets, not: "+inData.length);
    if(inData[0].length<2)
      throw new IllegalArgumentException("Data must have at least 2 measurements, not: "+inData[0].length);
    mData = inData;
    mHasData = true;
    mLowerMiddle.setHighText(length+"");
  }


  /**
   * A single cell with full weight and BOTH fill, so the trace covers the whole plot.
   */
  private GridBagLayout getResultsTraceLayout()
  {
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();

    gbc.gridwidth    = GridBagConstraints.REMAINDER;
    gbc.gridheight   = GridBagConstraints.REMAINDER;
    gbc.ipadx        = 0;
    gbc.ipady        = 0;
    gbc.insets       = new Insets(0,0,0,0);
    gbc.anchor        = GridBagConstraints.CENTER;
    gbc.weightx      = 1.0;
    gbc.weighty      = 1.0;
    gbc.fill         = GridBagConstraints.BOTH;
    gbl.setConstraints(mTrace, gbc );
    return(gbl);
  }

  /**
   * In each row, gridwidth 1 takes the first cell, RELATIVE the next-to-last and REMAINDER ends
   * the row; gridheight 1, RELATIVE and REMAINDER do the same for rows. setConstraints stores a
   * copy, so one constraints object can be reused for every block.
   */
  private GridBagLayout getResultsLayout()
  {
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();

    gbc.gridwidth    = 1;
    gbc.gridheight   = 1;
    gbc.ipadx        = 0;
    gbc.ipady        = 0;
    gbc.insets       = new Insets(0,0,0,0);
    gbc.anchor        = GridBagConstraints.CENTER;
    gbc.weightx      = .0;
    gbc.weighty      = .0;
    gbc.fill         = GridBagConstraints.BOTH;
    gbl.setConstraints(mUpperLeft, gbc );

    gbc.gridwidth    = GridBagConstraints.RELATIVE;
    gbc.gridheight   = 1;
    gbc.ipadx        = 0;
    gbc.ipady        = 0;
    gbc.insets       = new Insets(0,0,0,0);
    gbc.anchor        = GridBagConstraints.CENTER;
    gbc.weightx      = .0;
    gbc.weighty      = .0;
    gbc.fill         = GridBagConstraints.BOTH;
    gbl.setConstraints(mUpperMiddle, gbc );

    gbc.gridwidth    = GridBagConstraints.REMAINDER;
    gbc.gridheight   = 1;
    gbc.ipadx        = 0;
    gbc.ipady        = 0;
    gbc.insets       = new Insets(0,0,0,0);
    gbc.anchor        = GridBagConstraints.CENTER;
    gbc.weightx      = .0;
    gbc.weighty      = .0;
    gbc.fill         = GridBagConstraints.BOTH;
    gbl.setConstraints(mUpperRight, gbc );

    gbc.gridwidth    = 1;
    gbc.gridheight   = GridBagConstraints.RELATIVE;
    gbc.ipadx        = 0;
    gbc.ipady        = 0;
    gbc.insets       = new Insets(0,0,0,0);
    gbc.anchor        = GridBagConstraints.CENTER;
    gbc.weightx      = .0;
    gbc.weighty      = .0;
    gbc.fill         = GridBagConstraints.BOTH;
    gbl.setConstraints(mMiddleLeft, gbc);

    gbc.gridwidth    = GridBagConstraints.RELATIVE;
    gbc.gridheight   = GridBagConstraints.RELATIVE;
    gbc.ipadx        = 0;
    gbc.ipady        = 0;
    gbc.insets       = new Insets(0,0,0,0);
    gbc.anchor        = GridBagConstraints.CENTER;
    // Only the plot gets weight, so the margins keep their preferred sizes and the plot takes all
    // extra space on resize.
    gbc.weightx      = 1.;
    gbc.weighty      = 1.;
    gbc.fill         = GridBagConstraints.BOTH;
    gbl.setConstraints(mResults, gbc );

    gbc.gridwidth    = GridBagConstraints.REMAINDER;
    gbc.gridheight   = GridBagConstraints.RELATIVE;
    gbc.ipadx        = 0;
    gbc.ipady        = 0;
    gbc.insets       = new Insets(0,0,0,0);
    gbc.anchor        = GridBagConstraints.CENTER;
    gbc.weightx      = .0;
    gbc.weighty      = .0;
    gbc.fill         = GridBagConstraints.BOTH;
    gbl.setConstraints(mMiddleRight, gbc);

    gbc.gridwidth    = 1;
    gbc.gridheight   = GridBagConstraints.REMAINDER;
    gbc.ipadx        = 0;
    gbc.ipady        = 0;
    gbc.insets       = new Insets(0,0,0,0);
    gbc.anchor        = GridBagConstraints.CENTER;
    gbc.weightx      = .0;
    gbc.weighty      = .0;
    gbc.fill         = GridBagConstraints.BOTH;
    gbl.setConstraints(mLowerLeft, gbc);

    gbc.gridwidth    = GridBagConstraints.RELATIVE;
    gbc.gridheight   = GridBagConstraints.REMAINDER;
    gbc.ipadx        = 0;
    gbc.ipady        = 0;
    gbc.insets       = new Insets(0,0,0,0);
    gbc.anchor        = GridBagConstraints.CENTER;
    gbc.weightx      = .0;
    gbc.weighty      = .0;
    gbc.fill         = GridBagConstraints.BOTH;
    gbl.setConstraints(mLowerMiddle, gbc);

    gbc.gridwidth    = GridBagConstraints.REMAINDER;
    gbc.gridheight   = GridBagConstraints.REMAINDER;
    gbc.ipadx        = 0;
    gbc.ipady        = 0;
    gbc.insets       = new Insets(0,0,0,0);
    gbc.anchor        = GridBagConstraints.CENTER;
    gbc.weightx      = .0;
    gbc.weighty      = .0;
    gbc.fill         = GridBagConstraints.BOTH;
    gbl.setConstraints(mLowerRight, gbc );

    return(gbl);
  }


  /**
   * The plot area; it reads and writes the outer view's data, scales and legend directly.
   */
  public class Results
    extends JPanel
  {
    public Results()
    {
      setBackground(Color.WHITE);
    }

    public void paintComponent(Graphics g)
    {
      Graphics2D g2 = (Graphics2D)g;
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                          RenderingHints.VALUE_ANTIALIAS_ON);

      // The antialiasing hint is set on the same Graphics that renderData draws with.
      super.paintComponent(g);
      validateScales();
      if(mHasData)
        renderData(g);
    }

    /**
     * Example: a width of 300 with 31 samples gives HSCALE 10 px per step, and a height of 200
     * with 20 meanings gives VSCALE -10, so a value of 5 is drawn at y = 200 - 50 = 150. Without
     * data HSCALE keeps its previous value, which starts at 0.
     */
    private void validateScales()
    {
      Dimension size = getSize();
      if(mHasData)
        HSCALE = size.width/(double)(mData[0].length - 1);
      VSCALE = -size.height/(double)MAX_NUM_MEANINGS;
    }

    private void updateData(int newx)
    {
      // Inverts x = HSCALE*index with truncation: with HSCALE 10, x 57 gives index 5. The guard
      // ignores indexes past either end and any update before data is loaded.
      int index = (int)(newx/HSCALE);
      if(mHasData && index<mData[0].length && index>=0)
      {
        // Example: index 5 with a sample step of 100 reports 500 sentences.
        mResultsLegend.setSentencesValue(index * mDSample);
        mResultsLegend.setMeaningsValue(mData[0][index]);
        mResultsLegend.setSizeValue(mData[1][index]);
        mResultsLegend.setCoverageValue(mData[2][index]);
      }
    }

    private void renderData(Graphics g)
    {
      int tColor = 0;
      int height = getSize().height;
      // One polyline per series in colour mColors[i]. Each segment joins sample j-1 to sample j at
      // y = height + value*VSCALE, which puts 0 at the bottom edge and MAX_NUM_MEANINGS at the
      // top.
      for(int i=0;i<mData.length;i++)
      {
        //loop over number of datasets -> big loop
        g.setColor(mColors[i]);
        tColor = (tColor+1)%mColors.length;
        // The loop ends at the first negative sample, so the last segment ends at the sample
        // before it.
        for(int j=1;j < mData[i].length && !(mData[i][j] < 0);j++)
        {
          // draw line from last data point to here
          g.drawLine((int)(HSCALE*(j-1)), (int)(height+(mData[i][j-1]*VSCALE)),
                     (int)(HSCALE*j), (int)(height+(mData[i][j]*VSCALE)));

        }
      }
    }

  }
}
