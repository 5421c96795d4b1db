/*
 * Save handler for the crop screen. It reads the crop rectangle and the trimmed range from the
 * slice seek bar, and turns start and length into clock strings with a millisecond part. It then
 * builds ffmpeg arguments that seek, trim, crop and write a timestamp-named MP4 in the Movies
 * folder of external storage, shows a progress dialog and starts FfmpegWorkerThread. The output
 * path is stored on the activity before the thread starts.
 */
package app.videocrop;

import android.graphics.Rect;
import android.os.Environment;
import android.view.View;

import com.netcompss.loader.LoadJNI;
import com.lannerix.iphone.Editors.Ios_VideoCropActivity;

import com.google.android.exoplayer2.util.Util;
import gallery.ProgressDialogFragment;
import util.AppUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CropSaveClickListener implements View.OnClickListener {
    public final Ios_VideoCropActivity activity;

    public CropSaveClickListener(Ios_VideoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Rect cropRect = this.activity.cropVideoView.getCropRect();
        long leftProgress = this.activity.sliceSeekBar.getLeftProgress();
        // Range length in the seek bar's units, which the formatting below treats as milliseconds.
        long duration = this.activity.sliceSeekBar.getRightProgress() - this.activity.sliceSeekBar.getLeftProgress();
        // Each value is cut to a whole second before Util.getStringForTime, so the clock part
        // holds no fraction.
        String startClock = Util.getStringForTime(this.activity.timeBuilder, this.activity.timeFormatter, leftProgress - leftProgress % 1000);
        String durationClock = Util.getStringForTime(this.activity.timeBuilder, this.activity.timeFormatter, duration - duration % 1000);
        // The whole seconds come first, then the remainder after dividing by 1000 as three digits
        // after the separator. For example, 83050 gives 01:23.050.
        String startTime = AppUtils.withSeparator(startClock, ".").append(String.format(Locale.US, "%03d", leftProgress % 1000)).toString();
        String durationTime = AppUtils.withSeparator(durationClock, ".").append(String.format(Locale.US, "%03d", duration % 1000)).toString();
        File moviesFolder = new File(Environment.getExternalStorageDirectory(), "Movies");
        if (!moviesFolder.exists()) {
            moviesFolder.mkdirs();
            moviesFolder.mkdir();
        }
        this.activity.outputPath = moviesFolder.getAbsolutePath() + "/" + AppUtils.concat("cropVideo_", new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()), ".mp4");
        // ffmpeg's crop filter reads its four values as width, height, x and y, so right and
        // bottom give the output size and left and top its origin.
        String cropFilter = String.format("crop=%d:%d:%d:%d:exact=0", cropRect.right, cropRect.bottom, cropRect.left, cropRect.top);
        // With -ss before -i, ffmpeg seeks the input; -t limits the output length, and -y
        // overwrites an existing file.
        String[] command = {"-y", "-ss", startTime, "-i", this.activity.filePath, "-t", durationTime, "-vf", cropFilter, this.activity.outputPath};
        this.activity.ffmpegJni = new LoadJNI();
        this.activity.progressDialog = new ProgressDialogFragment();
        // The dialog is shown before the worker starts, and the worker reports back through the
        // activity's handler.
        this.activity.progressDialog.show(this.activity.getSupportFragmentManager(), "");
        new FfmpegWorkerThread(this.activity, command).start();
    }
}
