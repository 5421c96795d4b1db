/*
 * Click handler that closes the video crop screen by finishing the activity it was built with.
 */
package app.videocrop;

import android.view.View;

import com.lannerix.iphone.Editors.Ios_VideoCropActivity;

public class CloseClickListener implements View.OnClickListener {
    public final Ios_VideoCropActivity activity;

    public CloseClickListener(Ios_VideoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
