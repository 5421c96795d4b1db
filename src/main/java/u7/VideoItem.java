package u7;

/**
 * One photo or video in the gallery lists and viewers. date is the last-modified time in
 * milliseconds; favorite marks a path in the stored favourites list.
 */
public class VideoItem {
    public String path;
    public String name;
    public long size;
    public long date;
    public boolean favorite;
    public boolean selected;
    public boolean selectionMode;
}
