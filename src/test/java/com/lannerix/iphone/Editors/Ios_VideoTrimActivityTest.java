/*
 * Tests the trim screen opened from the intent of the viewer's trim button. A single intent builds
 * two separate activities. The first is cancelled and must return no result intent. The second has
 * its range set to 400..1200, is saved, and its output is probed for a 0.8 second length.
 */
package com.lannerix.iphone.Editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lannerix.iphone.Activity.Ios_VideoViewrActivity;
import com.lannerix.iphone.Activity.VideoTools;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Ios_VideoTrimActivityTest {

    @Test
    public void trimsTheChosenSpan() throws Exception {
        Ios_VideoViewrActivity viewer = VideoTools.viewer(0, VideoTools.video("a.mp4"));
        Intent intent = VideoTools.tool(viewer, R.id.lv_bottom_trim);
        Ios_VideoTrimActivity cancelled = Robolectric.buildActivity(Ios_VideoTrimActivity.class, intent).setup().get();
        // Cancel must finish with RESULT_CANCELED and attach no intent at all.
        cancelled.findViewById(R.id.trim_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertNull(shadowOf(cancelled).getResultIntent());

        // This is a fresh instance from the same intent, so nothing from the cancelled one carries
        // over.
        Ios_VideoTrimActivity trim = Robolectric.buildActivity(Ios_VideoTrimActivity.class, intent).setup().get();
        // The left thumb is set before the right, so the range stays ordered the whole time.
        trim.trimmerView.rangeBar.setLeftProgress(400);
        trim.trimmerView.rangeBar.setRightProgress(1200);
        trim.findViewById(R.id.trim_save).performClick();
        VideoTools.waitForFinish(trim);
        assertEquals(Activity.RESULT_OK, shadowOf(trim).getResultCode());
        String output = shadowOf(trim).getResultIntent().getStringExtra("OutputPath");
        // 1200 minus 400 is 800 progress units, and the output is expected to last 0.8 second
        // within 0.1.
        assertEquals(0.8, Double.parseDouble(VideoTools.probe(output, "stream=duration")), 0.1);
    }
}
