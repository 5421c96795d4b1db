package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The app's own static helpers: the stored sort code, favourites and SD-card tree URI, the SD-card
 * root, and MIME type, extension, size and date text.
 */
public class zzekv {

    public static final String PREFS = "my_file_manager";

    /** The open trim screen, held weakly so it can still be collected. */
    public static WeakReference<Activity> trimActivity;

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The stored sort code: 1/2 name A-Z/Z-A, 3/4 size largest/smallest first, 5/6 time newest/
     * oldest first. Newest first until the user picks another.
     */
    public static int getSortType(Context context) {
        return prefs(context).getInt("sort_type", 5);
    }

    public static void setSortType(Context context, int sortType) {
        prefs(context).edit().putInt("sort_type", sortType).apply();
    }

    /** The favourite paths, or null when none were stored. */
    public static ArrayList<String> getFavourites(Context context) {
        String json = prefs(context).getString("favourite_list", null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, String.class).getType());
    }

    public static void setFavourites(Context context, ArrayList<String> paths) {
        prefs(context).edit().putString("favourite_list", new Gson().toJson(paths)).apply();
    }

    /**
     * The root of the removable SD card (removable true) or of the first other secondary volume,
     * e.g. "/storage/1A2B-3C4D"; "" when there is none.
     */
    public static String getSdCardRoot(Context context, boolean removable) {
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; i < dirs.length; i++) {
            File dir = dirs[i];
            if (dir == null) {
                continue;
            }
            if (!removable || Environment.isExternalStorageRemovable(dir)) {
                String path = dir.getPath();
                int end = path.indexOf("/Android/data");
                return end > 0 ? path.substring(0, end) : path;
            }
        }
        return "";
    }

    /** true when a removable SD card is mounted. */
    public static boolean hasSdCard(Context context) {
        String root = getSdCardRoot(context, true);
        return root != null && !root.isEmpty();
    }

    /** The SD card's tree URI the user granted, or null. */
    public static String getSdCardUri(Context context) {
        return prefs(context).getString("sd_card_uri", null);
    }

    public static void setSdCardUri(Context context, String uri) {
        prefs(context).edit().putString("sd_card_uri", uri).apply();
    }

    /** The MIME type from the path's extension, e.g. "image/jpeg"; null when unknown. */
    public static String getMimeType(String path) {
        String ext = getExtension(new File(path).getName());
        if (ext == null) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
    }

    /** The text after the name's last dot, e.g. "jpg"; null when there is no dot. */
    public static String getExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) {
            return null;
        }
        return fileName.substring(dot + 1);
    }

    /** The date text shown for a file, e.g. "Mar 05, 2021 10:30 AM". */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault()).format(millis);
    }

    /** Size text, e.g. "1.50 KB" or "2.00 GB". */
    public static String formatSize(long bytes) {
        if (bytes >= 1073741824L) {
            return String.format(Locale.getDefault(), "%.2f GB", bytes / 1073741824d);
        } else if (bytes >= 1048576L) {
            return String.format(Locale.getDefault(), "%.2f MB", bytes / 1048576d);
        } else if (bytes >= 1024L) {
            return String.format(Locale.getDefault(), "%.2f KB", bytes / 1024d);
        }
        return bytes + " B";
    }
}
