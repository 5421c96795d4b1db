package app.videocrop;

import android.util.Log;

import com.lannerix.iphone.Editors.Ios_VideoCropActivity;

import com.netcompss.ffmpeg4android.CommandValidationException;
import com.netcompss.ffmpeg4android.GeneralUtils;

import java.io.File;

/**
 * Runs the ffmpeg command off the UI thread, then sends message 0 to the activity's handler, or 1
 * when the run failed.
 */
public class FfmpegWorkerThread extends Thread {
    public final Ios_VideoCropActivity activity;
    public final String[] ffmpegArgs;

    @Override
    public void run() {
        Log.d("ffmpeg4android", "Worker started");
        try {
            // logPath is set before the ffmpeg call and is then passed to copyFileToFolder along with the
            // source file's folder.
            this.activity.logPath = this.activity.getFilesDir() + "/" + "vk.log";
            System.out.println("=======>>>>>>>>>>> " + this.activity.logPath);
            try {
                this.activity.ffmpegJni.run(this.ffmpegArgs, this.activity.getFilesDir().getAbsolutePath() + "/", this.activity);
                GeneralUtils.copyFileToFolder(this.activity.logPath, new File(this.activity.filePath).getParentFile().getAbsolutePath());
            } catch (CommandValidationException e) {
                e.printStackTrace();
                // 1 tells the handler that the run failed
                this.activity.messageHandler.sendEmptyMessage(1);
                return;
            }
            this.activity.messageHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            Log.e("threadmessage", "" + e.getMessage());
            this.activity.messageHandler.sendEmptyMessage(1);
        }
    }

    public FfmpegWorkerThread(Ios_VideoCropActivity activity, String[] ffmpegArgs) {
        this.activity = activity;
        this.ffmpegArgs = ffmpegArgs;
    }
}
