/*
 * Robolectric tests drive the video crop screen the way the viewer launches it. VideoTools builds
 * a viewer on a sample file and the intent its crop button sends. The crop activity is built from
 * that intent, and the main looper is idled so its setup work finishes. The first test checks the
 * crop rectangle each aspect button sets, and how a drag is resolved when both slice thumbs sit on
 * one spot. It then checks that Done writes a file with the expected size and length. The second
 * test strips the size metadata and expects a cancelled result with a toast.
 */
package com.lannerix.iphone.Editors;

import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;

import com.lannerix.iphone.Activity.Ios_VideoViewrActivity;
import com.lannerix.iphone.Activity.VideoTools;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Ios_VideoCropActivityTest {

    @Test
    public void cropsTheRectangleAndTheSlice() throws Exception {
        // The permission is granted on the application's shadow before the activity is built, so
        // it is already held when the activity first runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Ios_VideoViewrActivity viewer = VideoTools.viewer(0, VideoTools.video("a.mp4"));
        Intent intent = VideoTools.tool(viewer, R.id.lv_bottom_crop);
        Ios_VideoCropActivity crop = Robolectric.buildActivity(Ios_VideoCropActivity.class, intent).setup().get();
        // Idling runs the work the activity posted during setup, so the slice bar's range and the
        // crop view are in place before anything reads them.
        shadowOf(Looper.getMainLooper()).idle();
        // The slice covers the whole video until a thumb moves
        assertEquals(2000, crop.sliceSeekBar.getRightProgress());

        // 9:16 and 3:4 take the frame's full height (240): 134 (135 made even) and 180 wide
        crop.findViewById(R.id.ivAspectPortrait).performClick();
        // Only right and bottom are compared, so the rectangle must start at the origin for these
        // to be the width and height; one Point assertion reports both values together on a
        // failure.
        assertEquals(new Point(134, 240), new Point(crop.cropVideoView.getCropRect().right, crop.cropVideoView.getCropRect().bottom));
        // Each aspect click replaces the previous rectangle, and the rectangle is read fresh after
        // every click.
        crop.findViewById(R.id.ivAspectLandscape).performClick();
        assertEquals(new Point(180, 240), new Point(crop.cropVideoView.getCropRect().right, crop.cropVideoView.getCropRect().bottom));
        // Square is the last aspect chosen, and its 240 by 240 frame is what the probe checks at
        // the end.
        crop.findViewById(R.id.ivSquare).performClick();
        // Left and right are set to the same progress, so both thumbs overlap at one spot and the
        // touch below has to pick one of them.
        crop.sliceSeekBar.setLeftProgress(600);
        crop.sliceSeekBar.setRightProgress(600);
        // Both thumbs at one spot: a drag to its right takes the right thumb
        float at = crop.sliceSeekBar.positionOf(600);
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; the down
        // lands 2 pixels right of the shared spot.
        crop.sliceSeekBar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at + 2, 0, 0));
        crop.sliceSeekBar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, crop.sliceSeekBar.positionOf(1600), 0, 0));
        // The drag maps pixels back to progress, so 20 units of slack are allowed around 1600.
        assertEquals(1600, crop.sliceSeekBar.getRightProgress(), 20);
        assertEquals(600, crop.sliceSeekBar.getLeftProgress());
        // The right thumb is then pinned to exactly 1600, so the output length does not depend on
        // rounding in the drag.
        crop.sliceSeekBar.setRightProgress(1600);
        crop.findViewById(R.id.ivDone).performClick();
        // Done's work completes asynchronously, so the test waits on VideoTools.waitForFinish
        // before it reads the result code.
        VideoTools.waitForFinish(crop);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String output = shadowOf(crop).getResultIntent().getStringExtra("OutputPath");
        // The name must be cropVideo_, then eight digits, an underscore and six digits, saved
        // under a Movies folder.
        assertTrue(output, output.matches(".*/Movies/cropVideo_\\d{8}_\\d{6}\\.mp4"));
        // The probe prints width and height on separate lines; dropping carriage returns keeps the
        // comparison the same when the tool ends its lines with CRLF.
        assertEquals("240\n240", VideoTools.probe(output, "stream=width,height").replace("\r", ""));
        // The slice runs from 600 to 1600, which is 1000 progress units, and the result is
        // expected as 1.0 second within 0.1.
        assertEquals(1.0, Double.parseDouble(VideoTools.probe(output, "stream=duration")), 0.1);
    }

    @Test
    public void aVideoWithoutSizeEntriesOpensAndItsFailedCropReturnsNoFile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File video = VideoTools.video("a.mkv");
        // A null value is registered for width, height and rotation on this path, so the shadow
        // retriever reports none of them for this video.
        for (int key : new int[] {METADATA_KEY_VIDEO_WIDTH, METADATA_KEY_VIDEO_HEIGHT, METADATA_KEY_VIDEO_ROTATION}) {
            ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), key, null);
        }
        Ios_VideoViewrActivity viewer = VideoTools.viewer(0, video);
        // This is the same launch as the first test, written inline.
        Ios_VideoCropActivity crop = Robolectric.buildActivity(Ios_VideoCropActivity.class, VideoTools.tool(viewer, R.id.lv_bottom_crop)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With no size the crop window has none either, and ffmpeg refuses it
        crop.findViewById(R.id.ivDone).performClick();
        VideoTools.waitForFinish(crop);
        // A failed crop must leave the result cancelled and show the "Crop failed" toast, with no
        // output path returned.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertEquals("Crop failed", ShadowToast.getTextOfLatestToast());
    }
}
