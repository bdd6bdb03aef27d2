package applications;

import velnoTro.FXApplication;
import velnoTro.FXFrame;

import java.util.Date;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.text.Font;

/**
 * The time as the frame's clock thread sets it, in the frame's format.
 */
public class FXSmallClock extends FXApplication {

	private Label view;

	@Override
	public Node getView() {
		if (view == null) {
			view = new Label();
			view.setFont(new Font(40));
			// The clock thread sets timeMillis off the FX thread, so the text changes through runLater.
			FXFrame.timeMillis.addListener((o, old, time) -> Platform.runLater(
					() -> view.setText(FXFrame.formatter.format(new Date(time.longValue())))));
		}
		return view;
	}

	@Override
	public String getNavigationBarItem() {
		return "Small clock";
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

	@Override
	public void restart() {
	}
}
