package app.imageedit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lannerix.iphone.ImageEditing.Ios_StickerActivity;

import h3.c_2;

import i3.b_2;

public class StickerImageTarget extends c_2 {
    public final Ios_StickerActivity activity;

    public StickerImageTarget(Ios_StickerActivity activity) {
        this.activity = activity;
    }

    /**
     * The save click reads stickerBitmap, so it must be the same bitmap the view shows; the
     * resource must be a Bitmap.
     */
    @Override
    public void b(Object resource, b_2 transition) {
        Bitmap bitmap = (Bitmap) resource;
        this.activity.stickerBitmap = bitmap;
        this.activity.stickerView.setImageBitmap(bitmap);
    }

    @Override
    public void f(Drawable errorDrawable) {
    }
}
