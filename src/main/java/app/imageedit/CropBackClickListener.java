package app.imageedit;

import android.view.View;

import com.lannerix.iphone.ImageEditing.Ios_CropActivity;

public class CropBackClickListener implements View.OnClickListener {
    public final Ios_CropActivity activity;

    public CropBackClickListener(Ios_CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Back first closes the open crop options and overlay (0 is VISIBLE, 8 GONE); only
        // otherwise does it leave.
        if (this.activity.cropOptionsLayout.getVisibility() == 0) {
            this.activity.cropOptionsLayout.setVisibility(8);
            this.activity.cropActionLayout.setVisibility(0);
            this.activity.cropView.setShowCropOverlay(false);
        } else {
            this.activity.onBackPressed();
        }
    }
}
