package synoZa;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import gui.voronoi.VoronoiDiagram;
import synoZa.EMD.EMDException;
import synoZa.gui.ProgressDisplay;
import synoZa.gui.ScatterPlot;
import synoZa.xcluster.BasicSlice;
import synoZa.xcluster.Cluster;
import synoZa.xcluster.DistributionGenerator;
import synoZa.xcluster.HyperCluster;
import synoZa.xcluster.PointRecord;
import synoZa.xcluster.Slice;

/**
 * Cross-modal clustering of two paired slices: Generate builds a data set and clusters each slice
 * to its codebook with GLA; Step merges once in each slice, guided by the other; Run repeats until
 * neither slice merges. Two plots show each slice's points, centroids and Voronoi regions coloured
 * by top cluster.
 */
public class CrossModalApp extends JPanel {

  /**
   * The measure xCluster uses; Slice reads these.
   */
  public static JRadioButton angle = new JRadioButton("angle", true);
  public static JRadioButton wasserstein = new JRadioButton("wasserstein");
  static {
    ButtonGroup group = new ButtonGroup();
    group.add(angle);
    group.add(wasserstein);
  }

  /**
   * GLA starts with this many regions per slice. DistributionGenerator sets it for data sets 6 to
   * 8, and Generate sets it back to 10 before each set; at 10, angle-mode clustering finds the two
   * or three groups of data sets 1 to 5.
   */
  public static int initialRegionCount = 10;

  private JComboBox<String> dataSet = new JComboBox<String>(new String[] { "1", "2", "3", "4", "5", "6", "7", "8" });
  private ScatterPlot[] plots = { new ScatterPlot(), new ScatterPlot() };
  private ProgressDisplay graph = new ProgressDisplay();
  private JLabel label = new JLabel("Pick a data set and a measure, then press Generate.");
  private BasicSlice[] slices;
  private volatile boolean running;

  public CrossModalApp() {
    super(new BorderLayout());
    JPanel controls = new JPanel();
    controls.add(new JLabel("Data set"));
    controls.add(dataSet);
    controls.add(angle);
    controls.add(wasserstein);
    controls.add(button("Generate", e -> generate()));
    controls.add(button("Step", e -> step()));
    controls.add(button("Run", e -> run()));
    controls.add(button("Stop", e -> running = false));
    add(controls, BorderLayout.NORTH);
    JPanel plotPanel = new JPanel(new GridLayout(1, 2));
    plotPanel.add(plots[0]);
    plotPanel.add(plots[1]);
    add(plotPanel, BorderLayout.CENTER);
    JPanel south = new JPanel(new BorderLayout());
    graph.setLabel("Distance noted at each merge");
    south.add(graph, BorderLayout.CENTER);
    south.add(label, BorderLayout.SOUTH);
    add(south, BorderLayout.SOUTH);
  }

  private JButton button(String text, ActionListener listener) {
    JButton button = new JButton(text);
    button.addActionListener(listener);
    return button;
  }

  /**
   * Builds the chosen data set and runs GLA on each slice until it reaches its codebook.
   */
  private void generate() {
    running = false;
    initialRegionCount = 10;
    DistributionGenerator generator = new DistributionGenerator();
    BasicSlice[] s;
    switch (dataSet.getSelectedIndex() + 1) {
    case 1: s = generator.makeType1(); break;
    case 2: s = generator.makeType2(); break;
    case 3: s = generator.makeType3(); break;
    case 4: s = generator.makeType4(); break;
    case 5: s = generator.makeType5(); break;
    case 6: s = generator.makeType6(); break;
    case 7: s = generator.makeType7(); break;
    default: s = generator.makeType8(); break;
    }
    for (BasicSlice slice : s) {
      // k is the number of points per region
      slice.initGLA(slice.getPoints().size() / initialRegionCount);
      while (slice.iterateGLA(.001f) == Slice.GLA_NOT_DONE)
        ;
    }
    s[0].setClusteringPartner(s[1]);
    s[1].setClusteringPartner(s[0]);
    s[0].reset();
    s[1].reset();
    slices = s;
    graph.clear();
    showSlices();
  }

  /**
   * Merges once in each slice. Returns false when neither merged.
   */
  private boolean step() {
    if (slices == null) return false;
    boolean merged = false;
    try {
      for (BasicSlice slice : slices) {
        if (slice.xCluster() != null) {
          graph.addValue(slice.getDistanceNoted());
          merged = true;
        }
      }
    } catch (Slice.XClusterException | EMDException e) {
      label.setText("Clustering failed: " + e);
      return false;
    }
    showSlices();
    return merged;
  }

  /**
   * Steps on the Swing thread, one step at a time, until neither slice merges or Stop is pressed.
   */
  private void run() {
    if (running) return;
    running = true;
    new Thread(() -> {
      boolean[] merged = { true };
      while (running && merged[0]) {
        try {
          SwingUtilities.invokeAndWait(() -> merged[0] = running && step());
        } catch (Exception e) {
          break;
        }
      }
      running = false;
    }).start();
  }

  private void showSlices() {
    showSlice(slices[0], plots[0]);
    showSlice(slices[1], plots[1]);
    label.setText("Clusters: " + slices[0].getClusters().size() + " in slice 1, "
        + slices[1].getClusters().size() + " in slice 2");
  }

  /**
   * Each top cluster gets a colour for its points and its centroids' regions.
   */
  private void showSlice(BasicSlice slice, ScatterPlot plot) {
    plot.clearAll();
    plot.setExtremePoints(new Vector2f(-3, -3), new Vector2f(3, 3));
    VoronoiDiagram voronoi = new VoronoiDiagram(plot);
    voronoi.construct(slice.getCentroids());
    voronoi.drawAllVoronoi();
    int n = 0;
    for (Cluster cluster : slice.getClusters()) {
      String color = ScatterPlot.CLUSTER_COLORS[n++ % ScatterPlot.CLUSTER_COLORS.length];
      for (HyperCluster hc : cluster.getHyperClusters())
        voronoi.colorRegionContainingPoint((Vector2f) hc.centroid.getFeature(), .7f, color, false);
      plot.setColor(color, 0);
      for (PointRecord p : cluster.getPoints())
        plot.plotPoint(p.getFeature());
      plot.setColor("black", 0);
      for (HyperCluster hc : cluster.getHyperClusters())
        plot.plotTarget(hc.centroid.getFeature());
    }
  }

  public static void main(String[] args) {
    JFrame frame = new JFrame("Cross-modal clustering");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().add(new CrossModalApp());
    frame.setSize(1000, 800);
    frame.setVisible(true);
  }
}
