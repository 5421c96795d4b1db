package app.imageedit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lannerix.iphone.ImageEditing.Ios_PaintActivity;

import h3.c_2;

import i3.b_2;

public class PaintImageTarget extends c_2 {
    public final Ios_PaintActivity activity;

    public PaintImageTarget(Ios_PaintActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the loaded image and stores it as paintedBitmap; a load error leaves both unchanged.
     */
    @Override
    public void b(Object obj, b_2 transition) {
        Bitmap bitmap = (Bitmap) obj;
        this.activity.paintView.setImageBitmap(bitmap);
        this.activity.paintedBitmap = bitmap;
    }

    @Override
    public void f(Drawable errorDrawable) {
    }
}
