package u7;

import java.io.File;
import java.util.ArrayList;

/**
 * Posted when a copy, move or compress has finished. files are added to the lists (type 3 adds
 * none) and paths are removed from them.
 */
public class CompressDoneEvent {
    public ArrayList<File> files;
    public int type;
    public ArrayList<String> paths;

    public CompressDoneEvent(ArrayList<File> files, int type, ArrayList<String> paths) {
        this.files = files;
        this.type = type;
        this.paths = paths;
    }

    /**
     * A finished archive: no files to add, its path in paths.
     */
    public CompressDoneEvent(String path) {
        this.files = new ArrayList<>();
        this.paths = new ArrayList<>();
        this.paths.add(path);
    }
}
