/*
 * Implements AdCallback for one ad slot. The activity, layout and AdManager set once in the
 * constructor are all the callbacks use, and only onError changes the layout itself.
 */
package listeners;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

import ads.admob.AdCallback;
import ads.admob.AdManager;

/**
 * Puts a loaded native ad in the wallpaper screens' ad area; the area is hidden when none loads.
 */
public class NativeAdListener implements AdCallback {
    public final Activity activity;
    public final FrameLayout adsLayout;
    public final AdManager adManager;

    public NativeAdListener(Activity activity, FrameLayout adsLayout, AdManager adManager) {
        this.activity = activity;
        this.adsLayout = adsLayout;
        this.adManager = adManager;
    }

    @Override
    public void onNativeAd(Object nativeAd) {
        // Casts the untyped ad to NativeAd, so any other object arriving here throws
        // ClassCastException. The two false flags pass straight through to populateNativeAdView.
        adManager.populateNativeAdView(activity, adsLayout, (NativeAd) nativeAd, false, false);
    }

    @Override
    public void onError(String message) {
        adsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAdClosed() {
    }
}
