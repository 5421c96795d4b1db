package app.videocrop;

import android.view.View;

import com.lannerix.iphone.Editors.Ios_VideoCropActivity;
import com.lannerix.iphone.gallery.fullhdgallary.R;

public class ThreeFourRatioClickListener implements View.OnClickListener {
    public final Ios_VideoCropActivity activity;

    public ThreeFourRatioClickListener(Ios_VideoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.cropVideoView.setFixedAspectRatio(true);
        // The fixed ratio is switched on before setAspectRatio gets 3 and 4. The 3:4 click icon is set last,
        // after setRatioIcons.
        this.activity.cropVideoView.setAspectRatio(3, 4);
        this.activity.setRatioIcons();
        this.activity.aspectLandscapeIcon.setImageResource(R.drawable.ratio_3_4_video_click);
    }
}
