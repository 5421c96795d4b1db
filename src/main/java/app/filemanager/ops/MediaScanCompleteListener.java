/*
 * Scan-completion callback with an empty body, so the path and URI are ignored; the activity
 * reference is stored but not read.
 */
package app.filemanager.ops;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.lannerix.iphone.CopyData.Ios_StorageActivity;

public class MediaScanCompleteListener implements MediaScannerConnection.OnScanCompletedListener {

    public final Ios_StorageActivity activity;

    public MediaScanCompleteListener(Ios_StorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
