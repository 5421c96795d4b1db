/*
 * Click handler for the free crop option. It turns off the fixed aspect ratio, lets setRatioIcons
 * refresh the icon set, then sets the free icon's selected image.
 */
package app.videocrop;

import android.view.View;

import com.lannerix.iphone.Editors.Ios_VideoCropActivity;
import com.lannerix.iphone.gallery.fullhdgallary.R;

public class FreeRatioClickListener implements View.OnClickListener {
    public final Ios_VideoCropActivity activity;

    public FreeRatioClickListener(Ios_VideoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.cropVideoView.setFixedAspectRatio(false);
        this.activity.setRatioIcons();
        this.activity.customIcon.setImageResource(R.drawable.crop_free_click);
    }
}
