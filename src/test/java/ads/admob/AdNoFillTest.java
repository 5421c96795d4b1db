package ads.admob;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdNoFillTest {

    @Test
    public void bannerThatFailsIsHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RelativeLayout bannerLayout = new RelativeLayout(activity);
        // the callback the storage screen passes
        AdManager.getInstance(activity).loadAdaptiveBanner(activity, bannerLayout, new AdCallback() {
            @Override
            public void onNativeAd(Object obj) {
                bannerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String error) {
                bannerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed() {
            }
        });
        assertEquals(1, bannerLayout.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bannerLayout.getVisibility());
    }

    @Test
    public void actionWaitingForInterstitialGoesOnAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdHolder.init(activity);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = new Intent(activity, Activity.class);
        // the photo viewer's path to the editor: wait for the ad only when one is loaded
        InterstitialAd interstitialAd = AdHolder.interstitialAd;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            AdHolder.requestInterstitial(activity);
            activity.startActivity(next);
        }
        assertEquals(next, shadowOf(activity).getNextStartedActivity());
    }
}
