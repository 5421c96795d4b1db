/*
 * Handles the create-folder dialog's OK button. An empty name shows "Enter folder name" and leaves
 * the dialog open. A name that already exists closes the dialog and shows "This file already
 * exists". A new name closes the dialog, makes the directory under currentDir and reloads the
 * list.
 */
package app.filemanager.ops;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.lannerix.iphone.CopyData.Ios_StorageActivity;

import java.io.File;

public class CreateFolderOkListener implements View.OnClickListener {

    public final Ios_StorageActivity activity;
    public final AppCompatEditText nameInput;
    public final Dialog dialog;

    public CreateFolderOkListener(Ios_StorageActivity activity, AppCompatEditText nameInput, Dialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String msg;
        if (!nameInput.getText().toString().isEmpty()) {
            String folderName = nameInput.getText().toString();
            // The name is joined untrimmed after a "/", so "a/b" gives currentDir + "/a/b", and
            // mkdir creates only the last level of that path.
            File file = new File(activity.currentDir + "/" + folderName);
            if (file.exists()) {
                dialog.dismiss();
                msg = "This file already exists";
            } else {
                dialog.dismiss();
                if (!file.exists()) {
                    file.mkdir();
                }
                activity.items.clear();
                activity.loadDirectory(activity.currentDir);
                activity.listAdapter.notifyDataSetChanged();
                // Returning here skips the toast at the end, so a successful create shows no
                // message.
                return;
            }
        } else {
            msg = "Enter folder name";
        }
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
