/*
 * Saves the finished sticker image when the save button is clicked. The click builds a Single that
 * runs processSticker on the computation scheduler, shows the progress dialog on subscribe and
 * hides it in doFinally. On the main thread it then either writes the result as a JPEG to the
 * activity's outputPath and returns that path to the caller, or shows a save-error toast. The
 * subscription goes into the activity's disposables.
 */
package app.imageedit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.lannerix.iphone.ImageEditing.Ios_StickerActivity;

import java.io.File;
import java.io.FileOutputStream;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class StickerSaveClickListener implements View.OnClickListener {
    public final Ios_StickerActivity activity;

    public StickerSaveClickListener(Ios_StickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Render the sticker in the background, then save the result on the main thread
        activity.disposables.add(
            Single.fromCallable(new StickerProcessCallable(activity, activity.stickerBitmap))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer() {
                    // Placed after subscribeOn, this runs on the thread that subscribes, the
                    // click's main thread, before the background work starts.
                    @Override
                    public final void accept(Object disposable) {
                        try {
                            activity.progressDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .doFinally(this::dismissProgress)
                .subscribe(
                    bitmap -> {
                        try {
                            // Runs on the main thread because of observeOn, which the view removal
                            // in saveBitmap needs.
                            saveBitmap((Bitmap) bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    },
                    this::showSaveError
                )
        );
    }

    public void dismissProgress() throws Exception {
        try {
            activity.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The throwable is cast but not used; the toast always shows the same fixed text.
     */
    public void showSaveError(Object throwable) throws Exception {
        try {
            Throwable error = (Throwable) throwable;
            Toast.makeText(activity.getApplicationContext(), "save error", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveBitmap(Bitmap bitmap) throws Exception {
        // A null bitmap does nothing: the views stay, nothing is written and the screen stays
        // open.
        if (bitmap != null) {
            // The sticker overlay views are removed before writing, even if the write then fails.
            activity.stickerLayer.removeAllViews();
            try {
                // The returned path is thrown away; the file location comes only from outputPath.
                Environment.getExternalStorageDirectory().toString();
                File file = new File(activity.outputPath);
                // An existing file is deleted first so the new JPEG replaces it. The result of
                // delete is not checked.
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream fos = new FileOutputStream(file);
                // 100 is the top of the 0 to 100 JPEG quality range.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                Intent resultIntent = new Intent();
                // The caller reads the saved path under "cropPath".
                resultIntent.putExtra("cropPath", file.getAbsolutePath());
                activity.setResult(Activity.RESULT_OK, resultIntent);
                // The screen closes only after the file is written and the result is set.
                activity.finish();
            } catch (Exception e) {
                // A write failure shows the same toast as a processing failure, and the activity
                // stays open.
                showSaveError(e);
            }
        }
    }
}
