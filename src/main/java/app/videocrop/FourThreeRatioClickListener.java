package app.videocrop;

import android.view.View;

import com.lannerix.iphone.Editors.Ios_VideoCropActivity;
import com.lannerix.iphone.gallery.fullhdgallary.R;

public class FourThreeRatioClickListener implements View.OnClickListener {
    public final Ios_VideoCropActivity activity;

    public FourThreeRatioClickListener(Ios_VideoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.cropVideoView.setFixedAspectRatio(true);
        // The fixed ratio is switched on before setAspectRatio gets 4 and 3. The 4:3 click icon is set last,
        // after setRatioIcons.
        this.activity.cropVideoView.setAspectRatio(4, 3);
        this.activity.setRatioIcons();
        this.activity.ratio4by3Icon.setImageResource(R.drawable.ratio_4_3_video_click);
    }
}
