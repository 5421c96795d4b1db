/*
 * Wraps the sticker activity's processSticker call so it can run on a background scheduler,
 * returning its result or null if it throws.
 */
package app.imageedit;

import android.graphics.Bitmap;

import com.lannerix.iphone.ImageEditing.Ios_StickerActivity;

import java.util.concurrent.Callable;

public class StickerProcessCallable implements Callable {
    public final Ios_StickerActivity activity;
    public final Bitmap bitmap;

    public StickerProcessCallable(Ios_StickerActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final Object call() {
        try {
            // A null here makes the RxJava 2 Single signal an error, so the caller shows its
            // save-error toast and saves nothing.
            return this.activity.processSticker(this.bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
