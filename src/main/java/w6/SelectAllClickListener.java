package w6;

import android.view.View;

import com.lannerix.iphone.Ios_MainActivity;

import app.storage.PhotoStorageFragment;
import app.storage.VideoFragment;

/**
 * Selects every item of the current tab (photos or videos); the explorer tab has no selection.
 */
public class SelectAllClickListener implements View.OnClickListener {
    public final Ios_MainActivity activity;

    public SelectAllClickListener(Ios_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentPage == 0 && PhotoStorageFragment.instance != null) {
            PhotoStorageFragment.instance.selectAll(true);
        } else if (activity.currentPage == 1 && VideoFragment.instance != null) {
            VideoFragment.instance.selectAll(true);
        }
    }
}
