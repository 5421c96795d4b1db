/*
 * Restores the screen after a deletion: it resets the selection UI, hides the bottom options,
 * refreshes the adapter, closes the progress dialog if it is showing, picks the list or the empty
 * layout, and shows a success toast.
 */
package app.filemanager.ops;

import android.view.View;
import android.widget.Toast;

import com.lannerix.iphone.CopyData.Ios_StorageActivity;

public class DeleteFinishTask implements Runnable {

    public final Ios_StorageActivity activity;

    public DeleteFinishTask(Ios_StorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateSelectionUi(true, false, 0);
        activity.bottomOptionLayout.setVisibility(View.GONE);
        // listAdapter may still be null, so the refresh is skipped rather than throwing.
        if (activity.listAdapter != null) {
            activity.listAdapter.notifyDataSetChanged();
        }
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // A null or empty items shows the empty layout in place of the list.
        if (activity.items == null || activity.items.size() == 0) {
            activity.recyclerView.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            activity.recyclerView.setVisibility(View.VISIBLE);
            activity.emptyLayout.setVisibility(View.GONE);
        }
        Toast.makeText(activity, "Delete file successfully", Toast.LENGTH_SHORT).show();
    }
}
