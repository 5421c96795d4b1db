package player;

import com.lannerix.iphone.VideoPlayer.ViewPlus.Ios_VideoPlayerView;

/**
 * What Ios_VideoPlayerView reports to its screen: controls shown or hidden, and each step of playback.
 */
public interface PlaybackCallback {
    void onToggleControls(Ios_VideoPlayerView view, boolean controlsVisible);

    void onPrepared(Ios_VideoPlayerView view);

    void onStarted(Ios_VideoPlayerView view);

    void onError(Ios_VideoPlayerView view, Exception e);

    void onBufferingUpdate(int progress);

    void onPaused(Ios_VideoPlayerView view);

    void onPreparing(Ios_VideoPlayerView view);

    void onCompletion(Ios_VideoPlayerView view);
}
