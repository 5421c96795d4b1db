/*
 * Takes the bitmap that an image load delivers to the beauty screen, shows it in the activity's
 * beautyView and keeps it as currentBitmap.
 */
package app.imageedit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lannerix.iphone.ImageEditing.Ios_BeautyActivity;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public class BeautyImageTarget extends CustomTarget {
    public final Ios_BeautyActivity activity;

    public BeautyImageTarget(Ios_BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        Bitmap bmp = (Bitmap) resource;
        this.activity.beautyView.setImageBitmap(bmp);
        // BeautySkinCallable copies currentBitmap as its source. A cleared load leaves both the
        // view and this field as they were.
        this.activity.currentBitmap = bmp;
    }

    @Override
    public void onLoadCleared(Drawable errorDrawable) {
    }
}
