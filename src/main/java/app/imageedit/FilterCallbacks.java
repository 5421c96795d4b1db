/*
 * Result handlers for the filter screen's background work: one hides the progress dialog, one
 * swaps a finished bitmap into the preview, and one reports a failure with a toast. Each catches
 * and prints its own exceptions, so although they declare throws Exception, none reaches the
 * caller.
 */
package app.imageedit;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.lannerix.iphone.ImageEditing.Ios_FilterActivity;

import app.filter.FilterResultHandler;

public class FilterCallbacks implements FilterResultHandler {
    public final Ios_FilterActivity activity;

    public FilterCallbacks(Ios_FilterActivity activity) {
        this.activity = activity;
    }

    public void dismissProgress() throws Exception {
        try {
            this.activity.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updatePreview(Object result) throws Exception {
        try {
            Bitmap bitmap = (Bitmap) result;
            // throw null raises a NullPointerException that the catch below only prints.
            if (this.activity == null) {
                throw null;
            }
            Log.d("FilterActivity", "updatePreviewWithFilter: ");
            // A null result leaves the preview and both bitmap fields unchanged.
            if (bitmap != null) {
                Bitmap previous = this.activity.currentBitmap;
                // The old bitmap is recycled to free its pixel memory before it is replaced. The
                // isRecycled check keeps an already recycled bitmap from being recycled a second
                // time.
                if (!(previous == null || previous.isRecycled())) {
                    this.activity.currentBitmap.recycle();
                }
                this.activity.currentBitmap = bitmap;
                this.activity.filterPreview.setImageBitmap(this.activity.currentBitmap);
                // lastBitmap and currentBitmap now point to the same object, so recycling one on a
                // later update affects both.
                this.activity.lastBitmap = this.activity.currentBitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSaveError(Object throwable) throws Exception {
        try {
            Throwable error = (Throwable) throwable;
            if (this.activity == null) {
                throw null;
            }
            // Only the log line includes the throwable; the user sees a fixed message.
            Log.d("FilterActivity", "showSaveErrorToast: " + error);
            Toast.makeText(this.activity.getApplicationContext(), "Save error", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
