/*
 * Background task that makes a smoothed and whitened copy of the beauty activity's currentBitmap,
 * using the two levels fixed at construction. It returns the new bitmap, or null if the copy or
 * the processing throws, so callers must handle null.
 */
package app.imageedit;

import android.graphics.Bitmap;

import com.lannerix.iphone.ImageEditing.Ios_BeautyActivity;

import iamutkarshtiwari.github.io.ananas.editimage.fliter.PhotoProcessing;

import java.util.concurrent.Callable;

public class BeautySkinCallable implements Callable {

    public final Ios_BeautyActivity activity;
    /**
     * Both levels are passed to handleSmoothAndWhiteSkin exactly as given, with no range check
     * here.
     */
    public final int smoothLevel;
    public final int whiteLevel;

    public BeautySkinCallable(Ios_BeautyActivity activity, int smoothLevel, int whiteLevel) {
        this.activity = activity;
        this.smoothLevel = smoothLevel;
        this.whiteLevel = whiteLevel;
    }

    @Override
    public final Object call() {
        try {
            Bitmap result = null;

            // throw null raises a NullPointerException, which the outer catch turns into a null
            // result.
            if (this.activity == null) {
                throw null;
            }

            try {
                // Work on a mutable copy so the original bitmap stays untouched
                Bitmap workingBitmap = Bitmap.createBitmap(this.activity.currentBitmap.copy(Bitmap.Config.ARGB_8888, true));
                // The copy is edited in place and then returned, so currentBitmap itself never
                // changes here.
                PhotoProcessing.handleSmoothAndWhiteSkin(workingBitmap, this.smoothLevel, this.whiteLevel);
                result = workingBitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
