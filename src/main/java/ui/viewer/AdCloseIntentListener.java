/*
 * Listens to an ad. When the ad is closed, it releases the held ad for the activity and then
 * starts the stored intent from that activity. The other callbacks do nothing.
 */
package ui.viewer;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.lannerix.iphone.ImageEdit.Ios_SwipeAlbumActivity;

import ads.admob.AdHolder;

public class AdCloseIntentListener extends AdListener {

    public final Ios_SwipeAlbumActivity activity;
    public final Intent intent;

    public AdCloseIntentListener(Ios_SwipeAlbumActivity activity, Intent intent) {

        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onAdClosed() {
        // Runs before the next screen starts.
        AdHolder.releaseAd(activity);
        activity.startActivity(intent);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdOpened() {

    }
}
