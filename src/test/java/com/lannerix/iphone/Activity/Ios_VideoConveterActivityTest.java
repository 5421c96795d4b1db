/*
 * Runs the converter opened from the viewer's convert tool on a clip made with ffmpeg. Tapping
 * done with no format chosen only prompts. Choosing the second option writes an MKV whose path
 * returns as the OutputPath result. A failing ffmpeg run cancels with a toast. waitForFinish polls
 * the looper because the conversion runs off the main thread.
 */
package com.lannerix.iphone.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lannerix.iphone.gallery.fullhdgallary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Ios_VideoConveterActivityTest {

    @Test
    public void convertsToTheChosenContainer() throws Exception {
        Ios_VideoViewrActivity viewer = VideoTools.viewer(0, VideoTools.video("a.mp4"));
        Intent intent = VideoTools.tool(viewer, R.id.lv_bottom_convert);
        Ios_VideoConveterActivity converter = Robolectric.buildActivity(Ios_VideoConveterActivity.class, intent).setup().get();
        // No format is selected yet, so done shows the toast and starts no work.
        converter.findViewById(R.id.iv_done).performClick();
        assertEquals("Please select the format", ShadowToast.getTextOfLatestToast());

        // The label is checked so that the tap below picks MKV as the container.
        assertEquals("MKV", ((android.widget.TextView) converter.findViewById(R.id.tv_convert2)).getText().toString());
        converter.findViewById(R.id.rl_convert2).performClick();
        converter.findViewById(R.id.iv_done).performClick();
        VideoTools.waitForFinish(converter);
        assertEquals(Activity.RESULT_OK, shadowOf(converter).getResultCode());
        String output = shadowOf(converter).getResultIntent().getStringExtra("OutputPath");
        // The name is trimmedVideo_, then eight digits, an underscore, six digits and .mkv, in a
        // Movies folder. The path is the failure message.
        assertTrue(output, output.matches(".*/Movies/trimmedVideo_\\d{8}_\\d{6}\\.mkv"));
        // ffprobe reports matroska as the format name of MKV files.
        assertTrue(VideoTools.probe(output, "format=format_name").contains("matroska"));
    }

    @Test
    public void aFailedRunReturnsNoFile() throws Exception {
        // MP4 cannot hold the ADPCM sound that "-c:a copy" keeps, so ffmpeg fails
        Ios_VideoViewrActivity viewer = VideoTools.viewer(0, VideoTools.video("a.avi", "adpcm_ima_wav"));
        Ios_VideoConveterActivity converter = Robolectric.buildActivity(Ios_VideoConveterActivity.class,
                VideoTools.tool(viewer, R.id.lv_bottom_convert)).setup().get();
        // The third option is MP4, which cannot hold this clip's sound.
        assertEquals("MP4", ((android.widget.TextView) converter.findViewById(R.id.tv_convert3)).getText().toString());
        converter.findViewById(R.id.rl_convert3).performClick();
        converter.findViewById(R.id.iv_done).performClick();
        VideoTools.waitForFinish(converter);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(converter).getResultCode());
        assertEquals("Conversion failed", ShadowToast.getTextOfLatestToast());
    }
}
