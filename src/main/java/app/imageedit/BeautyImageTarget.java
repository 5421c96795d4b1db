package app.imageedit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lannerix.iphone.ImageEditing.Ios_BeautyActivity;

import h3.c_2;

import i3.b_2;

public class BeautyImageTarget extends c_2 {
    public final Ios_BeautyActivity activity;

    public BeautyImageTarget(Ios_BeautyActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps currentBitmap in step with the shown image, since the skin pass copies currentBitmap
     * as its source.
     */
    @Override
    public void b(Object resource, b_2 transition) {
        Bitmap bmp = (Bitmap) resource;
        this.activity.beautyView.setImageBitmap(bmp);
        this.activity.currentBitmap = bmp;
    }

    @Override
    public void f(Drawable errorDrawable) {
    }
}
