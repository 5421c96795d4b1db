/*
 * Receives a loaded image for the paint screen, shows it in paintView and records it on the
 * activity.
 */
package app.imageedit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lannerix.iphone.ImageEditing.Ios_PaintActivity;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public class PaintImageTarget extends CustomTarget {
    public final Ios_PaintActivity activity;

    public PaintImageTarget(Ios_PaintActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the loaded image and stores it as sourceBitmap; a load error leaves both unchanged.
     */
    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The cast expects the load to have been requested as a bitmap; any other resource type
        // throws ClassCastException.
        Bitmap bitmap = (Bitmap) resource;
        this.activity.paintView.setImageBitmap(bitmap);
        this.activity.sourceBitmap = bitmap;
    }

    @Override
    public void onLoadCleared(Drawable errorDrawable) {
    }
}
