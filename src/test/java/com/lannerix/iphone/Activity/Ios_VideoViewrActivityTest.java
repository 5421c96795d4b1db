/*
 * Tests the video viewer that VideoTools.viewer builds over clips made with ffmpeg. It covers
 * paging and the counter, handing the whole album to the player, and the info dialog and share
 * from the more menu. It also covers the convert tool when the library zip on disk is truncated,
 * and playing a path a tool returns. Each test reads Robolectric's record of started activities,
 * dialogs, popups and toasts.
 */
package com.lannerix.iphone.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lannerix.iphone.VideoPlayer.ViewPlus.Ios_VideoPlayerActivity;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Ios_VideoViewrActivityTest {

    @Test
    public void pagesFromThePositionAndPlaysTheAlbum() throws Exception {
        File a = VideoTools.video("a.mp4"), b = VideoTools.video("b.mp4"), c = VideoTools.video("c.mp4");
        // The viewer opens at index 1 and the counter is 1-based, so 1 of 3 shows 2/3.
        Ios_VideoViewrActivity viewer = VideoTools.viewer(1, a, b, c);
        TextView counter = viewer.findViewById(R.id.tv_counts);
        assertEquals("2/3", counter.getText().toString());
        // Paging must update the counter, so index 2 shows 3/3.
        viewer.viewPager.setCurrentItem(2);
        assertEquals("3/3", counter.getText().toString());

        viewer.findViewById(R.id.iv_play).performClick();
        Intent play = shadowOf(viewer).getNextStartedActivity();
        // Play targets the current page's file, c, and passes every album path in order as list.
        assertEquals(Ios_VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(c.getAbsolutePath(), play.getStringExtra("path"));
        assertEquals(Arrays.asList(a.getAbsolutePath(), b.getAbsolutePath(), c.getAbsolutePath()), play.getStringArrayListExtra("list"));
        // Back from the viewer finishes it.
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void infoShowsTheSize() throws Exception {
        File a = VideoTools.video("a.mp4");
        Ios_VideoViewrActivity viewer = VideoTools.viewer(0, a);
        viewer.findViewById(R.id.lv_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly rather than through a shown menu.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_info));
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals(a.getAbsolutePath(), ((TextView) info.findViewById(R.id.tv_path)).getText().toString());
        // The size is bytes divided by 1024 with two decimals, so 2048 bytes shows 2.00 KB.
        assertEquals(String.format("%.2f KB", a.length() / 1024d), ((TextView) info.findViewById(R.id.tv_size)).getText().toString());

        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_share));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void aFailedDownloadUnzipsNothing() throws Exception {
        Ios_VideoViewrActivity viewer = VideoTools.viewer(0, VideoTools.video("a.mp4"));
        // viewer() creates an empty libvideokit.so. Deleting it leaves the library missing, so the
        // convert tap has to obtain it.
        File lib = new File(viewer.getFilesDir(), "libvideokit.so");
        lib.delete();
        // The library's zip cut short, as a dropped connection leaves it; the host is not reached here
        byte[] so = new byte[65536];
        // Seeded random bytes barely compress. The archive around this 65536-byte entry therefore
        // runs past 32768 bytes, and the cut below loses both data and the central directory.
        new Random(1).nextBytes(so);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("libvideokit.so"));
            out.write(so);
        }
        // Only the first 32768 bytes of the archive are written.
        Files.write(new File(viewer.getFilesDir(), "libvideokit.zip").toPath(), Arrays.copyOf(zip.toByteArray(), 32768));
        viewer.findViewById(R.id.lv_bottom_convert).performClick();
        // Polls up to 100 times, 100 ms apart, until a toast or the library appears, since the
        // unzip happens off the main thread.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null && !lib.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertFalse(lib.exists());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playsAReturnedOutputPath() throws Exception {
        File a = VideoTools.video("a.mp4");
        Ios_VideoViewrActivity viewer = VideoTools.viewer(0, a);
        Intent crop = VideoTools.tool(viewer, R.id.lv_bottom_crop);
        // Returns the crop tool's result with this path. The viewer then starts the player on that
        // single file.
        shadowOf(viewer).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("OutputPath", a.getAbsolutePath()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(viewer).getNextStartedActivity();
        assertEquals(a.getAbsolutePath(), play.getStringExtra("path"));
        assertEquals(Arrays.asList(a.getAbsolutePath()), play.getStringArrayListExtra("list"));
    }
}
