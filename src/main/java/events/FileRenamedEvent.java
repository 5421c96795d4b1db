package events;

import java.io.File;

/**
 * Posted after a file is renamed, with the file before and after.
 */
public class FileRenamedEvent {
    public File oldFile;
    public File newFile;

    public FileRenamedEvent(File oldFile, File newFile) {
        this.oldFile = oldFile;
        this.newFile = newFile;
    }
}
