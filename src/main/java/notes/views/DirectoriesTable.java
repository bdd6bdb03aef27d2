/*
 * A one-column Swing table of directories. The constructor creates and installs a LocalTableModel
 * on first use, adds the "Directories" column, and sets sorting, contiguous-range selection and a
 * row height of 23. Column 0 shows only the file's name, without a leading "The ", in the shared
 * table font. replace renames a file on disk and then puts the new File into each row that held
 * the old one.
 */
package notes.views;

import java.io.File;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import notes.models.LocalTableModel;
import notes.models.TopicsModel;

public class DirectoriesTable extends JTable {
	/**
	 * This is static, so every instance shares it, and a change affects tables built afterwards.
	 */
	public static String[] columnNames = { "Directories" };
	LocalTableModel tableModel;

	public DirectoriesTable() {
		TableColumnModel columnModel = this.getColumnModel();
		for (int i = 0; i < columnNames.length; i++) {
			DefaultTableModel theModel = this.getTableModel();
			theModel.addColumn(columnNames[i]);
		}
		for (int i = 0; i < this.getModel().getColumnCount(); i++) {
			TableColumn column = columnModel.getColumn(i);
			String name = this.getColumnName(i);
			// Both branches give 100, so every column starts 100 wide.
			if (i == 0) {
				column.setPreferredWidth(100);
			} else {
				column.setPreferredWidth(100);
			}
		}
		this.setAutoCreateRowSorter(true);
		this.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		this.setRowHeight(23);
	}

	@Override
	public TableCellRenderer getCellRenderer(final int row, final int column) {
		if (column == 0)
			return this.fileRenderer;
		else
			return super.getCellRenderer(row, column);
	}

	/**
	 * Although it is declared after the constructor, this initializer still runs before the
	 * constructor body.
	 */
	FileRenderer fileRenderer = new FileRenderer();

	static class FileRenderer extends DefaultTableCellRenderer {
		public FileRenderer() {
		}

		@Override
		public void setValue(final Object value) {
			Object arg = value;
			// A non-File value goes to the default handling, which shows null as empty text and
			// anything else through toString.
			if (arg == null || !(arg instanceof File))
				super.setValue(arg);
			else {
				String text = TopicsModel.getNameOnly((File) arg);
				// Only the exact prefix "The " with a capital T is removed; for example, "The
				// Beatles" becomes " Beatles" and then "Beatles" after trim. "Theory" is left
				// alone because it has no space after "The".
				if (text.startsWith("The ")) {
					text = text.substring(3).trim();
				}
				this.setFont(TopicsTable.tableFont);
				this.setText(text);
			}
		}
	}

	/**
	 * A failed rename leaves the table unchanged. Rows are matched by identity, and only column 0
	 * is replaced.
	 */
	public void replace(final File currentFile, final File newFile) {
		if (!currentFile.renameTo(newFile))
			return;
		for (int i = 0; i < this.getModel().getRowCount(); i++) {
			if (currentFile == this.getModel().getValueAt(i, 0)) {
				System.out.println("Got it!!!!!!!");
				this.getModel().setValueAt(newFile, i, 0);
			}
		}
	}

	public LocalTableModel getTableModel() {
		if (this.tableModel == null) {
			this.tableModel = new LocalTableModel();
			this.setModel(this.tableModel);
		}
		return this.tableModel;
	}
}
