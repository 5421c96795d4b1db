/*
 * Click handler that calls the activity's static togglePlaybackStatic with the activity it holds.
 */
package app.videocrop;

import android.view.View;

import com.lannerix.iphone.Editors.Ios_VideoCropActivity;

public class CropActionClickListener implements View.OnClickListener {
    public final Ios_VideoCropActivity activity;

    public CropActionClickListener(Ios_VideoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Ios_VideoCropActivity.togglePlaybackStatic(this.activity);
    }
}
