package app.imageedit;

import android.view.MotionEvent;
import android.view.View;

import com.lannerix.iphone.ImageEditing.Ios_StickerActivity;

/**
 * Because every event, including ACTION_DOWN, is consumed, the view's own click handling never
 * runs.
 */
public class StickerTouchListener implements View.OnTouchListener {
    public final Ios_StickerActivity activity;

    public StickerTouchListener(Ios_StickerActivity activity) {
        this.activity = activity;
    }

    // Consumes every touch so it does not reach the views below
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
