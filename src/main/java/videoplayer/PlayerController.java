package videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays the crop screen's video on a looping MediaPlayer. Once the source is prepared the listener
 * hears the duration; play and seek requests made before that are kept until then.
 */
public class PlayerController implements MediaPlayer.OnPreparedListener {
    public MediaPlayer player;
    public PlayerListener listener;
    private boolean prepared;
    private boolean playWhenReady;
    private long pendingSeekMs;

    public PlayerController(Context context) {
        player = new MediaPlayer();
        player.setLooping(true);
        player.setOnPreparedListener(this);
    }

    public void initMediaSource(Context context, String path) {
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("PlayerController", "cannot play " + path + ": " + e);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (listener != null) {
            listener.onFirstTimeUpdate(mp.getDuration(), mp.getCurrentPosition());
        }
        seekTo(pendingSeekMs);
        setPlaying(playWhenReady);
    }

    public boolean isPlaying() {
        return prepared ? player.isPlaying() : playWhenReady;
    }

    public void setPlaying(boolean play) {
        playWhenReady = play;
        if (!prepared) {
            return;
        }
        if (play) {
            player.start();
        } else if (player.isPlaying()) {
            player.pause();
        }
    }

    public void seekTo(long ms) {
        pendingSeekMs = ms;
        if (prepared) {
            player.seekTo((int) ms);
        }
    }

    /** Drops the callbacks still pending, so none reaches a closed screen. */
    public void cleanup() {
        player.setOnPreparedListener(null);
        listener = null;
        prepared = false;
    }

    public interface PlayerListener {
        void onFirstTimeUpdate(long duration, long currentPosition);
    }
}
