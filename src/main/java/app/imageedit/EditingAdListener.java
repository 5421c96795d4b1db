package app.imageedit;

import android.view.View;

import com.lannerix.iphone.ImageEditing.Ios_EditingActivity;

import ads.admob.AdCallback;

public class EditingAdListener implements AdCallback {
    public final Ios_EditingActivity activity;

    public EditingAdListener(Ios_EditingActivity activity) {
        this.activity = activity;
    }

    /**
     * The ad container shows only after a native ad loads and is hidden on error.
     */
    @Override
    public void onNativeAd(Object ad) {
        this.activity.adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String error) {
        this.activity.adContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAdClosed() {
    }
}
