/*
 * Finishes a move: old files become path strings for the event, the shared and activity copy/move
 * queues are reset, and the screen either closes or relists the last breadcrumb folder.
 */
package app.filemanager.ops;

import android.view.View;
import android.widget.Toast;

import com.lannerix.iphone.CopyData.Ios_StorageActivity;

import gallery.EventBus;
import gallery.GalleryState;

import java.io.File;
import java.util.ArrayList;

import u7.CompressDoneEvent;

/**
 * Runs when a move finishes, like CopyFinishTask: clears both queues, posts a CompressDoneEvent
 * (type 2) with the moved files and their old paths, then finishes in CopyMove mode or reloads
 * the listing.
 */
public class MoveFinishTask implements Runnable {

    public final Ios_StorageActivity activity;
    public final ArrayList<File> destFiles;
    public final ArrayList<File> oldFiles;

    public MoveFinishTask(Ios_StorageActivity activity, ArrayList<File> destFiles, ArrayList<File> oldFiles) {
        this.activity = activity;
        this.destFiles = destFiles;
        this.oldFiles = oldFiles;
    }

    @Override
    public void run() {
        // Both queues get new empty lists rather than clear(), so a list another holder still
        // references keeps its contents.
        GalleryState.selectedFiles = new ArrayList<>();
        activity.copyMoveFiles = new ArrayList<>();
        ArrayList<String> oldPaths = new ArrayList<>();
        for (File f : oldFiles) {
            oldPaths.add(f.getPath());
        }
        EventBus.getInstance().post(new CompressDoneEvent(destFiles, 2, oldPaths));
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        activity.pasteOptionLayout.setVisibility(View.GONE);
        Toast.makeText(activity, "Move file successfully", Toast.LENGTH_SHORT).show();
        // equalsIgnoreCase on the literal returns false for a null openType, so that case falls
        // through to the reload.
        if ("CopyMove".equalsIgnoreCase(activity.openType)) {
            activity.finish();
        } else {
            activity.items.clear();
            // items is emptied first so the relist starts from nothing; the folder used is the
            // last pathHistory entry, which needs a non-empty history.
            activity.loadDirectory(activity.pathHistory.get(activity.pathHistory.size() - 1));
        }
    }
}
