package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares one file through the app's FileProvider (authority packageName + ".provider").
 */
public class ShareUtils {

    /**
     * Both share types the screens pass ("All", "Allshare") offer every app that takes the file's
     * type.
     */
    public static void shareFile(Activity activity, File file, String appName, String shareType) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        String type = zzekv.getMimeType(file.getPath());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type != null ? type : "*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share via " + appName));
    }
}
