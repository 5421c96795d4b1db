/*
 * Receives a loaded image for the sticker screen, keeps it as stickerBitmap and shows it in
 * stickerView. StickerSaveClickListener later passes stickerBitmap to the background processing
 * step.
 */
package app.imageedit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lannerix.iphone.ImageEditing.Ios_StickerActivity;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public class StickerImageTarget extends CustomTarget {
    public final Ios_StickerActivity activity;

    public StickerImageTarget(Ios_StickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        // The field is set before the view is updated. A cleared load changes neither.
        this.activity.stickerBitmap = bitmap;
        this.activity.stickerView.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadCleared(Drawable errorDrawable) {
    }
}
