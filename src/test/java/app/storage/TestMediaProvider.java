/*
 * Serves media rows under Robolectric. Tests append rows to the shared static lists through add,
 * and query answers from the videos list when the URI path contains "video", otherwise from the
 * images list. Rows stay in the lists across queries, and nothing here clears them.
 */
package app.storage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric has no media provider: this one serves rows for files a test made, images and videos
 * apart, with the columns the tabs read.
 */
public class TestMediaProvider extends ContentProvider {
    /**
     * These lists are static, so every instance and every query shares them. Each row holds the
     * path, the modified time in seconds, the display name and the size, in the cursor's column
     * order.
     */
    public static final List<Object[]> images = new ArrayList<>();
    public static final List<Object[]> videos = new ArrayList<>();

    /**
     * The array order must match the four columns built in query.
     */
    public static void add(List<Object[]> rows, File file, long modifiedSeconds) {
        rows.add(new Object[]{file.getPath(), modifiedSeconds, file.getName(), file.length()});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "date_modified", "_display_name", "_size"});
        // Projection, selection, args and order are ignored, so every row of the chosen list comes
        // back in insertion order.
        for (Object[] row : uri.getPath().contains("video") ? videos : images) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
