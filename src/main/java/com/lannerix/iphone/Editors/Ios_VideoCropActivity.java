/*
 * Shows a video in a crop view so the user can pick an aspect ratio and a time slice, then returns
 * the result to the caller. onCreate checks the input path, wires the views and asks for storage
 * permission, and prepareVideo builds the PlayerController from there or from
 * onRequestPermissionsResult. The player reports its duration back through onFirstTimeUpdate, and
 * slice thumb moves come back through seekBarValueChanged. Ratio, play and save clicks are handled
 * by listener objects that get this activity. When a run ends, a message to messageHandler closes
 * the progress dialog, sets the result and finishes, possibly after an interstitial.
 */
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.netcompss.loader.LoadJNI;
import com.lannerix.iphone.Editors.VideoPlayer.Ios_CropVideoView;
import com.lannerix.iphone.Editors.VideoPlayer.Ios_VideoSliceSeekBarH;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import app.videocrop.FourThreeRatioClickListener;
import app.videocrop.PortraitRatioClickListener;
import app.videocrop.ThreeFourRatioClickListener;
import app.videocrop.WideRatioClickListener;

import base.DialogBase;

import java.io.File;
import java.io.IOException;
import java.util.Formatter;
import java.util.Locale;
import java.util.Objects;

import ads.admob.AdHolder;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import gallery.ProgressDialogFragment;

import videoplayer.PlayerController;

import app.videocrop.CloseClickListener;
import app.videocrop.CropActionClickListener;
import app.videocrop.CropSaveClickListener;
import app.videocrop.FreeRatioClickListener;
import app.videocrop.SquareRatioClickListener;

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
    /**
     * Holds whether playback is on after the last togglePlayback, so onStart can resume play when
     * the screen comes back.
     */
    public boolean wasPlaying = false;
    /**
     * Only used here to call fExit when the handler gets a what == -1 message.
     */
    public LoadJNI ffmpegJni;
    public String logPath = "";
    /**
     * Read by messageHandler as the "OutputPath" result extra on success.
     */
    public String outputPath;
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 100;
    /**
     * messageHandler acts only while this dialog is non-null and added.
     */
    public ProgressDialogFragment progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView, so the window is
        // laid out without the status bar from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ios_activity_crop_layout);
        timeBuilder = new StringBuilder();
        // The formatter appends into timeBuilder, so any text formatted through it collects in
        // that one shared builder.
        timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
        filePath = getIntent().getStringExtra("filepath");
        // A null or empty "filepath" extra ends the screen before any view is looked up.
        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(this, "input and output paths must be valid and not null", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropVideoView = findViewById(R.id.cropVideoView);
        playButton = findViewById(R.id.ivPlay);
        doneButton = findViewById(R.id.ivDone);
        this.progressText = findViewById(R.id.tvProgress);
        this.durationText = findViewById(R.id.tvDuration);
        this.sliceSeekBar = findViewById(R.id.tmbProgress);
        customIcon = findViewById(R.id.ivCustom);
        squareIcon = findViewById(R.id.ivSquare);
        aspectPortraitIcon = findViewById(R.id.ivAspectPortrait);
        aspectLandscapeIcon = findViewById(R.id.ivAspectLandscape);
        ratio4by3Icon = findViewById(R.id.iv4by3);
        ratio16by9Icon = findViewById(R.id.iv16by9);
        // Every ratio icon is reset to its plain drawable first, and then free crop is shown as
        // the selected starting state.
        setRatioIcons();
        customIcon.setImageResource(R.drawable.crop_free_click);
        findViewById(R.id.iv_back).setOnClickListener(new CloseClickListener(this));
        playButton.setOnClickListener(new CropActionClickListener(this));
        customIcon.setOnClickListener(new FreeRatioClickListener(this));
        squareIcon.setOnClickListener(new SquareRatioClickListener(this));
        aspectPortraitIcon.setOnClickListener(new PortraitRatioClickListener(this));
        aspectLandscapeIcon.setOnClickListener(new ThreeFourRatioClickListener(this));
        ratio4by3Icon.setOnClickListener(new FourThreeRatioClickListener(this));
        ratio16by9Icon.setOnClickListener(new WideRatioClickListener(this));
        doneButton.setOnClickListener(new CropSaveClickListener(this));
        // Without the write permission, prepareVideo is deferred until onRequestPermissionsResult
        // reports a grant, so the player exists only after one of the two paths has run.
        if (ContextCompat.checkSelfPermission(Ios_VideoCropActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Ios_VideoCropActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_EXTERNAL_STORAGE);
        } else {
            prepareVideo(filePath);
        }
    }

    /**
     * Puts all six ratio icons back to their unselected drawables; a caller then sets the
     * highlighted drawable on the chosen icon, as onCreate does for free crop.
     */
    public void setRatioIcons() {
        customIcon.setImageResource(R.drawable.crop_free);
        squareIcon.setImageResource(R.drawable.ratio_1_1);
        aspectPortraitIcon.setImageResource(R.drawable.ratio_9_16_video);
        aspectLandscapeIcon.setImageResource(R.drawable.ratio_3_4_videos);
        ratio4by3Icon.setImageResource(R.drawable.ratio_4_3_videos);
        ratio16by9Icon.setImageResource(R.drawable.ratio_16_9_video);
    }

    /**
     * Releases the player, then drops its pending callbacks. Nothing runs if prepareVideo never
     * built a controller.
     */
    @Override
    public void onDestroy() {
        PlayerController controller = this.playerController;
        if (controller != null) {
            controller.player.release();
            controller.cleanup();
            // The field is cleared after release so later code sees no released player through
            // this controller.
            controller.player = null;
        }
        super.onDestroy();
    }

    /**
     * Pausing frees the slice thumbs and hides the progress marker. Starting always seeks to the
     * left thumb first, so playback begins at the start of the slice, and the marker is drawn
     * there. For example, with the left thumb at 5000, the player seeks to 5000 and
     * progressPosition becomes positionOf(5000).
     */
    public final void togglePlayback() {
        // The value stored is the state after this toggle: true when playback is being started,
        // false when it is being paused.
        wasPlaying = !playerController.isPlaying();
        if (playerController.isPlaying()) {
            // Inside this branch isPlaying() is true, so this call is setPlaying(false).
            playerController.setPlaying(!playerController.isPlaying());
            sliceSeekBar.setSliceBlocked(false);
            sliceSeekBar.showProgress = false;
            sliceSeekBar.invalidate();
            playButton.setImageResource(R.drawable.ic_inc_action_play);
        } else {
            playerController.seekTo(sliceSeekBar.getLeftProgress());
            playerController.setPlaying(!playerController.isPlaying());
            long leftProgress = sliceSeekBar.getLeftProgress();
            sliceSeekBar.showProgress = true;
            sliceSeekBar.progressPosition = sliceSeekBar.positionOf(leftProgress);
            sliceSeekBar.invalidate();
            playButton.setImageResource(R.drawable.ic_transprant);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // An empty grantResults array counts as a denial and closes the screen.
            case REQUEST_WRITE_EXTERNAL_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Granting the permission is the second path into prepareVideo, after the
                    // check in onCreate.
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
        // Resumes only if the user's last toggle started playback; onStop pauses without changing
        // wasPlaying.
        if (this.wasPlaying) {
            this.playerController.setPlaying(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The controller exists only after prepareVideo has run, so a denied or pending permission
        // leaves it null here.
        if (this.playerController != null) {
            this.playerController.setPlaying(false);
        }
    }

    /**
     * Builds the player, prepares it on the path and passes the video size to the crop view. A
     * missing file ends the screen with RESULT_CANCELED.
     */
    public final void prepareVideo(String path) {
        if (!(new File(path)).exists()) {
            Toast.makeText(Ios_VideoCropActivity.this, "File doesn't exists", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The crop view gets the player before the media source is loaded, and the listener is set
        // right after, so onFirstTimeUpdate can reach this activity.
        this.playerController = new PlayerController(this);
        this.cropVideoView.setPlayer(this.playerController.player);
        this.playerController.initMediaSource(this, path);
        this.playerController.listener = this;
        // Size and rotation come from the file's metadata, read apart from the player.
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource((new File(path)).getAbsolutePath());
        // A missing width, height or rotation entry counts as 0 (a size of 0 leaves the crop
        // window free).
        int width = Integer.valueOf(Objects.toString(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), "0"));
        int height = Integer.valueOf(Objects.toString(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), "0"));
        int rotation = Integer.valueOf(Objects.toString(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION), "0"));
        try {
            // On newer API levels release declares IOException; a failure is only printed and does
            // not stop setup.
            metaRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.cropVideoView.videoWidth = width;
        this.cropVideoView.videoHeight = height;
        // Rotation is the metadata value in degrees, e.g. 90 for a clip stored sideways.
        this.cropVideoView.videoRotation = rotation;
    }
    /**
     * Any message closes the progress dialog and sets RESULT_OK with "OutputPath", or
     * RESULT_CANCELED after a failed run (1). The screen finishes right away, or after a loaded
     * interstitial is closed. Messages that arrive while no dialog is added are ignored.
     */
    public Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Log.i("Tag", "Handler got message  =====>>>>>>>> " + msg);

            if (progressDialog != null && progressDialog.isAdded()) {
                // dismissAllowingStateLoss still closes the dialog when the activity state has
                // already been saved.
                progressDialog.dismissAllowingStateLoss();

                // A message with what == -1 also calls ffmpegJni.fExit, and the result is still
                // RESULT_OK.
                if (msg.what == -1) {
                    Log.i("ffmpeg4android", "Got cancel message, calling fexit");
                    ffmpegJni.fExit(Ios_VideoCropActivity.this);
                }

                System.out.println(" ===== >>>>>>>>> " + outputPath);
                if (msg.what == 1) {
                    Toast.makeText(Ios_VideoCropActivity.this, "Crop failed", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_CANCELED);
                } else {
                    // On success the launching intent itself is returned, with "OutputPath" added
                    // to it.
                    setResult(RESULT_OK, getIntent().putExtra("OutputPath", outputPath));
                }

                InterstitialAd interstitialAd = AdHolder.interstitialAd;
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    // With a loaded ad, finish waits for onAdClosed; in both branches a new
                    // interstitial is requested before the screen closes.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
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
    @Override
    public void onFirstTimeUpdate(long duration, long currentPosition) {
        // Until a thumb is moved the slice is the whole video
        sliceSeekBar.setMaxValue(duration);
        // The listener is registered only once the duration is known, so thumb moves before then
        // are not reported.
        sliceSeekBar.setSeekBarChangeListener(this);
    }

    @Override
    public void seekBarValueChanged(long leftThumb, long rightThumb) {
        // Moving either thumb seeks to the left thumb, so the preview always shows the start of
        // the slice.
        playerController.seekTo(leftThumb);
    }

    /**
     * Lets the click listeners start or pause playback through a static call on the given
     * activity.
     */
    public static void togglePlaybackStatic(Ios_VideoCropActivity activity) {
        activity.togglePlayback();
    }
}
