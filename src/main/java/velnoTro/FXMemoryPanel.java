/*
 * Shows JVM heap use as a progress bar, with a label above it giving the currently allocated heap
 * in megabytes. A daemon thread started by the constructor reads the Runtime figures and computes
 * the used share of the allocated heap. It then posts the bar and label update to the FX thread.
 * The bar turns red above 0.8 used and green otherwise.
 */
package velnoTro;

import java.awt.Dimension;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

public class FXMemoryPanel extends VBox {
	private static final long serialVersionUID = -8691602351931966754L;

	public static boolean SHOW_MEMORY_PANEL;

	private long maximumFree = 0;
	private long maxMemory = 0;
	private int cells = 10;
	private double fraction = 1.0;
	private double warning = .9;
	Dimension d = new Dimension(500, 30);

	/**
	 * Passed to Thread.sleep, which counts milliseconds, so the figures refresh once a minute.
	 */
	private long microsBetweenRefresh = 60000;

	class MyTread extends Thread {

		@Override
		public void run() {

			while (true) {
				setMemoryStatistics();
				try {
					sleep(microsBetweenRefresh);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private ProgressBar progressBar;
	Label minText = new Label("0");
	Label maxText;

	public FXMemoryPanel() {

		MyTread myTread = new MyTread();
		myTread.setDaemon(true);
		myTread.start();

		this.getChildren().addAll(getInfo(), getProgressBar());

	}

	public Label getMaxText() {
		if (maxText == null)
			maxText = new Label();

		return maxText;
	}

	HBox info;

	private HBox getInfo() {
		if (info == null) {
			info = new HBox();
			Region spacer = new Region();

			HBox.setHgrow(spacer, Priority.ALWAYS);
			info.getChildren().addAll(minText, spacer, getMaxText());
		}

		return info;
	}

	private ProgressBar getProgressBar() {
		if (progressBar == null) {
			progressBar = new ProgressBar();
			progressBar.setPrefWidth(Double.MAX_VALUE);

		}
		return progressBar;
	}

	private void setMemoryStatistics() {

		Runtime runtime = Runtime.getRuntime();

		this.maxMemory = runtime.maxMemory();
		long free = runtime.freeMemory();
		long total = runtime.totalMemory();

		if (this.maximumFree <= free) {
			this.maximumFree = free;
		}


		// The fraction is of the allocated heap, not maxMemory. For example, total 256,000,000
		// bytes with 64,000,000 free gives 0.75, and the label reads "256", since dividing by
		// 1,000,000 gives decimal megabytes.
		this.fraction = (double) (total - free) / (double) total;

		setFraction(fraction, (int) (total / 1000000));

	}

	/**
	 * Runs on the refresh thread, so the control changes are posted with Platform.runLater; the
	 * final parameters are captured by the posted Runnable.
	 */
	public void setFraction(final Double fraction, final int total) {

		Platform.runLater(new Runnable() {
			public void run() {
				getProgressBar().setProgress(fraction);

				String maxText = Integer.toString(total);

				getMaxText().setText(maxText);

				if (fraction > .8) {
					getProgressBar().setStyle("-fx-accent: red;");
				} else {
					getProgressBar().setStyle("-fx-accent: green;");
				}

			}
		});

	}

	public Dimension getPreferredSize() {
		return d;
	}

	public double getFraction() {
		return fraction;
	}

}
