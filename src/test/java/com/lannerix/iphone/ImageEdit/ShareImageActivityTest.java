package com.lannerix.iphone.ImageEdit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.lannerix.iphone.gallery.fullhdgallary.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareImageActivityTest {
    @Test
    public void deleteAsksThenRemovesTheFile() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.png");
        new FileOutputStream(png).close();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Ios_ShareImageActivity.class)
                .putExtra("outputPath", png.getPath());
        Ios_ShareImageActivity a = Robolectric.buildActivity(Ios_ShareImageActivity.class, i).setup().get();
        a.findViewById(R.id.iv_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(png.exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(png.exists());
        assertTrue(a.isFinishing());
    }
}
