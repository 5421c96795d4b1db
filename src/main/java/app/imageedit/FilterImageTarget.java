package app.imageedit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lannerix.iphone.ImageEditing.Ios_FilterActivity;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public class FilterImageTarget extends CustomTarget {
    public final Ios_FilterActivity activity;

    public FilterImageTarget(Ios_FilterActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the loaded image and stores it as sourceBitmap; load errors are ignored, leaving the
     * previous preview in place.
     */
    @Override
    public void onResourceReady(Object resource, Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        this.activity.filterPreview.setImageBitmap(bitmap);
        this.activity.sourceBitmap = bitmap;
    }

    @Override
    public void onLoadCleared(Drawable errorDrawable) {
    }
}
