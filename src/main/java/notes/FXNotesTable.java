/*
 * Shows files in a one-column table listing each file's name, backed by an observable list of row
 * wrappers. Rows can be added at the front, where the new row is selected, or appended at the end.
 * Removing a row moves the selection to the row that takes its place, and clear empties the list.
 */
package notes;

import java.io.File;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;

public class FXNotesTable extends TableView<FileDescriptorRow> {
    /**
     * This is the list handed to setItems, so any edit made through getRows shows up in the table
     * at once.
     */
    private  ObservableList<FileDescriptorRow> rows = FXCollections.observableArrayList();

    public FXNotesTable() {
        nameColumn.setCellValueFactory(new PropertyValueFactory<FileDescriptorRow,String>("name"));
        nameColumn.prefWidthProperty().bind(widthProperty().multiply(0.99));
        getColumns().addAll(nameColumn);
        setItems(rows);
    }

    public ObservableList<FileDescriptorRow> getRows() {
        return rows;
    }

    public void addFirstRow(File x) {
        getRows().add(0, new FileDescriptorRow(x));
        // The row just inserted at index 0 becomes the only selected row, replacing any earlier
        // selection.
        getSelectionModel().clearAndSelect(0);
    }

    public void addRow(File x) {
        getRows().add(new FileDescriptorRow(x));
    }

    public void addRow(FileDescriptorRow x) {
        getRows().add(x);
    }

    public void deleteRow(FileDescriptorRow x) {
        // The index is read before removal because removing a row shifts or drops the selection.
        int index = getSelectionModel().getSelectedIndex();
        getRows().remove(x);
        // Selects the row that moved up into index, or the first row when nothing was selected,
        // only while it stays inside the shortened list.
        int next = index < 0 ? 0 : index;
        if (next < getRows().size()) {
            getSelectionModel().clearAndSelect(next);
        }
    }

    public void clear() {
        getRows().clear();
    }

    /**
     * Field initializers run before the constructor body, so this column already exists when the
     * constructor configures it.
     */
    TableColumn nameColumn = new TableColumn("File");
}
