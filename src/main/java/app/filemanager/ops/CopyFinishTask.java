/*
 * Runs when a copy has finished. It clears the shared selection lists, posts a completion event
 * carrying the copied files, closes the progress dialog, hides the paste bar and shows a toast.
 * When openType equals "CopyMove", ignoring case, it then finishes the activity at once. Otherwise
 * it waits 50 ms on the current thread's looper, reloads the directory at the end of pathHistory
 * and shows either the list or the empty layout.
 */
package app.filemanager.ops;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.lannerix.iphone.CopyData.Ios_StorageActivity;

import u7.CompressDoneEvent;

import gallery.EventBus;
import gallery.GalleryState;

import java.io.File;
import java.util.ArrayList;

public class CopyFinishTask implements Runnable {

    public final Ios_StorageActivity activity;
    public final ArrayList<File> items;

    public CopyFinishTask(Ios_StorageActivity activity, ArrayList<File> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        // New lists are assigned rather than cleared, so anything still holding the old list
        // objects keeps their contents.
        GalleryState.selectedFiles = new ArrayList<>();
        activity.copyMoveFiles = new ArrayList<>();
        EventBus.getInstance().post(new CompressDoneEvent(items, 1, new ArrayList<>()));
        // openType must be non-null here, or equalsIgnoreCase throws a NullPointerException.
        if (activity.openType.equalsIgnoreCase("CopyMove")) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            activity.pasteOptionLayout.setVisibility(View.GONE);
            Toast.makeText(activity, "Copy file successfully", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            // Looper.myLooper() is null on a thread without a looper, and new Handler(null) then
            // throws, so run must be called on a looper thread.
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    activity.pasteOptionLayout.setVisibility(View.GONE);
                    Toast.makeText(activity, "Copy file successfully", Toast.LENGTH_SHORT).show();
                    activity.reloadCurrentDir();
                    activity.items.clear();
                    // pathHistory must hold at least one entry, or get(size() - 1) throws for
                    // index -1.
                    activity.loadDirectory(activity.pathHistory.get(activity.pathHistory.size() - 1));
                    activity.listAdapter.notifyDataSetChanged();
                    if (activity.items == null || activity.items.size() == 0) {
                        activity.recyclerView.setVisibility(View.GONE);
                        activity.emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        activity.recyclerView.setVisibility(View.VISIBLE);
                        activity.emptyLayout.setVisibility(View.GONE);
                    }
                }
            }, 50);
        }
    }
}
