/*
 * Holds a VideoView, a range bar and save and cancel buttons; the host must call setActivity,
 * setOnTrimVideoListener and set videoUri and the maximum duration before the buttons are used.
 * Moving the thumbs only updates the range text, and save runs ffmpeg on a background thread and
 * reports back on the UI thread. pause and setRestoreState together let playback resume where it
 * stopped after the video is prepared again, and release stops playback and any ffmpeg run.
 */
package com.lannerix.iphone.Editors.Trim;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.lannerix.iphone.Editors.VideoPlayer.Ios_VideoSliceSeekBarH;
import com.lannerix.iphone.gallery.fullhdgallary.R;
import com.netcompss.ffmpeg4android.CommandValidationException;
import com.netcompss.loader.LoadJNI;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import callbacks.TrimListener;

/**
 * The video with a start and an end over its length. Save cuts that part into
 * Movies/trimmedVideo_<time>.mp4 through ffmpeg and tells the listener the new file; cancel tells
 * it nothing was made.
 */
public class Ios_VideoTrimmerView extends FrameLayout implements Ios_VideoSliceSeekBarH.SeekBarListener {
    public VideoView videoView;
    public Uri videoUri;
    public Ios_VideoSliceSeekBarH rangeBar;
    private final TextView rangeText;
    private final TextView saveButton;
    private Activity activity;
    private TrimListener listener;
    private LoadJNI ffmpeg;
    /**
     * When true, the next prepared callback seeks to pausedAt once and then clears it.
     */
    private boolean restoreState;
    private int pausedAt;

    public Ios_VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ios_video_trimmer_view, this, true);
        videoView = findViewById(R.id.trim_video_view);
        rangeBar = findViewById(R.id.trim_range_bar);
        rangeText = findViewById(R.id.trim_range_text);
        saveButton = findViewById(R.id.trim_save);
        rangeBar.setSeekBarChangeListener(this);
        saveButton.setOnClickListener(v -> trim());
        // Uses the listener directly, so it must be set before cancel is pressed.
        findViewById(R.id.trim_cancel).setOnClickListener(v -> listener.onCancel());
        videoView.setOnPreparedListener(mp -> {
            if (restoreState) {
                videoView.seekTo(pausedAt);
                restoreState = false;
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setMaxDuration(long durationMs) {
        rangeBar.setMaxValue(durationMs);
        // Refreshes the range text for the new maximum.
        seekBarValueChanged(rangeBar.getLeftProgress(), rangeBar.getRightProgress());
    }

    public void setOnTrimVideoListener(TrimListener listener) {
        this.listener = listener;
    }

    @Override
    public void seekBarValueChanged(long leftThumb, long rightThumb) {
        rangeText.setText(seconds(leftThumb) + " s - " + seconds(rightThumb) + " s");
    }

    /**
     * Locale.US keeps a dot for ffmpeg whatever the device language; 1500 ms gives "1.500".
     */
    private static String seconds(long ms) {
        return String.format(Locale.US, "%.3f", ms / 1000.0);
    }

    private void trim() {
        long start = rangeBar.getLeftProgress(), end = rangeBar.getRightProgress();
        // An empty or reversed range does nothing.
        if (end <= start) {
            return;
        }
        pause();
        // Disabled so a second tap can't start another run; nothing here enables it again.
        saveButton.setEnabled(false);
        saveButton.setText(R.string.trimming);
        File folder = new File(Environment.getExternalStorageDirectory(), "Movies");
        folder.mkdirs();
        String outputPath = new File(folder, "trimmedVideo_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4").getAbsolutePath();
        // -ss before -i seeks the input, and -t is the length, so a 2000 to 7500 ms range gives
        // "-ss 2.000" and "-t 5.500"; -y overwrites and the video is re-encoded with libx264.
        // videoUri must be a file URI, as only its path is passed.
        String[] command = {"-y", "-ss", seconds(start), "-i", videoUri.getPath(), "-t", seconds(end - start),
                "-c:v", "libx264", "-preset", "ultrafast", outputPath};
        // Kept in a field so release can stop a run still going.
        ffmpeg = new LoadJNI();
        String workFolder = activity.getFilesDir().getAbsolutePath() + "/";
        // ffmpeg.run blocks until done, so it runs off the UI thread.
        new Thread(() -> {
            boolean done = false;
            try {
                ffmpeg.run(command, workFolder, activity);
                done = true;
            } catch (CommandValidationException e) {
                Log.e("ffmpeg4android", "trim failed: " + e.getMessage());
            }
            final boolean trimmed = done;
            // Listener calls go back to the UI thread; a failed command is reported as onCancel.
            activity.runOnUiThread(() -> {
                if (trimmed) {
                    listener.onFinishTrim(outputPath);
                } else {
                    listener.onCancel();
                }
            });
        }).start();
    }

    public void pause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        // The position is recorded even when the video was already paused.
        pausedAt = videoView.getCurrentPosition();
    }

    public void setRestoreState(boolean restoreState) {
        this.restoreState = restoreState;
    }

    public void release() {
        videoView.stopPlayback();
        if (ffmpeg != null) {
            ffmpeg.fExit(activity);
        }
    }
}
