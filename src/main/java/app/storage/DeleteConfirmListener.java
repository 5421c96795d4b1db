/*
 * Confirms a delete from a dialog: it dismisses the dialog, then starts the fragment's background
 * delete, unless protected items are involved and checkWritePermission returns 2 for the storage
 * path.
 */
package app.storage;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

import gallery.FileUtils;

public class DeleteConfirmListener implements DialogInterface.OnClickListener{
    public final PhotoStorageFragment fragment;

    public DeleteConfirmListener(PhotoStorageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick( DialogInterface dialog,  int which) {
        dialog.dismiss();
        if (fragment.hasProtectedItem) {
            // pendingAction stays at 1 even when the check returns 2 and the delete is not started
            // here.
            fragment.pendingAction = 1;
            if (FileUtils.checkWritePermission(new File(fragment.storagePath), fragment.getActivity()) == 2) {
                Toast.makeText(fragment.getActivity(), "Please give a permission for manager operation", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        fragment.deleteInBackground();
    }

}
