package app.filemanager.ops;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.lannerix.iphone.CopyData.Ios_StorageActivity;

import gallery.FileUtils;

import java.io.File;

/**
 * OK button of the compress dialog. The name becomes compressDir/name.zip; an empty name or one
 * already taken keeps the dialog open with a toast.
 */
public class CompressConfirmListener implements View.OnClickListener {

    public final Ios_StorageActivity activity;
    public final AppCompatEditText nameInput;
    public final Dialog dialog;

    public CompressConfirmListener(Ios_StorageActivity activity, AppCompatEditText nameInput, Dialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = nameInput.getText().toString();
        if (name.isEmpty()) {
            Toast.makeText(activity, "Enter zip file name", Toast.LENGTH_SHORT).show();
            return;
        }
        if (new File(activity.compressDir + "/" + name + ".zip").exists()) {
            Toast.makeText(activity, "File name already use", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.zipFolderName = name;
        dialog.dismiss();
        if (activity.needsPermission) {
            // Recorded first, so the grant result (request 300) can run the compress.
            activity.pendingAction = 3;
            if (FileUtils.checkWritePermission(new File(activity.sdCardPath), activity) == 2) {
                Toast.makeText(activity, "Please give a permission for manager operation", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        activity.compressSelected();
    }
}
