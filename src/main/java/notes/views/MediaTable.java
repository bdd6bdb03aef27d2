/*
 * A file table with Piece and Type columns, where Piece is wide.
 */
package notes.views;

public class MediaTable extends BasicFileTable {
	public String[] columnNames = { "Piece", "Type" };

	public MediaTable() {
		super.initialize(this.columnNames);
	}
}
