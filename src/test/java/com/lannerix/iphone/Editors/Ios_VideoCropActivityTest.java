package com.lannerix.iphone.Editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.lannerix.iphone.Activity.Ios_VideoViewrActivity;
import com.lannerix.iphone.Activity.VideoTools;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Ios_VideoCropActivityTest {

    @Test
    public void cropsTheRectangleAndTheSlice() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Ios_VideoViewrActivity viewer = VideoTools.viewer(0, VideoTools.video("a.mp4"));
        Intent intent = VideoTools.tool(viewer, R.id.lv_bottom_crop);
        Ios_VideoCropActivity crop = Robolectric.buildActivity(Ios_VideoCropActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The slice covers the whole video until a thumb moves
        assertEquals(2000, crop.sliceSeekBar.getRightProgress());

        crop.findViewById(R.id.ivSquare).performClick();
        crop.sliceSeekBar.setLeftProgress(600);
        crop.sliceSeekBar.setRightProgress(600);
        // Both thumbs at one spot: a drag to its right takes the right thumb
        float at = crop.sliceSeekBar.positionOf(600);
        crop.sliceSeekBar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at + 2, 0, 0));
        crop.sliceSeekBar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, crop.sliceSeekBar.positionOf(1600), 0, 0));
        assertEquals(1600, crop.sliceSeekBar.getRightProgress(), 20);
        assertEquals(600, crop.sliceSeekBar.getLeftProgress());
        crop.sliceSeekBar.setRightProgress(1600);
        crop.findViewById(R.id.ivDone).performClick();
        VideoTools.waitForFinish(crop);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String output = shadowOf(crop).getResultIntent().getStringExtra("OutputPath");
        assertTrue(output, output.matches(".*/Movies/cropVideo_\\d{8}_\\d{6}\\.mp4"));
        assertEquals("240\n240", VideoTools.probe(output, "stream=width,height").replace("\r", ""));
        assertEquals(1.0, Double.parseDouble(VideoTools.probe(output, "stream=duration")), 0.1);
    }
}
