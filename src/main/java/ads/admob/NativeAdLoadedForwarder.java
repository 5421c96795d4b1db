/*
 * Receives each loaded native ad from the AdLoader and hands it unchanged to the callback's
 * onNativeAd, doing nothing when the callback is null.
 */
package ads.admob;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdLoadedForwarder implements NativeAd.OnNativeAdLoadedListener {
    public final AdCallback callback;

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        AdCallback cb = callback;
        if (cb != null) {
            cb.onNativeAd(nativeAd);
        }
    }

    public NativeAdLoadedForwarder(AdCallback cb) {
        this.callback = cb;
    }
}
