/*
 * Click handler that closes its dialog; the create-folder menu uses it for the cancel button, and
 * the stored activity is not read.
 */
package app.filemanager.ops;

import android.app.Dialog;
import android.view.View;

import com.lannerix.iphone.CopyData.Ios_StorageActivity;

public class DialogDismissListener implements View.OnClickListener {

    public final Ios_StorageActivity activity;
    public final Dialog dialog;

    public DialogDismissListener(Ios_StorageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
