package support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import velnoTro.FXApplication;

import javafx.application.Platform;
import javafx.embed.swing.SwingNode;
import javafx.geometry.BoundingBox;
import javafx.geometry.Point2D;
import javafx.scene.Scene;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Test helpers: starts JavaFX once, runs code on the FX or Swing thread and waits for it, and finds
 * and presses nodes and buttons.
 */
public class Ui {

	private static boolean started;

	public static synchronized void startFx() {
		if (!started) {
			started = true;
			Platform.setImplicitExit(false);
			CompletableFuture<Void> ready = new CompletableFuture<>();
			Platform.startup(() -> ready.complete(null));
			ready.join();
		}
	}

	public static <T> T onFx(Callable<T> callable) {
		startFx();
		CompletableFuture<T> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				result.complete(callable.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		return get(result);
	}

	public static void runFx(Runnable runnable) {
		onFx(() -> {
			runnable.run();
			return null;
		});
	}

	public static <T> T onSwing(Callable<T> callable) {
		CompletableFuture<T> result = new CompletableFuture<>();
		SwingUtilities.invokeLater(() -> {
			try {
				result.complete(callable.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		return get(result);
	}

	public static void runSwing(Runnable runnable) {
		onSwing(() -> {
			runnable.run();
			return null;
		});
	}

	private static <T> T get(CompletableFuture<T> future) {
		try {
			return future.get(60, TimeUnit.SECONDS);
		} catch (java.util.concurrent.ExecutionException e) {
			throw new RuntimeException(e.getCause());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Shows a wrapper of a LegacyApplication in a window and activates it as the navigator does;
	 * returns the Swing panel once the wrap has run.
	 */
	public static JComponent showWrapped(FXApplication application) {
		runFx(() -> {
			Stage stage = new Stage();
			stage.setScene(new Scene(application, 900, 700));
			stage.show();
			application.startApplication();
		});
		SwingNode node = (SwingNode) application.getView();
		waitUntil(10000, () -> node.getContent() != null);
		// The wrap sets the content, then starts the application in the same Swing task.
		runSwing(() -> {
		});
		return node.getContent();
	}

	/**
	 * Polls until the condition holds, failing after the given milliseconds.
	 */
	public static void waitUntil(long millis, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("Condition not met within " + millis + " ms");
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Clicks a node as the mouse would, on the FX thread.
	 */
	public static void click(Node node) {
		runFx(() -> node.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
				false, false, false, false, true, false, false, true, false, false, null)));
	}

	/**
	 * Waits for a showing dialog (TextInputDialog, Alert), types the text into its field when it has
	 * one and the text is not null, and presses the button of that type. Open the dialog with
	 * Platform.runLater, since showAndWait blocks the caller.
	 */
	public static void answerDialog(String text, ButtonType press) {
		DialogPane[] pane = new DialogPane[1];
		waitUntil(10000, () -> (pane[0] = onFx(() -> Window.getWindows().stream().filter(Window::isShowing)
				.map(w -> w.getScene() == null ? null : w.getScene().getRoot()).filter(r -> r instanceof DialogPane)
				.map(r -> (DialogPane) r).findFirst().orElse(null))) != null);
		runFx(() -> {
			if (text != null)
				findNodes(pane[0], TextField.class, f -> true).get(0).setText(text);
			((Button) pane[0].lookupButton(press)).fire();
		});
	}

	/**
	 * Every node below the root, TitledPane contents included, that passes the test. Call on the FX
	 * thread.
	 */
	public static <T extends Node> List<T> findNodes(Node root, Class<T> type, Predicate<T> test) {
		List<T> found = new ArrayList<>();
		collect(root, type, test, found);
		return found;
	}

	private static <T extends Node> void collect(Node node, Class<T> type, Predicate<T> test, List<T> found) {
		if (node == null)
			return;
		if (type.isInstance(node) && test.test(type.cast(node)))
			found.add(type.cast(node));
		if (node instanceof TitledPane)
			collect(((TitledPane) node).getContent(), type, test, found);
		if (node instanceof Parent)
			for (Node child : ((Parent) node).getChildrenUnmodifiable())
				collect(child, type, test, found);
	}

	/**
	 * The labelled node below the root with exactly this text. Call on the FX thread.
	 */
	public static <T extends Labeled> T findLabeled(Node root, Class<T> type, String text) {
		List<T> found = findNodes(root, type, n -> text.equals(n.getText()));
		if (found.isEmpty())
			throw new AssertionError("No " + type.getSimpleName() + " '" + text + "'");
		return found.get(0);
	}

	/**
	 * Every Swing component below the container that passes the test. Call on the Swing thread.
	 */
	public static <T extends Component> List<T> findComponents(Component root, Class<T> type, Predicate<T> test) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root) && test.test(type.cast(root)))
			found.add(type.cast(root));
		if (root instanceof Container)
			for (Component child : ((Container) root).getComponents())
				found.addAll(findComponents(child, type, test));
		return found;
	}

	/**
	 * Whether the Swing component shown in the node lies inside the node's window as laid out now.
	 */
	public static boolean inWindow(SwingNode node, Component c) {
		Rectangle r = onSwing(() -> SwingUtilities.convertRectangle(c, new Rectangle(c.getSize()), node.getContent()));
		return onFx(() -> new BoundingBox(0, 0, node.getScene().getWidth(), node.getScene().getHeight())
				.contains(node.localToScene(new BoundingBox(r.x, r.y, r.width, r.height))));
	}

	/**
	 * Once the scroll pane shows a scroll bar, turns the wheel one notch down over the middle of the
	 * component's visible part, as the SwingNode passes it on, and says whether the scroll pane's view
	 * then moved about a line (10 px), or to its end where less room was left.
	 */
	public static boolean notch(SwingNode node, JComponent over, JScrollPane pane) {
		waitUntil(10000, () -> onSwing(() -> pane.getVerticalScrollBar().isVisible() || pane.getHorizontalScrollBar().isVisible()));
		Point before = onSwing(() -> pane.getViewport().getViewPosition());
		// The wheel scrolls down while the vertical bar shows, else right
		int room = onSwing(() -> pane.getVerticalScrollBar().isVisible()
				? pane.getViewport().getViewSize().height - pane.getViewport().getExtentSize().height - before.y
				: pane.getViewport().getViewSize().width - pane.getViewport().getExtentSize().width - before.x);
		Point p = onSwing(() -> {
			Rectangle shown = over.getVisibleRect();
			return SwingUtilities.convertPoint(over, (int) shown.getCenterX(), (int) shown.getCenterY(), node.getContent());
		});
		runFx(() -> {
			Point2D at = node.localToScene(p.x, p.y);
			node.fireEvent(new ScrollEvent(ScrollEvent.SCROLL, at.getX(), at.getY(), 0, 0, false, false, false, false, false,
					false, 0, -1, 0, -1, ScrollEvent.HorizontalTextScrollUnits.NONE, 0, ScrollEvent.VerticalTextScrollUnits.NONE, 0, 0, null));
		});
		waitUntil(5000, () -> !onSwing(() -> pane.getViewport().getViewPosition()).equals(before));
		return onSwing(() -> pane.getViewport().getViewPosition()).distance(before) >= Math.min(10, room);
	}

	/**
	 * Presses the button with this text below the container, on the Swing thread.
	 */
	public static void press(Component root, String text) {
		runSwing(() -> {
			List<AbstractButton> buttons = findComponents(root, AbstractButton.class, b -> text.equals(b.getText()));
			if (buttons.isEmpty())
				throw new AssertionError("No button '" + text + "'");
			buttons.get(0).doClick();
		});
	}
}
