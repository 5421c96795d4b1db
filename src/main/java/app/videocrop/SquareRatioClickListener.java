package app.videocrop;

import android.view.View;

import com.lannerix.iphone.Editors.Ios_VideoCropActivity;
import com.lannerix.iphone.gallery.fullhdgallary.R;

public class SquareRatioClickListener implements View.OnClickListener {
    public final Ios_VideoCropActivity activity;

    public SquareRatioClickListener(Ios_VideoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.cropVideoView.setFixedAspectRatio(true);
        // The fixed ratio is switched on before setAspectRatio gets 10 and 10. The click icon is set last,
        // after setRatioIcons.
        this.activity.cropVideoView.setAspectRatio(10, 10);
        this.activity.setRatioIcons();
        this.activity.squareIcon.setImageResource(R.drawable.ratio_1_1_video_click);
    }
}
