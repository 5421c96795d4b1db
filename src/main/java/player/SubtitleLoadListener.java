package player;

import android.net.Uri;
import android.widget.Toast;

import com.lannerix.iphone.VideoPlayer.ViewPlus.Ios_VideoPlayerActivity;

/**
 * Hears how a subtitle file picked in the player loaded. The player was paused for the picker, so
 * playback goes on once the captions are in; a file that can't be read is told with a toast.
 */
public class SubtitleLoadListener {
    public final Ios_VideoPlayerActivity activity;

    public SubtitleLoadListener(Ios_VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public void onCaptionsLoaded(Uri source) {
        activity.playerView.start();
    }

    public void onCaptionsLoadFailed(Exception e) {
        Toast.makeText(activity, "Subtitle could not be loaded", Toast.LENGTH_SHORT).show();
    }
}
