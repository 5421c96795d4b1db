/*
 * Handles failures while loading native ads by sending the error message to the callback. Success
 * is not handled here, because the loaded ad reaches the caller through NativeAdLoadedForwarder.
 */
package ads.admob;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import util.AppUtils;

public class NativeAdLoadListener extends AdListener {
    public final AdCallback callback;

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLoaded() {
    }

    public NativeAdLoadListener(AdManager adManager, AdCallback cb) {
        this.callback = cb;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Passes the message on when a callback exists; the code is logged either way.
        AdCallback cb = this.callback;
        if (cb != null) {
            cb.onError(loadAdError.getMessage());
        }
        Log.e("AdmobAdManager", AppUtils.createBuilder("onAdFailedToLoadNative:").append(loadAdError.getCode()).toString());
    }
}
