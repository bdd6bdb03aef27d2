/*
 * Pairs a File with its name, which the table's File column reads through getName.
 */
package notes;

import java.io.File;

import javafx.beans.property.SimpleStringProperty;

public class FileDescriptorRow {
    private File file;
    private SimpleStringProperty name;

    public FileDescriptorRow(File file) {
        super();
        setFile(file);
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name.getValue();
    }

    public void setFile(File file) {
        this.file = file;
        // A null file throws a NullPointerException here. Each call creates a new property from
        // the file's name.
        this.name = new SimpleStringProperty(file.getName());
    }

}
