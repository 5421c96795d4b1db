package app.filemanager.ops;

import android.view.View;

import com.lannerix.iphone.CopyData.Ios_StorageActivity;

/**
 * A tap on the storage chooser panel outside its two buttons closes the panel.
 */
public class StorageOptionListener implements View.OnClickListener {

    public final Ios_StorageActivity activity;

    public StorageOptionListener(Ios_StorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideStorageOptions();
    }
}
