package w6;

import android.view.View;

import com.lannerix.iphone.Ios_MainActivity;

import app.storage.PhotoStorageFragment;
import app.storage.VideoFragment;

/**
 * Clears the current tab's selection; the toolbar stays in selection mode with the count at 0.
 */
public class UnselectAllClickListener implements View.OnClickListener {
    public final Ios_MainActivity activity;

    public UnselectAllClickListener(Ios_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentPage == 0 && PhotoStorageFragment.instance != null) {
            PhotoStorageFragment.instance.selectAll(false);
        } else if (activity.currentPage == 1 && VideoFragment.instance != null) {
            VideoFragment.instance.selectAll(false);
        }
    }
}
