/*
 * A file table with Piece and Duration columns, where Piece is wide.
 */
package notes.views;

public class PlayListTable extends BasicFileTable {
	public String[] columnNames = { "Piece", "Duration" };

	public PlayListTable() {
		super.initialize(this.columnNames);
	}
}
