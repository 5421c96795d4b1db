/*
 * Shows the fragment's native ad layout when a native ad arrives, and sets it to GONE on an error
 * so it takes no space; closing an ad changes nothing.
 */
package app.storage;

import android.view.View;

import ads.admob.AdCallback;

public class BannerVisibilityListener implements AdCallback {
    public final PhotoStorageFragment fragment;

    public BannerVisibilityListener(PhotoStorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNativeAd(Object ad) {
        fragment.nativeLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onError(String error) {
        fragment.nativeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAdClosed() {

    }
}
