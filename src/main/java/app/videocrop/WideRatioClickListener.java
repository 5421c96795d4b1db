package app.videocrop;

import android.view.View;

import com.lannerix.iphone.Editors.Ios_VideoCropActivity;
import com.lannerix.iphone.gallery.fullhdgallary.R;

public class WideRatioClickListener implements View.OnClickListener {
    public final Ios_VideoCropActivity activity;

    public WideRatioClickListener(Ios_VideoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.cropVideoView.setFixedAspectRatio(true);
        // The fixed ratio is switched on before setAspectRatio gets 16 and 9. The 16:9 click icon is set last,
        // after setRatioIcons.
        this.activity.cropVideoView.setAspectRatio(16, 9);
        this.activity.setRatioIcons();
        this.activity.ratio16by9Icon.setImageResource(R.drawable.ratio_16_9_video_click);
    }
}
