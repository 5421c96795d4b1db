/*
 * Plays a video file passed in through the intent and lets the user convert it to one of three
 * other containers with ffmpeg. onCreate reads the source path, builds the three format choices
 * from its extension, starts looping playback and wires the tiles and buttons. Tapping a tile
 * stores a format id in selectedFormat. Tapping done builds an ffmpeg command, records outputPath,
 * shows a progress dialog and runs the command on a worker thread. The worker sends 0 or 1 to
 * handler on the main thread, which dismisses the dialog, sets the activity result and finishes.
 */
package com.lannerix.iphone.Activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.netcompss.ffmpeg4android.CommandValidationException;
import com.netcompss.ffmpeg4android.GeneralUtils;
import com.netcompss.loader.LoadJNI;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import base.DialogBase;
import gallery.ProgressDialogFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Ios_VideoConveterActivity extends DialogBase {

    public String filePath;
    public String fileName;
    public ArrayList<Format> formats;
    public VideoView videoView;
    public ProgressBar progressBar;
    public RelativeLayout convertLayout1,convertLayout2,convertLayout3;
    public ImageView backView;
    public ImageView doneView;
    public TextView convertLabel1,convertLabel2,convertLabel3;
    /**
     * Format id of the tapped tile: 1 AVI, 2 MKV, 3 FLV, 4 MP4. 0 means no tile has been tapped
     * yet, and the done button then refuses to convert.
     */
    public int selectedFormat = 0;

    /**
     * Set by the worker to vk.log inside the app files folder, then copied next to the source
     * video after a run.
     */
    public String logPath = "";
    public ProgressDialogFragment progressDialog = null;
    public LoadJNI ffmpegLoader;
    /**
     * Written by the done handler before the worker starts and read later by handler for the
     * result extra.
     */
    public String outputPath;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView so the window starts
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ios_activity_video_converter_layout);

        // Path of the video to convert, under the extra key filepath; new File throws if this
        // extra is absent.
        filePath = getIntent().getStringExtra("filepath");
        File originalFile = new File(filePath);
        fileName = originalFile.getName();

        progressBar = findViewById(R.id.mPb);
        videoView = findViewById(R.id.mVideoView);
        backView = findViewById(R.id.iv_back);
        doneView = findViewById(R.id.iv_done);

        convertLayout1 = findViewById(R.id.rl_convert1);
        convertLayout2 = findViewById(R.id.rl_convert2);
        convertLayout3 = findViewById(R.id.rl_convert3);

        convertLabel1 = findViewById(R.id.tv_convert1);
        convertLabel2 = findViewById(R.id.tv_convert2);
        convertLabel3 = findViewById(R.id.tv_convert3);

        formats = new ArrayList<>();
        // Text after the last dot; with no dot, lastIndexOf gives -1, so the whole name is used.
        // Example: clip.MP4 gives MP4, which matches the mp4 case ignoring case and offers AVI,
        // MKV and FLV.
        String fileExtn = fileName.substring(fileName.lastIndexOf(".") + 1);
        // Each branch lists the three containers other than the source. Every branch adds exactly
        // three entries, which the three labels and the three click handlers below read by index 0
        // to 2.
        if (fileExtn.equalsIgnoreCase("mp4")) {
            formats.add(new Format(1, "AVI"));
            formats.add(new Format(2, "MKV"));
            formats.add(new Format(3, "FLV"));
        } else if (fileExtn.equalsIgnoreCase("avi")) {
            formats.add(new Format(2, "MKV"));
            formats.add(new Format(3, "FLV"));
            formats.add(new Format(4, "MP4"));
        } else if (fileExtn.equalsIgnoreCase("flv")) {
            formats.add(new Format(1, "AVI"));
            formats.add(new Format(2, "MKV"));
            formats.add(new Format(4, "MP4"));
        } else if (fileExtn.equalsIgnoreCase("mkv")) {
            formats.add(new Format(1, "AVI"));
            formats.add(new Format(3, "FLV"));
            formats.add(new Format(4, "MP4"));
        } else {
            // Any other extension, or none at all, gets AVI, MKV and MP4.
            formats.add(new Format(1, "AVI"));
            formats.add(new Format(2, "MKV"));
            formats.add(new Format(4, "MP4"));
        }

        try {
            // Playback setup errors are only logged, so the converter controls still load.
            videoView.setVideoURI(Uri.fromFile(new File(filePath)));
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts as soon as the player is ready, and the loading spinner is
                    // hidden at that point.
                    mp.start();
                    progressBar.setVisibility(View.GONE);
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Restarting on completion makes the preview loop for as long as the screen is
                    // open.
                    mp.start();
                    progressBar.setVisibility(View.GONE);
                }
            });
            videoView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Labels come from the same list order as the click handlers, so each tile shows the
        // format it selects.
        convertLabel1.setText(formats.get(0).label);
        convertLabel2.setText(formats.get(1).label);
        convertLabel3.setText(formats.get(2).label);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No tile tapped yet, so nothing is converted.
                if(selectedFormat==0){
                    Toast.makeText(Ios_VideoConveterActivity.this, "Please select the format", Toast.LENGTH_SHORT).show();
                }else {
                    String[] complexCommand = null;
                    // Output goes to a Movies folder under external storage, created if it does
                    // not exist.
                    File externalStorage = Environment.getExternalStorageDirectory();
                    File mediaFolder = new File(externalStorage, "Movies");
                    if (!mediaFolder.exists()) {
                        mediaFolder.mkdirs();
                        mediaFolder.mkdir();
                    }
                    // The name is trimmedVideo_ plus the current local time as yyyyMMdd_HHmmss, so
                    // runs in different seconds get different names. The extension is added per
                    // format below.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                    String timestamp = dateFormat.format(new Date());
                    String outputName = "trimmedVideo_" + timestamp;
                    String finalPath = mediaFolder.getAbsolutePath() + "/" + outputName;
                    // Every branch uses the same ffmpeg options: -y overwrites an existing output,
                    // video is re-encoded with libx264 at the ultrafast preset, and audio is
                    // copied unchanged. Only the container extension differs. Id 4, and any id
                    // other than 1 to 3, yields mp4.
                    if (selectedFormat == 1) {
                        complexCommand = new String[]{"-y", "-i",filePath,"-c:v", "libx264", "-c:a", "copy",
                                "-preset", "ultrafast", finalPath + ".avi"};
                        outputPath = finalPath + ".avi";
                    } else if (selectedFormat == 2) {
                        complexCommand = new String[]{"-y", "-i",filePath,"-c:v", "libx264", "-c:a", "copy",
                                "-preset", "ultrafast", finalPath + ".mkv"};
                        outputPath = finalPath + ".mkv";
                    } else if (selectedFormat == 3) {
                        complexCommand = new String[]{"-y", "-i",filePath,"-c:v", "libx264", "-c:a", "copy",
                                "-preset", "ultrafast", finalPath + ".flv"};
                        outputPath = finalPath + ".flv";
                    } else {
                        complexCommand = new String[]{"-y", "-i",filePath,"-c:v", "libx264", "-c:a", "copy",
                                "-preset", "ultrafast", finalPath + ".mp4"};
                        outputPath = finalPath + ".mp4";
                    }
                    // A fresh loader for each run; handler calls it to stop the native run on a
                    // cancel message.
                    ffmpegLoader = new LoadJNI();
                    progressDialog = new ProgressDialogFragment();
                    // The dialog is shown before the worker starts; handler only acts while this
                    // dialog is still added.
                    progressDialog.show(getSupportFragmentManager(), "");
                    // Final copy so the anonymous thread can capture the command.
                    final String[] command = complexCommand;
                    Thread workerThread = new Thread() {
                        public void run() {
                            Log.d("ffmpeg4android", "Worker started");
                            try {
                                String workFolder = getFilesDir() + "/";
                                logPath = workFolder + "vk.log";
                                // running the command
                                try {
                                    // Blocks this worker thread until ffmpeg ends, using the app
                                    // files folder as its work folder. The log is then copied to
                                    // the folder holding the source video.
                                    ffmpegLoader.run(command, getFilesDir().getAbsolutePath() + "/", Ios_VideoConveterActivity.this);
                                    GeneralUtils.copyFileToFolder(logPath, new File(filePath).getParentFile().getAbsolutePath());
                                } catch (CommandValidationException e) {
                                    e.printStackTrace();
                                    // 1 tells the handler that the run failed
                                    handler.sendEmptyMessage(1);
                                    // Returning skips the success message below, so only one
                                    // message is sent for this run.
                                    return;
                                }
                                handler.sendEmptyMessage(0);
                            } catch (Exception e) {
                                Log.e("threadmessage", "" + e.getMessage());
                                handler.sendEmptyMessage(1);
                            }
                        }

                    };
                    workerThread.start();
                }
            }
        });
        convertLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the format id rather than the index, so the done button picks the
                // container whatever the source format was. The background swaps show which tile
                // is chosen.
                selectedFormat = formats.get(0).id;
                convertLayout1.setBackgroundResource(R.drawable.ic_convert1);
                convertLayout2.setBackgroundResource(R.drawable.ic_convert2);
                convertLayout3.setBackgroundResource(R.drawable.ic_convert3);
            }
        });
        convertLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the first tile, for list entry 1.
                selectedFormat = formats.get(1).id;
                convertLayout1.setBackgroundResource(R.drawable.ic_convert1_1);
                convertLayout2.setBackgroundResource(R.drawable.ic_convert2_1);
                convertLayout3.setBackgroundResource(R.drawable.ic_convert3);
            }
        });
        convertLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the first tile, for list entry 2.
                selectedFormat = formats.get(2).id;
                convertLayout1.setBackgroundResource(R.drawable.ic_convert1_1);
                convertLayout2.setBackgroundResource(R.drawable.ic_convert2);
                convertLayout3.setBackgroundResource(R.drawable.ic_convert3_1);
            }
        });
    }

    /**
     * Created while the activity is constructed, so the no-argument constructor binds it to the
     * main thread's looper. handleMessage can therefore touch views and finish the activity.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Log.i("ffmpeg4android", "Handler got message");

            // close the progress dialog, then return the output path
            if (progressDialog != null && progressDialog.isAdded()) {
                // Reached only while the dialog is attached; otherwise the message is dropped and
                // the activity stays open.
                progressDialog.dismissAllowingStateLoss();
                // Only what == -1 stops the native loader. The worker sends 0, or 1 when the run failed.
                if (msg.what == -1) {
                    Log.i("ffmpeg4android", "Got cancel message, calling fexit");
                    ffmpegLoader.fExit(Ios_VideoConveterActivity.this);
                }
                System.out.println(" ===== >>>>>>>>> "+outputPath);
                // The caller gets RESULT_OK with the chosen output path under
                // "OutputPath"; after a failed run it gets RESULT_CANCELED.
                if (msg.what == 1) {
                    Toast.makeText(Ios_VideoConveterActivity.this, "Conversion failed", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_CANCELED);
                } else {
                    // putExtra returns the same launch intent, so the result carries the original
                    // extras plus OutputPath.
                    setResult(RESULT_OK, getIntent().putExtra("OutputPath", outputPath));
                }
                finish();
            }
        }
    };

    /**
     * Pairs a format id, used by selectedFormat and the done handler, with the text shown on a
     * tile.
     */
    public class Format {
        public int id;
        public String label;

        public Format(int id, String label) {
            this.id = id;
            this.label = label;
        }
    }
}
