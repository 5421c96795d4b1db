/*
 * Handles the crop screen's back button in two steps: while the crop options panel is open it
 * closes that panel, shows the action layout again and hides the crop overlay; otherwise it calls
 * the activity's onBackPressed.
 */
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
        // Back first closes the open crop options and overlay; only otherwise does it leave.
        if (this.activity.cropOptionsLayout.getVisibility() == View.VISIBLE) {
            // The three visibility changes together put the screen back in its action state.
            this.activity.cropOptionsLayout.setVisibility(View.GONE);
            this.activity.cropActionLayout.setVisibility(View.VISIBLE);
            this.activity.cropView.setShowCropOverlay(false);
        } else {
            this.activity.onBackPressed();
        }
    }
}
