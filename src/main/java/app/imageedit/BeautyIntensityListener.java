/*
 * Runs the activity's beauty processing once the user lets go of the intensity slider. Start and
 * progress events do nothing.
 */
package app.imageedit;

import android.widget.SeekBar;

import com.lannerix.iphone.ImageEditing.Ios_BeautyActivity;

public class BeautyIntensityListener implements SeekBar.OnSeekBarChangeListener {
    public final Ios_BeautyActivity activity;

    public BeautyIntensityListener(Ios_BeautyActivity activity) {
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
        // The work happens only on release, so a whole drag costs one processing pass and not one
        // per progress step.
        this.activity.applyBeauty();
    }
}
