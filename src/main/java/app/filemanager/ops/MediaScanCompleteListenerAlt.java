/*
 * Empty scan-completion callback, like MediaScanCompleteListener but a separate class; the path,
 * URI and stored activity go unused.
 */
package app.filemanager.ops;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.lannerix.iphone.CopyData.Ios_StorageActivity;

public class MediaScanCompleteListenerAlt implements MediaScannerConnection.OnScanCompletedListener {

    public final Ios_StorageActivity activity;

    public MediaScanCompleteListenerAlt(Ios_StorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
