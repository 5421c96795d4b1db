package app.imageedit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lannerix.iphone.ImageEditing.Ios_FilterActivity;

import h3.c_2;

import i3.b_2;

public class FilterImageTarget extends c_2 {
    public final Ios_FilterActivity activity;

    public FilterImageTarget(Ios_FilterActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the loaded image and stores it as filteredBitmap; load errors are ignored, leaving the
     * previous preview in place.
     */
    @Override
    public void b(Object obj, b_2 transition) {
        Bitmap bitmap = (Bitmap) obj;
        this.activity.filterPreview.setImageBitmap(bitmap);
        this.activity.filteredBitmap = bitmap;
    }

    @Override
    public void f(Drawable errorDrawable) {
    }
}
