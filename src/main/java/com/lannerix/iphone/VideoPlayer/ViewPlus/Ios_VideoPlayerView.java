/*
 * The constructor inflates the layout and wires up taps, the play button and the seek bar.
 * setSource creates a single MediaPlayer, reuses it afterwards, and prepares it asynchronously.
 * onPrepared sets prepared, sets the seek bar maximum to the duration, sizes the surface and may
 * start playback. progressRunnable polls the position every 100 ms while playing, and
 * hideControlsRunnable hides both frames HIDE_DELAY ms after scheduleHide. The surface callbacks
 * and setSource each attach the display, whichever comes first, and the prepared flag guards every
 * query to the player.
 */
package com.lannerix.iphone.VideoPlayer.ViewPlus;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;

import com.lannerix.iphone.VideoPlayer.Subtitle.Ios_CaptionsView;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import java.io.IOException;

import player.PlaybackCallback;
import player.SubtitleLoadListener;

/**
 * The player's view: plays a video with android.media.MediaPlayer on a SurfaceView, with a top
 * frame (toolbar, lock bar, orientation button) and a bottom frame (seek bar, previous, play/pause,
 * lock, next). A tap shows or hides both frames; while locked only the top frame comes and goes.
 */
public class Ios_VideoPlayerView extends FrameLayout implements SurfaceHolder.Callback {
    /**
     * Milliseconds before the controls hide themselves during playback.
     */
    private static final int HIDE_DELAY = 2000;

    public View controlsFrame;
    public View toolbarFrame;
    // When true the video fills the view and fillScreenWindow goes fullscreen; else it keeps its aspect.
    public boolean fillScreen;
    /**
     * Set by the host. FLAG_FULLSCREEN is only added in onPrepared, and only when fillScreen is
     * true.
     */
    public Window fillScreenWindow;

    private final SurfaceView surfaceView;
    private final Toolbar toolbar;
    private final ImageButton playPauseButton;
    private final SeekBar seekBar;
    private final Ios_CaptionsView captionsView;
    private MediaPlayer mediaPlayer;
    private PlaybackCallback callback;
    private SubtitleLoadListener captionLoadListener;
    /**
     * True from onPrepared until reset, an error or detaching. Player queries are made only while
     * it is set.
     */
    private boolean prepared;
    /**
     * The surface may be created before or after setSource, so both paths check this before
     * setDisplay.
     */
    private boolean surfaceReady;
    private boolean locked;
    private boolean autoPlay;
    /**
     * False by default, and then scheduleHide never posts a hide.
     */
    private boolean hideControlsOnPlay;

    /**
     * Kept as one instance so removeCallbacks can cancel a pending hide.
     */
    private final Runnable hideControlsRunnable = this::hideControls;

    // Moves the seek bar and the captions along while playing.
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!prepared) {
                return;
            }
            int position = mediaPlayer.getCurrentPosition();
            seekBar.setProgress(position);
            captionsView.showAt(position);
            // Reposts only while playing. pause, completion and reset remove it, and start posts
            // it again.
            if (mediaPlayer.isPlaying()) {
                postDelayed(this, 100);
            }
        }
    };

    public Ios_VideoPlayerView(Context context) {
        this(context, null);
    }

    public Ios_VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached to this view, so the layout's views become children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.ios_video_player_view, this, true);
        surfaceView = findViewById(R.id.surfaceView);
        captionsView = findViewById(R.id.captionsView);
        controlsFrame = findViewById(R.id.controlsFrame);
        toolbarFrame = findViewById(R.id.toolbarFrame);
        toolbar = findViewById(R.id.toolbar);
        playPauseButton = findViewById(R.id.playPauseButton);
        seekBar = findViewById(R.id.seekBar);
        surfaceView.getHolder().addCallback(this);
        setOnClickListener(v -> toggleControls());
        playPauseButton.setOnClickListener(v -> {
            // When not prepared this falls through to start, which returns at once.
            if (prepared && mediaPlayer.isPlaying()) {
                pause();
            } else {
                start();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek, so the setProgress calls from progressRunnable do not seek
                // back. Progress is in milliseconds because the maximum is the duration.
                if (fromUser && prepared) {
                    mediaPlayer.seekTo(progress);
                    captionsView.showAt(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // The controls stay visible while the thumb is held; the hide is scheduled again
                // on release.
                removeCallbacks(hideControlsRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                scheduleHide();
            }
        });
    }

    public void setSource(Uri source) {
        // Listeners are set once. Later calls reuse this player, and setDataSource is accepted
        // only in the idle state, so another file needs reset first.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this::onPrepared);
            mediaPlayer.setOnCompletionListener(mp -> onCompletion());
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
                // Buffer percent scaled to the duration: 25% of 120000 ms gives 30000.
                seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
                if (callback != null) callback.onBufferingUpdate(percent);
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                prepared = false;
                if (callback != null) callback.onError(this, new Exception("MediaPlayer error " + what + ", " + extra));
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
        }
        try {
            mediaPlayer.setDataSource(getContext(), source);
            // Without a surface yet, surfaceCreated attaches the display later.
            if (surfaceReady) {
                mediaPlayer.setDisplay(surfaceView.getHolder());
            }
            if (callback != null) callback.onPreparing(this);
            // Returns at once; onPrepared arrives when the player is ready.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            if (callback != null) callback.onError(this, e);
        }
    }

    /** Stops and empties the player so that setSource can load another file. */
    public void reset() {
        removeCallbacks(progressRunnable);
        prepared = false;
        if (mediaPlayer != null) {
            // reset returns the player to idle and keeps the listeners set in setSource.
            mediaPlayer.reset();
        }
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        captionsView.removeCaptions();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void start() {
        // Before the file is prepared there is nothing to start; auto play starts it once it is.
        if (!prepared) {
            return;
        }
        mediaPlayer.start();
        playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
        // Removing before posting keeps a second start from running two progress loops.
        removeCallbacks(progressRunnable);
        post(progressRunnable);
        if (callback != null) callback.onStarted(this);
        // Posts a hide here because the player now reports playing.
        scheduleHide();
    }

    public void pause() {
        if (!prepared || !mediaPlayer.isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        removeCallbacks(progressRunnable);
        // Paused playback keeps the controls on screen.
        removeCallbacks(hideControlsRunnable);
        if (callback != null) callback.onPaused(this);
    }

    public int getCurrentPosition() {
        // Returns 0 before preparation, so captions loaded early show the cue at 0.
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setHideControlsOnPlay(boolean hideControlsOnPlay) {
        this.hideControlsOnPlay = hideControlsOnPlay;
    }

    public void setCaptionLoadListener(SubtitleLoadListener listener) {
        captionLoadListener = listener;
    }

    public void setCaptions(Uri source, Ios_CaptionsView.MimeType type) {
        try {
            captionsView.setCaptionsSource(source, type);
            // Shows the current cue at once; while paused, progressRunnable does not run to do it.
            captionsView.showAt(getCurrentPosition());
            if (captionLoadListener != null) captionLoadListener.onCaptionsLoaded(source);
        } catch (IOException e) {
            if (captionLoadListener != null) captionLoadListener.onCaptionsLoadFailed(e);
        }
    }

    /** Locked: the bottom controls go away and a tap only brings back the top frame. */
    public void lockControls() {
        locked = true;
        controlsFrame.setVisibility(View.INVISIBLE);
        // While locked, a tap hides both frames if the toolbar shows, and otherwise showControls
        // brings back only toolbarFrame.
        scheduleHide();
    }

    /** Takes taps again after a lock; the screen has already brought the controls back. */
    public void enableControls() {
        locked = false;
        scheduleHide();
    }

    public void unlockControls() {
        locked = false;
        // With locked cleared, showControls brings back both frames.
        showControls();
    }

    private void toggleControls() {
        // The toolbar decides the toggle because controlsFrame stays hidden while locked.
        if (toolbarFrame.getVisibility() == View.VISIBLE) {
            hideControls();
        } else {
            showControls();
        }
    }

    private void showControls() {
        if (!locked) {
            controlsFrame.setVisibility(View.VISIBLE);
        }
        toolbarFrame.setVisibility(View.VISIBLE);
        if (callback != null) callback.onToggleControls(this, true);
        scheduleHide();
    }

    private void hideControls() {
        // Clears any pending hide so it does not fire again after a manual hide.
        removeCallbacks(hideControlsRunnable);
        controlsFrame.setVisibility(View.INVISIBLE);
        toolbarFrame.setVisibility(View.INVISIBLE);
        if (callback != null) callback.onToggleControls(this, false);
    }

    private void scheduleHide() {
        removeCallbacks(hideControlsRunnable);
        // Hides only during playback; a paused or unprepared player leaves the controls up.
        if (hideControlsOnPlay && prepared && mediaPlayer.isPlaying()) {
            postDelayed(hideControlsRunnable, HIDE_DELAY);
        }
    }

    private void onPrepared(MediaPlayer mp) {
        prepared = true;
        seekBar.setMax(mp.getDuration());
        if (fillScreen && fillScreenWindow != null) {
            fillScreenWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // fitVideo returns early while the view has no size; onSizeChanged runs it again once it
        // does.
        fitVideo();
        if (callback != null) callback.onPrepared(this);
        if (autoPlay) {
            start();
        }
    }

    private void onCompletion() {
        removeCallbacks(progressRunnable);
        // Shows the bar full. showControls then posts no hide because playback has stopped.
        seekBar.setProgress(seekBar.getMax());
        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        showControls();
        if (callback != null) callback.onCompletion(this);
    }

    // Sizes the surface: the whole view with fillScreen, else the largest box of the video's shape.
    private void fitVideo() {
        int width = getWidth();
        int height = getHeight();
        if (!prepared || width == 0 || height == 0) {
            return;
        }
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        if (!fillScreen && videoWidth > 0 && videoHeight > 0) {
            // Compares aspect ratios by cross-multiplying. A 1080×1920 view and a 1920×1080 video
            // give 1920*1920 > 1080*1080, so height = 1080*1080/1920 = 607 and the width stays
            // 1080.
            if (videoWidth * height > videoHeight * width) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        LayoutParams params = (LayoutParams) surfaceView.getLayoutParams();
        // New layout params are set only on a change, which avoids a relayout on every call.
        if (params.width != width || params.height != height) {
            params.width = width;
            params.height = height;
            surfaceView.setLayoutParams(params);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted, so the surface is resized after the current layout pass rather than during it.
        post(this::fitVideo);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(progressRunnable);
        removeCallbacks(hideControlsRunnable);
        if (mediaPlayer != null) {
            // Frees the player; the null makes the next setSource build a new one with fresh
            // listeners.
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (mediaPlayer != null) {
            // Detaches the display before the surface goes away.
            mediaPlayer.setDisplay(null);
        }
    }
}
