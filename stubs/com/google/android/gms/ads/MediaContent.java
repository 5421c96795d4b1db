// Stand-in for play-services-ads 19.x (com.google.android.gms.ads.MediaContent).
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
