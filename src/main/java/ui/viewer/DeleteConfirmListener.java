package ui.viewer;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lannerix.iphone.ImageEdit.Ios_ShareImageActivity;

import java.io.File;

import gallery.FileUtils;
import gallery.GalleryState;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final Ios_ShareImageActivity activity;

    public DeleteConfirmListener(Ios_ShareImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before either branch runs, whatever the outcome.
        dialog.dismiss();

        // When GalleryState.needsPermission is set and the permission check returns 2, nothing is deleted
        // and the activity stays open. Otherwise the file is deleted and the activity finishes; a file
        // that cannot be deleted is reported and the activity stays open.
        if ((GalleryState.needsPermission) && (FileUtils.checkWritePermission(new File(activity.imageFile + ""), activity) == 2)) {
            Toast.makeText(activity.getApplicationContext(), "Please give a permission for manager operation", Toast.LENGTH_SHORT).show();
        } else if (activity.imageFile.delete()) {
            Toast.makeText(activity, "Successfully delete file..", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity, "File not Deleted", Toast.LENGTH_SHORT).show();
        }
    }
}
