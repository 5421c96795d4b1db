// Stand-in for play-services-ads 19.x (com.google.android.gms.ads.AdListener): no ad is ever served,
// so only onAdFailedToLoad is ever called, by AdView, InterstitialAd and AdLoader here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
