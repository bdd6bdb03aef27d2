/*
 * A Swing table that lists files, with a subclass passing its column names to initialize.
 * initialize creates and installs a LocalTableModel on first use, adds the columns, makes the
 * first column wide, and turns on header sorting and single-row selection. Column 0 is drawn by a
 * renderer that shows only the file's name and paints directories yellow. The other columns use
 * the default renderer with the shared table font. replace renames a file on disk and then
 * rewrites every row whose first cell is that same File object.
 */
package notes.views;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import notes.models.LocalTableModel;
import notes.models.TopicsModel;

public class BasicFileTable extends JTable {
	/**
	 * initialize reads its parameter, not this field, so a subclass's own columnNames field (which
	 * hides this one) decides the columns.
	 */
	public String[] columnNames = { "Topic", "Type", "Modified" };
	LocalTableModel tableModel;
	FileRenderer fileRenderer = new FileRenderer();

	protected void initialize(final String[] columnNames) {
		TableColumnModel columnModel = this.getColumnModel();
		for (int i = 0; i < columnNames.length; i++) {
			// The first call creates and installs the model, so the model exists before any column
			// is added.
			DefaultTableModel theModel = this.getTableModel();
			theModel.addColumn(columnNames[i]);
		}
		// The column model already has these columns because JTable makes a TableColumn for each
		// column added to its model.
		for (int i = 0; i < this.getModel().getColumnCount(); i++) {
			TableColumn column = columnModel.getColumn(i);
			// The first column gets 500 and the rest get 100; for example, MediaTable ends up with
			// Piece at 500 and Type at 100.
			if (i == 0) {
				column.setPreferredWidth(500);
			} else {
				column.setPreferredWidth(100);
			}
		}
		this.setAutoCreateRowSorter(true);
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getModel();
	}

	public LocalTableModel getTableModel() {
		if (this.tableModel == null) {
			this.tableModel = new LocalTableModel();
			this.setModel(this.tableModel);
		}
		return this.tableModel;
	}

	@Override
	public TableCellRenderer getCellRenderer(final int row, final int column) {
		if (column == 0)
			return this.fileRenderer;
		else {
			this.setFont(TopicsTable.tableFont);
			return super.getCellRenderer(row, column);
		}
	}

	/**
	 * A single instance draws every cell in column 0, so any state it sets on itself carries over
	 * from one cell to the next.
	 */
	static class FileRenderer extends DefaultTableCellRenderer {
		public FileRenderer() {
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			// A directory's yellow is not kept as the next cell's background.
			this.setBackground(null);
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}

		@Override
		public void setValue(final Object value) {
			if (value == null || !(value instanceof File)) {
				super.setValue(value);
				// setValue runs after the selection colouring, so a non-File cell is white even in
				// a selected row.
				this.setBackground(Color.WHITE);
			} else {
				File file = (File) value;
				this.setText(TopicsModel.getNameOnly(file));
				if (file.isDirectory()) {
					this.setBackground(Color.YELLOW);
				}
			}
		}
	}

	/**
	 * If the rename fails, the table is left as it was. Rows are matched by identity (==), so an
	 * equal but separate File does not match. The elements of row fill columns 0 to row.size()-1
	 * of each matching model row.
	 */
	public void replace(final File currentFile, final File newFile, final Vector<Object> row) {
		if (!currentFile.renameTo(newFile)) {
			return;
		}
		for (int i = 0; i < this.getModel().getRowCount(); i++) {
			if (currentFile == this.getModel().getValueAt(i, 0)) {
				for (int x = 0; x < row.size(); x++) {
					this.getModel().setValueAt(row.get(x), i, x);
				}
			}
		}
	}
}
