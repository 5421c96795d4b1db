package c7;

/**
 * Size of a removable storage volume, in bytes.
 */
public class StorageInfo {
    public long totalBytes;
    public long freeBytes;
}
