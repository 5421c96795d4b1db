package ads.admob;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * The app's shared ads: one interstitial, the video viewer's banner and the native banners.
 */
public class AdHolder {
    public static InterstitialAd interstitialAd;
    public static AdView adView;

    /**
     * Makes the shared interstitial and requests its first ad.
     */
    public static void init(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        requestInterstitial(activity);
    }

    /**
     * Requests the next interstitial unless one is already waiting to be shown.
     */
    public static void requestInterstitial(Activity activity) {
        if (interstitialAd == null) {
            init(activity);
        } else if (!interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * After an interstitial closes: drops the listener that holds the closed screen and requests the
     * next ad.
     */
    public static void releaseAd(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
        }
        requestInterstitial(activity);
    }

    /**
     * Fills the container with a native ad; the container is hidden when none loads.
     */
    public static void showNativeBanner(final Activity activity, final FrameLayout adContainer, final boolean showMedia) {
        final AdManager adManager = AdManager.getInstance(activity);
        adManager.loadNativeAd(activity, new AdCallback() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onError(String message) {
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNativeAd(Object nativeAd) {
                adManager.populateNativeAdView(activity, adContainer, (NativeAd) nativeAd, showMedia, false);
            }
        });
    }
}
