/*
 * Tests the video player against files in the cache directory. Each file is registered with
 * ShadowMediaPlayer as 1000 ms of media, so playing, completing and moving between videos happen
 * in simulated looper time. open() builds the activity the way the viewer starts it and idles 300
 * ms. assertShows checks that the toolbar title and the stored "recent" path both match the
 * expected list entry.
 */
package com.lannerix.iphone.VideoPlayer.ViewPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Ios_VideoPlayerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Album paths in order; it gains entries with each open() call, so each test opens once.
     */
    private final ArrayList<String> list = new ArrayList<>();

    // As the video viewer starts it: "path" and the album's paths as "list"; each file plays 1 s.
    private Ios_VideoPlayerActivity open(int index, String... names) throws Exception {
        for (String name : names) {
            File file = new File(app.getCacheDir(), name);
            Files.write(file.toPath(), new byte[16]);
            // MediaInfo(1000, 0) is a 1000 ms duration with no preparation delay, which makes
            // completion times exact.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(file)),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
            list.add(file.getAbsolutePath());
        }
        Intent intent = new Intent(app, Ios_VideoPlayerActivity.class);
        intent.putExtra("path", list.get(index));
        intent.putExtra("list", list);
        Ios_VideoPlayerActivity activity = Robolectric.buildActivity(Ios_VideoPlayerActivity.class, intent).setup().get();
        // 300 ms of play, so the position is past zero and the player is near 300 ms when a test
        // begins.
        idle(300);
        return activity;
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void assertShows(Ios_VideoPlayerActivity activity, int index) {
        assertEquals(new File(list.get(index)).getName(), activity.playerView.getToolbar().getTitle().toString());
        // The player stores the playing path under "recent" in the default preferences.
        assertEquals(list.get(index), PreferenceManager.getDefaultSharedPreferences(app).getString("recent", null));
    }

    @Test
    public void playsThePathWithItsName() throws Exception {
        Ios_VideoPlayerActivity activity = open(1, "a.mp4", "b.mp4");
        assertShows(activity, 1);
        assertTrue(activity.playerView.getCurrentPosition() > 0);
    }

    @Test
    public void nextAndPreviousStayInTheList() throws Exception {
        // Starting at b: next gives c, next at the end stays on c, and three previous stop at a
        // rather than wrapping.
        Ios_VideoPlayerActivity activity = open(1, "a.mp4", "b.mp4", "c.mp4");
        activity.nextButton.performClick();
        assertShows(activity, 2);
        activity.nextButton.performClick();
        assertShows(activity, 2);
        activity.previousButton.performClick();
        activity.previousButton.performClick();
        activity.previousButton.performClick();
        assertShows(activity, 0);
    }

    @Test
    public void completionAdvancesAndTheLastCloses() throws Exception {
        Ios_VideoPlayerActivity activity = open(0, "a.mp4", "b.mp4");
        // From about 300 ms, another 1000 ms passes a.mp4's end at 1000 ms.
        idle(1000);
        assertShows(activity, 0);   // the first completion stays
        // Pressing play replays a.mp4; this time its completion moves on to b.mp4.
        activity.playerView.findViewById(R.id.playPauseButton).performClick();
        idle(1000);
        assertShows(activity, 1);
        // 1200 ms passes the end of b.mp4, the last video, which must close the player.
        idle(1200);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockHidesTheControls() throws Exception {
        Ios_VideoPlayerActivity activity = open(0, "a.mp4");
        activity.lockButton.performClick();
        assertNotEquals(View.VISIBLE, activity.playerView.controlsFrame.getVisibility());
        assertNotEquals(View.VISIBLE, activity.controlsToolbar.getVisibility());
        assertEquals(View.VISIBLE, activity.lockToolbar.getVisibility());
        // The same button that unlocks a locked player requests portrait on the next press.
        activity.orientationButton.performClick();   // unlocks
        assertEquals(View.VISIBLE, activity.playerView.controlsFrame.getVisibility());
        activity.orientationButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void pickedSubtitleShowsAtItsTime() throws Exception {
        // Storage permission is granted because the file picker reads the subtitle from disk.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Ios_VideoPlayerActivity activity = open(0, "a.mp4");
        File srt = new File(app.getCacheDir(), "a.srt");
        // Cue 1 runs from 500 to 900 ms, and its italic tags must be stripped to "Hello there".
        Files.write(srt.toPath(), "1\n00:00:00,500 --> 00:00:00,900\nHello <i>there</i>\n\n2\n00:00:01,000 --> 00:00:02,000\nBye\n".getBytes());
        activity.onSettingsMenuItem(new RoboMenuItem(R.id.menu_main_setting));
        // The picker dialog's private "callbacks" field is read by reflection to simulate choosing
        // a file.
        DialogSelectionListener picked = ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "callbacks");
        picked.onSelectedFilePaths(new String[] {srt.getAbsolutePath()});
        TextView captions = activity.playerView.findViewById(R.id.captionsView);
        assertEquals("", captions.getText().toString());
        // The player is near 300 ms, so 300 more brings it to about 600 ms, inside cue 1's 500–900
        // ms window.
        idle(300);
        assertEquals("Hello there", captions.getText().toString());
    }
}
