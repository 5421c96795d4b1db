/*
 * Shows the activity's banner layout when a native ad arrives and hides it on an error; closing an
 * ad changes nothing.
 */
package app.filemanager.ops;

import android.view.View;

import com.lannerix.iphone.CopyData.Ios_StorageActivity;

import ads.admob.AdCallback;

public class AdVisibilityListener implements AdCallback {

    public final Ios_StorageActivity activity;

    public AdVisibilityListener(Ios_StorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAd(Object ad) {
        activity.bannerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String error) {
        activity.bannerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAdClosed() {
    }
}
