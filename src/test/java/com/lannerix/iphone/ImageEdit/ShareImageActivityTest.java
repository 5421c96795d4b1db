/*
 * Tests the screen shown after an image is saved, opened with the file in "outputPath". Share must
 * start an activity whose EXTRA_INTENT is an ACTION_SEND carrying the file's URI. Delete asks
 * through an AlertDialog: confirming removes the file and finishes the screen, and if the file is
 * already gone a toast says so and the screen stays.
 */
package com.lannerix.iphone.ImageEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.lannerix.iphone.gallery.fullhdgallary.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareImageActivityTest {
    @Test
    public void shareSendsAndDeleteRemovesTheFile() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.png");
        // An empty file is enough, since only its name and existence are checked.
        new FileOutputStream(png).close();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Ios_ShareImageActivity.class)
                .putExtra("outputPath", png.getPath());
        Ios_ShareImageActivity a = Robolectric.buildActivity(Ios_ShareImageActivity.class, i).setup().get();
        // FileProvider keeps the roots of the first test in this JVM; each test has its own data dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so reflection must make it accessible; it is cleared
        // before the share click, so the URI built for that click uses this test's roots.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        a.findViewById(R.id.iv_share).performClick();
        // The started activity carries the real send intent in EXTRA_INTENT, in the way a chooser
        // intent does.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream URI must end in the file's name.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("saved.png"));
        a.findViewById(R.id.iv_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Showing the dialog alone must not delete; the file stays until the positive button is
        // pressed.
        assertTrue(png.exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the confirm posts, so the deletion and the finish have happened
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(png.exists());
        assertTrue(a.isFinishing());
    }

    @Test
    public void deleteOfAFileAlreadyGoneSaysSoAndStays() throws Exception {
        // gone.png is never written, so the delete has nothing to remove.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Ios_ShareImageActivity.class)
                .putExtra("outputPath", png.getPath());
        Ios_ShareImageActivity a = Robolectric.buildActivity(Ios_ShareImageActivity.class, i).setup().get();
        a.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("File not Deleted", ShadowToast.getTextOfLatestToast());
        // After a failed delete the screen must stay open.
        assertFalse(a.isFinishing());
    }
}
