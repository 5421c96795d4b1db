// Stand-in for play-services-ads 19.x (com.google.android.gms.ads.AdSize): an anchored adaptive
// banner is the given width (dp) and a 50 dp high strip.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
