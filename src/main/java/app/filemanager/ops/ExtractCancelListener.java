package app.filemanager.ops;

import android.app.Dialog;
import android.view.View;

import com.lannerix.iphone.CopyData.Ios_StorageActivity;

/**
 * Cancel button of the extract dialog: closes it and leaves the selection as it is.
 */
public class ExtractCancelListener implements View.OnClickListener {

    public final Ios_StorageActivity activity;
    public final Dialog dialog;

    public ExtractCancelListener(Ios_StorageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
