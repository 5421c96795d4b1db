/*
 * Ad callback that keeps a reference to the swipe-album activity. All three of its callbacks have
 * empty bodies, so nothing happens on an ad, a close or an error.
 */
package ui.viewer;

import com.lannerix.iphone.ImageEdit.Ios_SwipeAlbumActivity;

import ads.admob.AdCallback;

public class AdLoadListener implements AdCallback {

    public final Ios_SwipeAlbumActivity activity;

    public AdLoadListener(Ios_SwipeAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAd(Object ad) {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onError(String error) {

    }
}
