package app.imageedit;

import com.lannerix.iphone.ImageEditing.Ios_EditingActivity;

import ads.admob.AdCallback;

public class EditingAdListener implements AdCallback {
    public final Ios_EditingActivity activity;

    public EditingAdListener(Ios_EditingActivity activity) {
        this.activity = activity;
    }

    /**
     * The ad container shows only after a native ad loads and is hidden (8, GONE) on error.
     */
    @Override
    public void onNativeAd(Object obj) {
        this.activity.adContainer.setVisibility(0);
    }

    @Override
    public void onError(String str) {
        this.activity.adContainer.setVisibility(8);
    }

    @Override
    public void onAdClosed() {
    }
}
