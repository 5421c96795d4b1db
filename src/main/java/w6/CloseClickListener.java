package w6;

import android.view.View;

import com.lannerix.iphone.Ios_MainActivity;

import app.storage.PhotoStorageFragment;
import app.storage.VideoFragment;

/**
 * Closes the selection toolbar: the current tab's selection is cleared and the normal toolbars
 * come back.
 */
public class CloseClickListener implements View.OnClickListener {
    public final Ios_MainActivity activity;

    public CloseClickListener(Ios_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentPage == 0 && PhotoStorageFragment.instance != null) {
            PhotoStorageFragment.instance.resetSelection();
        } else if (activity.currentPage == 1 && VideoFragment.instance != null) {
            VideoFragment.instance.resetSelection();
        }
        activity.setSelectionMode(0, false);
    }
}
