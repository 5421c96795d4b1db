package com.lannerix.iphone.Activity;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import gallery.GalleryState;
import u7.VideoItem;

/** For the video tool tests: 2 s videos made with ffmpeg, and the viewer opened on them. */
public class VideoTools {

    /** A 320x240, 2 s video with sound in DCIM, known to the media shadows. */
    public static File video(String name) throws Exception {
        return video(name, "aac");
    }

    /** The same with its sound in the given codec, e.g. the IMA ADPCM of an older camera's AVI. */
    public static File video(String name, String audio) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:duration=2", "-f", "lavfi", "-i", "sine=duration=2",
                "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", audio, "-shortest", file.getPath());
        String path = file.getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_DURATION, "2000");
        return file;
    }

    /** What ffprobe tells of a file, e.g. entry "stream=width" or "format=duration". */
    public static String probe(String path, String entry) throws Exception {
        return run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entry, "-of", "default=nw=1:nk=1", path).trim();
    }

    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) {
            throw new IllegalStateException(Arrays.toString(command) + "\n" + output);
        }
        return output;
    }

    /** The viewer on the album as the videos tab opens it, online, with the tools' library in place. */
    public static Ios_VideoViewrActivity viewer(int position, File... files) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GalleryState.viewerItems = new ArrayList<>();
        for (File file : files) {
            VideoItem item = new VideoItem();
            item.path = file.getAbsolutePath();
            item.name = file.getName();
            item.date = file.lastModified();
            GalleryState.viewerItems.add(item);
        }
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // As an install and a finished download leave them
        app.getApplicationInfo().nativeLibraryDir = new File(app.getDataDir(), "lib/arm64").getPath();
        new File(app.getFilesDir(), "libvideokit.so").createNewFile();
        Intent intent = new Intent(app, Ios_VideoViewrActivity.class)
                .putExtra("currentImagePath", files[position].getAbsolutePath()).putExtra("currentposition", position);
        return Robolectric.buildActivity(Ios_VideoViewrActivity.class, intent).setup().get();
    }

    /** Taps one of the viewer's tools and returns the intent it starts. */
    public static Intent tool(Ios_VideoViewrActivity viewer, int id) {
        viewer.findViewById(id).performClick();
        return shadowOf(viewer).getNextStartedActivity();
    }

    /** Runs the main looper until the screen finishes; ffmpeg works on another thread meanwhile. */
    public static void waitForFinish(Activity activity) throws Exception {
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
