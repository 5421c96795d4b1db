package model;

/**
 * One file or folder in the file manager list.
 */
public class FileItem {
    public String name;
    public String path;
    public String mimeType;
    public boolean isDirectory;
    public boolean isFavourite;
    public boolean isSelected;
    public boolean selectionMode;
    public long date;
    /** Sort key for the order sorts; unset entries compare as equal. */
    public Long order;
}
