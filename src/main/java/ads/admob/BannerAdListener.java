/*
 * Listens to banner ad events for a given container. A failed load hides the container so no empty
 * slot stays on screen. Closing, leaving the app, loading and opening are only logged, and clicks
 * are ignored.
 */
package ads.admob;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;

public final class BannerAdListener extends AdListener {
    public final RelativeLayout bannerContainer;

    public BannerAdListener(RelativeLayout relativeLayout) {
        this.bannerContainer = relativeLayout;
    }

    @Override
    public final void onAdClicked() {
    }

    @Override
    public final void onAdClosed() {
        Log.i("Ads", "onAdClosed");
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        // GONE rather than INVISIBLE, so the banner's space collapses.
        this.bannerContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onAdLeftApplication() {
        Log.i("Ads", "onAdLeftApplication");
    }

    @Override
    public final void onAdLoaded() {
        Log.i("Ads", "onAdLoaded");
    }

    @Override
    public final void onAdOpened() {
        Log.i("Ads", "onAdOpened");
    }
}
