/*
 * Holds the extract's destination path. When run, it hands that path to the media scanner with a
 * MediaScanCompleteListener, closes the progress dialog, clears selection and relists the current
 * folder.
 */
package app.filemanager.ops;

import android.media.MediaScannerConnection;
import android.widget.Toast;

import com.lannerix.iphone.CopyData.Ios_StorageActivity;

/**
 * Runs on the UI thread after an extract: leaves selection and shows the new folder in the list.
 */
public class ExtractFinishTask implements Runnable {

    public final Ios_StorageActivity activity;
    public final String destPath;

    public ExtractFinishTask(Ios_StorageActivity activity, String destPath) {
        this.activity = activity;
        this.destPath = destPath;
    }

    @Override
    public void run() {
        MediaScannerConnection.scanFile(activity, new String[]{destPath}, null, new MediaScanCompleteListener(activity));
        // The null and isShowing checks let this run when no progress dialog was made or it is
        // already closed.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        activity.clearSelection();
        activity.reloadCurrentDir();
        Toast.makeText(activity, "Extract file successfully", Toast.LENGTH_SHORT).show();
    }
}
