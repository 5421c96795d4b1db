package app.imageedit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lannerix.iphone.ImageEditing.Ios_CropActivity;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public class CropImageTarget extends CustomTarget {
    public final Ios_CropActivity activity;

    public CropImageTarget(Ios_CropActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the loaded image as sourceBitmap and shows it in the crop view; a failed load
     * changes nothing.
     */
    @Override
    public void onResourceReady(Object result, Transition transition) {
        Bitmap bitmap = (Bitmap) result;
        this.activity.cropView.setImageBitmap(bitmap);
        this.activity.sourceBitmap = bitmap;
    }

    @Override
    public void onLoadCleared(Drawable errorDrawable) {
    }
}
