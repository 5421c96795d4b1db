package gallery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import u7.VideoItem;

/**
 * These static fields are shared across the whole process and are never reset here. Lists start
 * empty and flags start false.
 */
public class GalleryState {

    public static boolean loading;
    public static boolean running;
    public static boolean paused;
    public static boolean ready;
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    public static List<VideoItem> viewerItems = new ArrayList<>();
    public static List<VideoItem> images = new ArrayList<>();
    public static List<VideoItem> videos = new ArrayList<>();
    public static boolean cancelled = false;
    public static boolean needsPermission = false;
    public static ArrayList<File> selectedFiles = new ArrayList<>();
    /** true when the selected files are to be copied, false when moved. */
    public static boolean isCopy;
    /** Folder history handed to the file manager screen; null when none. */
    public static ArrayList<String> paths;
    public static boolean isPhotoFragment;
}
