package notes.models;

import javax.swing.table.DefaultTableModel;

/**
 * Table model whose cells are never editable; everything else comes from DefaultTableModel.
 */
public class LocalTableModel extends DefaultTableModel {
    public boolean isCellEditable(int row, int column) {
        //  Return false to keep the cell from being edited
        return false;
    }

}
