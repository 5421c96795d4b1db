package app.filemanager.ops;

import android.media.MediaScannerConnection;
import android.widget.Toast;

import com.lannerix.iphone.CopyData.Ios_StorageActivity;

import gallery.FileUtils;

import java.io.File;

/**
 * Runs on the UI thread after a compress: drops the staging folder used for several items (zipDir
 * is null for one item), leaves selection and shows the new zip in the list.
 */
public class CompressFinishTask implements Runnable {

    public final Ios_StorageActivity activity;
    public final String zipPath;
    public final File fileToZip;
    public final File zipDir;

    public CompressFinishTask(Ios_StorageActivity activity, String zipPath, File fileToZip, File zipDir) {
        this.activity = activity;
        this.zipPath = zipPath;
        this.fileToZip = fileToZip;
        this.zipDir = zipDir;
    }

    @Override
    public void run() {
        if (zipDir != null) {
            FileUtils.deleteFile(fileToZip, activity);
        }
        MediaScannerConnection.scanFile(activity, new String[]{zipPath}, null, new MediaScanCompleteListener(activity));
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        activity.clearSelection();
        activity.reloadCurrentDir();
        Toast.makeText(activity, new File(zipPath).exists() ? "Compress file successfully" : "Compress failed", Toast.LENGTH_SHORT).show();
    }
}
