package app.videocrop;

import android.view.View;

import com.lannerix.iphone.Editors.Ios_VideoCropActivity;
import com.lannerix.iphone.gallery.fullhdgallary.R;

public class PortraitRatioClickListener implements View.OnClickListener {
    public final Ios_VideoCropActivity activity;

    public PortraitRatioClickListener(Ios_VideoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.cropVideoView.setFixedAspectRatio(true);
        // The fixed ratio is switched on before setAspectRatio gets 9 and 16. The 9:16 click icon is set last,
        // after setRatioIcons.
        this.activity.cropVideoView.setAspectRatio(9, 16);
        this.activity.setRatioIcons();
        this.activity.aspectPortraitIcon.setImageResource(R.drawable.ratio_9_16_videos_click);
    }
}
