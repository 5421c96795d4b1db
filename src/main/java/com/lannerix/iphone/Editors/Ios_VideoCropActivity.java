package com.lannerix.iphone.Editors;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import upstream.DataSourceProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.netcompss.loader.LoadJNI;
import com.lannerix.iphone.Editors.VideoPlayer.Ios_CropVideoView;
import com.lannerix.iphone.Editors.VideoPlayer.Ios_VideoSliceSeekBarH;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import util.PlayerUtil;

import app.videocrop.FourThreeRatioClickListener;
import app.videocrop.PortraitRatioClickListener;
import app.videocrop.ThreeFourRatioClickListener;
import app.videocrop.WideRatioClickListener;

import base.DialogBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.Locale;

import ads.admob.AdHolder;

import analytics.EventCollector;

import app.ActivityCompat;

import audio.AudioFocusHelper;

import content.ContextCompat;

import gallery.ProgressDialogFragment;

import extractor.ExtractorProvider;

import videoplayer.PlayerController;

import source.BaseMediaInput;
import source.ExtractorMediaInput;
import source.MediaInput;
import source.TrackGroups;

import playback.PlayerInstance;
import playback.MediaTimeline;
import playback.PlayerWorker;
import playback.PlaybackState;
import playback.PlayerCore;
import playback.PlayerModules;

import app.videocrop.CloseClickListener;
import app.videocrop.CropActionClickListener;
import app.videocrop.CropSaveClickListener;
import app.videocrop.FreeRatioClickListener;
import app.videocrop.SquareRatioClickListener;

/**
 * Crop screen for the video passed as "filepath". Playback runs through PlayerController, and the
 * slice seek bar's left thumb sets where each play starts.
 */
public class Ios_VideoCropActivity extends DialogBase implements PlayerController.PlayerListener, Ios_VideoSliceSeekBarH.SeekBarListener {
    public Ios_CropVideoView cropVideoView;
    public AppCompatImageView playButton;
    public ImageView customIcon, squareIcon, doneButton, ratio4by3Icon, ratio16by9Icon, aspectPortraitIcon, aspectLandscapeIcon;
    public Ios_VideoSliceSeekBarH sliceSeekBar;
    public TextView progressText, durationText;
    public String filePath;
    public PlayerController playerController;
    public StringBuilder timeBuilder;
    public Formatter timeFormatter;
    public boolean wasPlaying = false;
    public LoadJNI ffmpegJni;
    public String infoText = "";
    public String outputPath;
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 100;
    public ProgressDialogFragment progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate so the window is set up before any
        // content is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ios_activity_crop_layout);
        // timeFormatter writes into timeBuilder using the default locale, so the two are always
        // used as a pair.
        timeBuilder = new StringBuilder();
        timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
        filePath = getIntent().getStringExtra("filepath");
        // A missing or empty path ends the screen with RESULT_CANCELED. The return stops the rest
        // of onCreate from running on a finishing activity.
        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(this, "input and output paths must be valid and not null", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropVideoView = findViewById(R.id.cropVideoView);
        playButton = findViewById(R.id.ivPlay);
        doneButton = findViewById(R.id.ivDone);
        this.progressText = (TextView) findViewById(R.id.tvProgress);
        this.durationText = (TextView) findViewById(R.id.tvDuration);
        this.sliceSeekBar = (Ios_VideoSliceSeekBarH) findViewById(R.id.tmbProgress);
        customIcon = findViewById(R.id.ivCustom);
        squareIcon = findViewById(R.id.ivSquare);
        aspectPortraitIcon = findViewById(R.id.ivAspectPortrait);
        aspectLandscapeIcon = findViewById(R.id.ivAspectLandscape);
        ratio4by3Icon = findViewById(R.id.iv4by3);
        ratio16by9Icon = findViewById(R.id.iv16by9);
        // All ratio icons are reset to unselected first, then free crop is marked as the starting
        // choice.
        setRatioIcons();
        customIcon.setImageResource(R.drawable.crop_free_click);
        findViewById(R.id.iv_back).setOnClickListener(new CloseClickListener(this));
        playButton.setOnClickListener(new CropActionClickListener(this));
        customIcon.setOnClickListener(new FreeRatioClickListener(this));
        squareIcon.setOnClickListener(new SquareRatioClickListener(this));
        aspectPortraitIcon.setOnClickListener(new PortraitRatioClickListener(this));
        aspectLandscapeIcon.setOnClickListener(new WideRatioClickListener(this));
        ratio4by3Icon.setOnClickListener(new FourThreeRatioClickListener(this));
        ratio16by9Icon.setOnClickListener(new ThreeFourRatioClickListener(this));
        doneButton.setOnClickListener(new CropSaveClickListener(this));
        // The player is built only once write permission is held. Otherwise building waits for
        // onRequestPermissionsResult, and playerController stays null until then, which onStop and
        // onDestroy check.
        if (ContextCompat.checkSelfPermission(Ios_VideoCropActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Ios_VideoCropActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_EXTERNAL_STORAGE);
        } else {
            prepareVideo(filePath);
        }
    }

    public void setRatioIcons() {
        customIcon.setImageResource(R.drawable.crop_free);
        squareIcon.setImageResource(R.drawable.ratio_1_1);
        aspectPortraitIcon.setImageResource(R.drawable.ratio_9_16_video);
        aspectLandscapeIcon.setImageResource(R.drawable.ratio_3_4_videos);
        ratio4by3Icon.setImageResource(R.drawable.ratio_4_3_videos);
        ratio16by9Icon.setImageResource(R.drawable.ratio_16_9_video);
    }

    /**
     * Tears the player down in a fixed order: abandon audio focus, stop the worker thread and wait
     * for it, drop pending callbacks, then detach the surface and the source. Nothing runs if
     * prepareVideo never built a controller.
     */
    @Override
    public void onDestroy() {
        PlayerController controller = this.playerController;
        if (controller != null) {
            PlayerInstance player = controller.player;
            AudioFocusHelper audioFocus = player.audioFocus;
            if (audioFocus.attributes != null) {
                audioFocus.abandonFocus(true);
            }
            PlayerCore core = player.core;
            Log.i("ExoPlayerImpl",
                    "Release " + Integer.toHexString(System.identityHashCode(core)) + " [" + "ExoPlayerLib/2.9.3"
                    + "] [" + PlayerUtil.deviceInfo + "] [" + PlayerModules.registeredModules() + "]");
            PlayerWorker worker = core.worker;
            // Blocks the calling thread until the worker reports released. An interrupt does not
            // end the wait; it is remembered and set again afterwards, so the thread's interrupt
            // status is kept.
            synchronized (worker) {
                if (!worker.released) {
                    worker.messageHandler.sendEmpty(7);
                    boolean interrupted = false;
                    // Wait until the playback thread has released its resources
                    while (!worker.released) {
                        try {
                            worker.wait();
                        } catch (InterruptedException e) {
                            interrupted = true;
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            // Leftover callbacks are cleared only after the worker has released, so no late update
            // reaches the torn-down player.
            core.handler.removeCallbacksAndMessages(null);
            player.removeSurfaceCallbacks();
            Surface surface = player.surface;
            if (surface != null) {
                // A surface is released only when the player owns it. A surface supplied from
                // outside is left to its owner, and the field is cleared in both cases.
                if (player.ownsSurface) {
                    surface.release();
                }
                player.surface = null;
            }
            MediaInput mediaInput = player.mediaInput;
            if (mediaInput != null) {
                mediaInput.removeEventListener(player.eventCollector);
                player.mediaInput = null;
            }
            player.bandwidthMeter.removeEventListener(player.eventCollector);
            // Set to an empty list rather than null.
            player.cues = Collections.emptyList();
            controller.cleanup();
            controller.player = null;
        }
        super.onDestroy();
    }

    public final void togglePlayback() {
        // wasPlaying holds the state after the toggle, so onStart resumes only if the user left
        // the video playing.
        wasPlaying = !playerController.isPlaying();
        if (playerController.isPlaying()) {
            playerController.setPlaying(!playerController.isPlaying());
            // Pausing unblocks the slice thumbs and hides the progress marker.
            sliceSeekBar.setSliceBlocked(false);
            sliceSeekBar.showProgress = false;
            sliceSeekBar.invalidate();
            playButton.setImageResource(R.drawable.ic_inc_action_play);
        } else {
            // Every start seeks to the left thumb, so play always begins at the slice start, not
            // where it last paused.
            playerController.seekTo(sliceSeekBar.getLeftProgress());
            playerController.setPlaying(!playerController.isPlaying());
            Ios_VideoSliceSeekBarH seekBar = sliceSeekBar;
            long leftProgress = sliceSeekBar.getLeftProgress();
            seekBar.showProgress = true;
            // The progress marker starts at the position of the left thumb's time.
            seekBar.progressPosition = seekBar.positionOf(leftProgress);
            seekBar.invalidate();
            playButton.setImageResource(R.drawable.ic_transprant);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 100 matches REQUEST_WRITE_EXTERNAL_STORAGE. An empty grantResults array counts as a
            // denial and closes the screen.
            case 100: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    prepareVideo(filePath);
                } else {
                    Toast.makeText(this, "You must grant a write storage permission to use this functionality", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // wasPlaying is only set inside togglePlayback, which already uses playerController, so
        // the controller is non-null here.
        if (this.wasPlaying) {
            this.playerController.setPlaying(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.playerController != null) {
            this.playerController.setPlaying(false);
        }
    }

    /**
     * Builds the player and attaches an extractor-based source for the path. It then resets the
     * core to an empty state, posts prepare to the worker, and passes the video size to the crop
     * view. A missing file ends the screen with RESULT_CANCELED.
     */
    public final void prepareVideo(String path) {
        if (!(new File(path)).exists()) {
            Toast.makeText(Ios_VideoCropActivity.this, "File doesn't exists", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        this.playerController = new PlayerController(this);
        this.cropVideoView.setPlayer(this.playerController.player);
        PlayerController controller = this.playerController;
        DataSourceProvider dataSourceProvider = new DataSourceProvider(this, PlayerUtil.getUserAgent(this, "ExoPlayer"));
        ExtractorProvider extractorProvider = new ExtractorProvider();
        BaseMediaInput mediaInput = new ExtractorMediaInput(Uri.parse(path), dataSourceProvider, extractorProvider, null, null);
        PlayerInstance player = controller.player;
        player.verifyThread();
        MediaInput previousInput = player.mediaInput;
        if (previousInput != null) {
            previousInput.removeEventListener(player.eventCollector);
            EventCollector collector = player.eventCollector;
            // The loop runs over a copy, so changes that onPeriodReleased makes to periodInfos
            // cannot disturb it.
            for (EventCollector.PeriodInfo periodInfo : new ArrayList<>(collector.periodTracker.periodInfos)) {
                collector.onPeriodReleased(periodInfo.windowIndex, periodInfo.periodId);
            }
        }
        player.mediaInput = mediaInput;
        mediaInput.addEventListener(player.eventHandler, player.eventCollector);
        AudioFocusHelper audioFocus = player.audioFocus;
        boolean playWhenReady = player.getPlayWhenReady();
        int playerCommand;
        // Play command: -1 when audio attributes are set and playWhenReady is false. With
        // playWhenReady true, any held focus is abandoned first and the command is 1. Without
        // attributes the command is always 1.
        if (audioFocus.attributes != null) {
            if (!playWhenReady) {
                playerCommand = -1;
            } else {
                if (audioFocus.focusState != 0) {
                    audioFocus.abandonFocus(true);
                }
                playerCommand = 1;
            }
        } else {
            playerCommand = 1;
        }
        player.updatePlayWhenReady(player.getPlayWhenReady(), playerCommand);
        // Reset the playback state and hand the new source to the playback thread
        PlayerCore core = player.core;
        // The error and the masked positions are cleared, so the new source starts at window 0,
        // period 0, position 0.
        core.lastError = null;
        core.maskedWindowIndex = 0;
        core.maskedPeriodIndex = 0;
        core.maskedPositionMs = 0L;
        MediaInput.PeriodId periodId;
        MediaInput.PeriodId loadingPeriodId = periodId = core.playbackState.firstPeriodId(core.shuffleEnabled, core.window);
        // The new state starts with an empty timeline and empty track groups, and the loading
        // period is the same as the playing period.
        PlaybackState state = new PlaybackState(MediaTimeline.EMPTY, null, periodId, 0L, -9223372036854775807L, 2, false, TrackGroups.EMPTY, core.emptySelection, loadingPeriodId, 0L, 0L, 0L);
        core.pendingPrepare = true;
        // Raised together with the prepare message posted to the worker.
        core.pendingAcks++;
        core.worker.messageHandler.handler.obtainMessage(0, 1, 1, mediaInput).sendToTarget();
        core.updatePlaybackState(state, false, 4, 1, false, false);
        controller.player.listeners.add(controller);
        this.playerController.listener = this;
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource((new File(path)).getAbsolutePath());
        // If width, height or rotation metadata is missing, Integer.valueOf(null) throws
        // NumberFormatException.
        int width = Integer.valueOf(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = Integer.valueOf(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int rotation = Integer.valueOf(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        Ios_CropVideoView videoView = this.cropVideoView;
        // Width and height are passed as stored, not swapped for rotation; the rotation is passed
        // separately.
        videoView.videoWidth = width;
        videoView.videoHeight = height;
        videoView.videoRotation = rotation;
    }
    /**
     * Any message closes the progress dialog and sets RESULT_OK with "OutputPath". The screen
     * finishes right away, or after a loaded interstitial is closed. Messages that arrive while no
     * dialog is added are ignored.
     */
    public Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Log.i("Tag", "Handler got message  =====>>>>>>>> " + msg);

            if (progressDialog != null && progressDialog.isAdded()) {
                progressDialog.dismissAllowingStateLoss();

                // A message with what == -1 also calls ffmpegJni.a, and the result is still
                // RESULT_OK.
                if (msg.what == -1) {
                    Log.i("ffmpeg4android", "Got cancel message, calling fexit");
                    ffmpegJni.a(Ios_VideoCropActivity.this);
                }

                System.out.println(" ===== >>>>>>>>> " + outputPath);
                setResult(RESULT_OK, getIntent().putExtra("OutputPath", outputPath));

                InterstitialAd interstitialAd = AdHolder.interstitialAd;
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Finishing waits until the ad is closed. Both branches request the
                            // next interstitial before finishing.
                            AdHolder.requestInterstitial(Ios_VideoCropActivity.this);
                            finish();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {

                        }

                        @Override
                        public void onAdLeftApplication() {

                        }

                        @Override
                        public void onAdOpened() {

                        }

                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onAdClicked() {

                        }
                    });
                    interstitialAd.show();
                } else {
                    AdHolder.requestInterstitial(Ios_VideoCropActivity.this);
                    finish();
                }
            }
        }
    };
    /**
     * Static entry point that forwards to togglePlayback on the given instance.
     */
    public static void togglePlaybackStatic(Ios_VideoCropActivity Ios_VideoCropActivity) {
        Ios_VideoCropActivity.togglePlayback();
    }
}
