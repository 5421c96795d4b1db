/*
 * Dismisses the given dialog on click; the fragment passed to the constructor is not kept.
 */
package app.storage;

import android.app.Dialog;
import android.view.View;

public class CancelFolderClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public CancelFolderClickListener(StorageFragment fragment,Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }


}
