package app.filemanager.ops;

import com.lannerix.iphone.CopyData.Ios_StorageActivity;

/**
 * First listing of the screen. The start folder becomes the first breadcrumb entry, so back and
 * the header have a root to return to. loadDirectory also updates views, so the listing and
 * onListLoaded run on the UI thread.
 */
public class LoadTask implements Runnable {

    public final Ios_StorageActivity activity;

    public LoadTask(Ios_StorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.pathHistory.add(activity.currentDir);
                activity.loadDirectory(activity.currentDir);
                activity.onListLoaded();
            }
        });
    }
}
