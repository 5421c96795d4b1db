/*
 * Reads the VideoView's play state on each tap. Pausing goes through trimmerView.pause() rather
 * than through the VideoView directly.
 */
package trimmer;

import android.view.View;

import com.lannerix.iphone.Editors.Trim.Ios_VideoTrimmerView;

/** A tap on the video plays the chosen part or pauses it. */
public class VideoClickListener implements View.OnClickListener {
    public final Ios_VideoTrimmerView trimmerView;

    public VideoClickListener(Ios_VideoTrimmerView trimmerView) {
        this.trimmerView = trimmerView;
    }

    @Override
    public void onClick(View view) {
        if (trimmerView.videoView.isPlaying()) {
            trimmerView.pause();
        } else {
            // Every resume starts at the left handle, with its progress cast to int for seekTo,
            // rather than at the point where playback paused.
            trimmerView.videoView.seekTo((int) trimmerView.rangeBar.getLeftProgress());
            trimmerView.videoView.start();
        }
    }
}
