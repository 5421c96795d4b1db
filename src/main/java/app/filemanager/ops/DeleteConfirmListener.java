/*
 * Confirm handler for deletion. It dismisses the dialog and, when needsPermission is set, stores
 * pendingAction 1 and checks write access on the SD-card path. A check result of 2 ends the
 * handler with a toast and no deletion; in every other case deleteSelected runs.
 */
package app.filemanager.ops;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lannerix.iphone.CopyData.Ios_StorageActivity;

import gallery.FileUtils;

import java.io.File;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final Ios_StorageActivity activity;

    public DeleteConfirmListener(Ios_StorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        if (activity.needsPermission) {
            // pendingAction is set before the check, so it stays recorded even when the check
            // returns 2 and deletion is skipped.
            activity.pendingAction = 1;
            if (FileUtils.checkWritePermission(new File(activity.sdCardPath), activity) == 2) {
                Toast.makeText(activity, "Please give a permission for manager operation", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        activity.deleteSelected();
    }
}
