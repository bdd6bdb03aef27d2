package views;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Insets;

/**
 * A GridLayout whose cells fill the whole container. GridLayout gives every cell the same size
 * and leaves the pixels over from the division as a margin; here the cells share them.
 */
public class RepairedGridLayout extends GridLayout {

	public RepairedGridLayout(int rows, int columns) {
		super(rows, columns);
	}

	public void layoutContainer(Container container) {
		synchronized (container.getTreeLock()) {
			Component[] components = container.getComponents();
			int n = components.length;
			if (n == 0) return;
			// As in GridLayout, a nonzero row count decides the column count.
			int rows = getRows();
			int columns = getColumns();
			if (rows > 0) {
				columns = (n + rows - 1) / rows;
			}
			else {
				rows = (n + columns - 1) / columns;
			}
			Insets insets = container.getInsets();
			int width = container.getWidth() - insets.left - insets.right - (columns - 1) * getHgap();
			int height = container.getHeight() - insets.top - insets.bottom - (rows - 1) * getVgap();
			for (int i = 0; i < n; i++) {
				int r = i / columns;
				int c = i % columns;
				int x = c * width / columns;
				int y = r * height / rows;
				components[i].setBounds(insets.left + x + c * getHgap(), insets.top + y + r * getVgap(),
				        (c + 1) * width / columns - x, (r + 1) * height / rows - y);
			}
		}
	}

}
