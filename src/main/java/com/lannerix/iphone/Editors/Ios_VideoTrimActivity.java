/*
 * Opens a trimming screen for one video path and returns the trimmed file's path to the caller.
 * launchTrimmer starts it for a result with the path in a bundle. onCreate copies an ffmpeg
 * license file from the assets into the app's files folder when the asset exists, reads the video
 * duration, and hands the duration, URI and listener to the trimmer view. The trimmer view reports
 * back through TrimListener: onFinishTrim returns RESULT_OK with "OutputPath", and onCancel
 * returns RESULT_CANCELED.
 */
package com.lannerix.iphone.Editors;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.internal.ads.zzekv;
import com.lannerix.iphone.Editors.Trim.Ios_VideoTrimmerView;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import base.DialogBase;

import trimmer.VideoClickListener;

import callbacks.TrimListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class Ios_VideoTrimActivity extends DialogBase implements TrimListener {
    public Ios_VideoTrimmerView trimmerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Keeps this activity in a static field of zzekv through a WeakReference, so that holder
        // does not keep a finished activity alive.
        zzekv.trimActivity = new WeakReference<>(this);
        setContentView(R.layout.ios_activity_video_trim_layout);
        trimmerView = findViewById(R.id.trimmer_view);


        Bundle bundle = getIntent().getExtras();
        String type = getIntent().getStringExtra("type");

        {

            String workFolder = null;
            String licenseFile = null;
            boolean isLicenseCopied = false;

            workFolder = getApplicationContext().getFilesDir().getAbsolutePath() + "/";
            licenseFile = "ffmpeglicense.lic";

            // check if license file exist
            InputStream is = null;
            // Whether the asset opens is the only check for the license; on success the same
            // stream is kept open for the copy below.
            try {
                is = getApplication().getAssets().open(licenseFile);
                isLicenseCopied = true;
            } catch (Exception ex) {
                Log.i("ffmpeg4android", "License file does not exist in the assets.");
            }
            if (isLicenseCopied) {
                // FileOutputStream truncates an existing file, so the license is copied again in
                // full each time the screen is created.
                File licFile = new File(workFolder + licenseFile);
                int size = -1;
                byte[] buffer = null;
                BufferedOutputStream bos = null;
                try {
                    buffer = new byte[10000];
                    bos = new BufferedOutputStream(new FileOutputStream(licFile), buffer.length);
                    // read returns -1 at the end of the stream, and only the bytes read are
                    // written, e.g. a last chunk of 2500 bytes writes 2500, not the full
                    // 10000-byte buffer.
                    while ((size = is.read(buffer)) > -1) {
                        bos.write(buffer, 0, size);
                    }
                } catch (Exception ex) {
                    Log.e("ffmpeg4android", "Error when coping license file from assets to working folder: " + ex.getMessage());
                } finally {
                    try {
                        is.close();
                        if (bos != null)
                            bos.close();
                    } catch (IOException ex2) {
                        Log.w("ffmpeg4android", "Error when closing license file io: " + ex2.getMessage());
                    }
                }
            } else {
                Log.i("ffmpeg4android", "Not coping license");
            }

        }
        // With no extras the path stays "", which makes the duration lookup below fail and fall
        // back to 0.
        String uri = "";
        if (bundle != null) {
            uri = bundle.getString("video-file-path");
        }
        if (trimmerView != null) {
            trimmerView.setActivity(this);
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            long duration;
            try {
                mmr.setDataSource(uri);
                // A missing duration entry makes parseLong throw, and that case also lands in the
                // catch with a duration of 0.
                duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
                duration = 0L;
            } finally {
                try {
                    mmr.release();
                } catch (IOException e) {
                    Log.w("ffmpeg4android", "retriever not released: " + e.getMessage());
                }
            }
            // A negative duration is clamped to 0 before it reaches the trimmer view.
            trimmerView.setMaxDuration(duration > 0 ? duration : 0);
            trimmerView.setOnTrimVideoListener(this);
            // The parsed URI is stored on the trimmer view and also set on its inner video view.
            Uri videoUri = trimmerView.videoUri = Uri.parse(uri);
            trimmerView.videoView.setVideoURI(videoUri);
            trimmerView.videoView.requestFocus();
            trimmerView.videoView.setOnClickListener(new VideoClickListener(trimmerView));
        }
    }

    /**
     * A null or empty path launches nothing. The caller must match request code 158 when handling
     * the result.
     */
    public static void launchTrimmer(Activity activity, String uri, String type) {

        if (!TextUtils.isEmpty(uri)) {
            Bundle bundle = new Bundle();
            bundle.putString("video-file-path", uri);
            Intent intent = new Intent(activity, Ios_VideoTrimActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("type", type);
            activity.startActivityForResult(intent, 158);
        }
    }

    /** The new file goes back to the caller, which plays and scans it. */
    @Override
    public void onFinishTrim(String outputPath) {
        // A fresh intent carries only "OutputPath", unlike the crop screen, which returns its
        // launching intent.
        setResult(RESULT_OK, new Intent().putExtra("OutputPath", outputPath));
        finish();
    }

    @Override
    public void onCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        trimmerView.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops on pause, and the view is marked to restore its state when the screen
        // comes back.
        trimmerView.pause();
        trimmerView
                .setRestoreState(true);

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
