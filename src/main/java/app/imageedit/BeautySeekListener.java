/*
 * Runs the activity's beauty processing once the user lets go of the slider. Start and progress
 * events are ignored.
 */
package app.imageedit;

import android.widget.SeekBar;

import com.lannerix.iphone.ImageEditing.Ios_BeautyActivity;

public class BeautySeekListener implements SeekBar.OnSeekBarChangeListener {
    public final Ios_BeautyActivity activity;

    public BeautySeekListener(Ios_BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The work happens on release only, so one drag triggers one processing pass, the same as
        // the intensity slider.
        this.activity.applyBeauty();
    }
}
