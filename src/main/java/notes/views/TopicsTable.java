/*
 * A three-column table of files (Topic, Type, Modified) that also holds the fonts and row height
 * used by the other tables here. The constructor creates and installs a LocalTableModel on first
 * use, adds the columns, widens the column named "Topic", and sets sorting, contiguous-range
 * selection and the row height. Column 0 is drawn by a renderer that shows only the file's name
 * and paints directories yellow. The other columns use the default renderer with tableFont.
 * replace renames a file and then rewrites the rows that held it.
 */
package notes.views;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.File;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import notes.models.LocalTableModel;
import notes.models.TopicsModel;

public class TopicsTable extends JTable {
	public String[] columnNames = { "Topic", "Type", "Modified" };
	LocalTableModel tableModel;
	FileRenderer fileRenderer = new FileRenderer();
	/**
	 * These are static and shared: BasicFileTable and DirectoriesTable also draw with tableFont.
	 */
	public static final Font tableFont = new Font("Verdana", Font.PLAIN, 16);
	public static final Font tableFontBold = new Font("Verdana", Font.BOLD, 16);
	public static final int rowHeight = 23;

	public TopicsTable() {
		TableColumnModel columnModel = this.getColumnModel();
		for (int i = 0; i < this.columnNames.length; i++) {
			DefaultTableModel thisModel = this.getTableModel();
			thisModel.addColumn(this.columnNames[i]);
		}
		for (int i = 0; i < this.getModel().getColumnCount(); i++) {
			TableColumn column = columnModel.getColumn(i);
			String name = this.getColumnName(i);
			// Width is chosen by column name, not by position, so if "Topic" is renamed in
			// columnNames every column drops to 100.
			if (name.equals("Topic"))
				column.setPreferredWidth(500);
			else
				column.setPreferredWidth(100);
		}
		this.setAutoCreateRowSorter(true);
		this.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		this.getModel();
		this.setRowHeight(TopicsTable.rowHeight);
	}

	public LocalTableModel getTableModel() {
		if (this.tableModel == null) {
			this.tableModel = new LocalTableModel();
			this.setModel(this.tableModel);
		}
		return this.tableModel;
	}

	/**
	 * The cast relies on JTable's default selection model; if setSelectionModel installs another
	 * type, this throws ClassCastException.
	 */
	public DefaultListSelectionModel getListSelectionModel() {
		return (DefaultListSelectionModel) this.getSelectionModel();
	}

	@Override
	public TableCellRenderer getCellRenderer(final int row, final int column) {
		if (column == 0)
			return this.fileRenderer;
		else {
			// The default renderer takes its font from the table, so this font is set on the table
			// itself.
			this.setFont(TopicsTable.tableFont);
			return super.getCellRenderer(row, column);
		}
	}

	static class FileRenderer extends DefaultTableCellRenderer {
		public FileRenderer() {
		}

		/**
		 * DefaultTableCellRenderer.setBackground also stores the colour as the unselected
		 * background, and that stored colour is why the reset below is needed.
		 */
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
				// This is applied after the selection colouring, so non-File cells stay white even
				// when selected.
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

	public void replace(final File currentFile, final File newFile, final Vector<Object> row) {
		// The rows below are rewritten whether or not the rename succeeds.
		currentFile.renameTo(newFile);
		for (int i = 0; i < this.getModel().getRowCount(); i++) {
			// Rows are matched by identity (==) on model indices, so header sorting does not
			// change which row is found.
			if (currentFile == this.getModel().getValueAt(i, 0)) {
				for (int x = 0; x < row.size(); x++) {
					this.getModel().setValueAt(row.get(x), i, x);
				}
			}
		}
	}
}
