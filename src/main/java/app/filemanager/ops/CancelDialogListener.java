/*
 * Dialog button handler that only dismisses the dialog; the button id and the stored activity are
 * not read.
 */
package app.filemanager.ops;

import android.content.DialogInterface;

import com.lannerix.iphone.CopyData.Ios_StorageActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    public final Ios_StorageActivity activity;

    public CancelDialogListener(Ios_StorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
