package app.imageedit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lannerix.iphone.ImageEditing.Ios_CropActivity;

import h3.c_2;

import i3.b_2;

public class CropImageTarget extends c_2 {
    public final Ios_CropActivity activity;

    public CropImageTarget(Ios_CropActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the loaded image as croppedBitmap and shows it in the crop view; a failed load
     * changes nothing.
     */
    @Override
    public void b(Object result, b_2 transition) {
        Bitmap bitmap = (Bitmap) result;
        this.activity.cropView.setImageBitmap(bitmap);
        this.activity.croppedBitmap = bitmap;
    }

    @Override
    public void f(Drawable errorDrawable) {
    }
}
