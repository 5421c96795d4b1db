/*
 * Tests the editing hub as the viewer starts it, with native graphics so decoded bitmaps have real
 * pixels. The ScanDone shadow replaces the media scanner with one that calls each callback on a
 * new thread. Before each test, a red 200 by 100 input and a blue 50 by 40 output are written, the
 * hub is launched with both paths, and the test waits until the image is shown and laid out. The
 * tests check that an editor's result is displayed and handed to the next editor, and that save
 * writes a PNG to Downloads/Gallery and opens the share screen.
 */
package com.lannerix.iphone.ImageEditing;

import static com.lannerix.iphone.ImageEditing.EditorsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.lannerix.iphone.ImageEdit.Ios_ShareImageActivity;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** The hub as the viewer starts it: an editor's result is shown and used next; save writes a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = EditingActivityTest.ScanDone.class)
public class EditingActivityTest {
    File in, out;
    Ios_EditingActivity hub;

    /**
     * The media scanner reports each file as scanned, on a thread of its own as on a device
     * (Robolectric's never calls back).
     */
    @Implements(MediaScannerConnection.class)
    public static class ScanDone {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            // One thread is started per path and none when the callback is null; nothing is
            // actually scanned.
            for (String path : paths) {
                if (callback != null) {
                    new Thread(() -> callback.onScanCompleted(path, null)).start();
                }
            }
        }
    }

    /**
     * Writes a solid-colour bitmap as PNG into the cache directory; the content is PNG whatever
     * the name says, so the ".jpeg" output file also holds PNG data.
     */
    static File picture(String name, int w, int h, int color) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        FileOutputStream fos = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.close();
        return f;
    }

    /**
     * Returns 0 while no bitmap is shown; 0 equals neither RED nor BLUE, so a waitFor on this
     * keeps polling.
     */
    int shownCentre() {
        if (!(hub.editImage.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap b = ((BitmapDrawable) hub.editImage.getDrawable()).getBitmap();
        // For the 200 by 100 input this reads pixel (100, 50).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Before
    public void startHub() throws Exception {
        in = picture("in.png", 200, 100, Color.RED);
        // The output is pre-filled with blue so that, once it is shown, it can be told apart from
        // the red input.
        out = picture("IMG_120000_1126.jpeg", 50, 40, Color.BLUE);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Ios_EditingActivity.class)
                .putExtra("imagePath", in.getPath()).putExtra("outputPath", out.getPath());
        hub = Robolectric.buildActivity(Ios_EditingActivity.class, i).setup().get();
        // The hub loads the image asynchronously, so the test polls until it is a bitmap and the
        // view has a width.
        waitFor(() -> hub.editImage.getDrawable() instanceof BitmapDrawable && hub.editImage.getWidth() > 0);
    }

    @Test
    public void editorResultIsShownAndEditedNext() throws Exception {
        hub.findViewById(R.id.layout_crop).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(Ios_CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Crop is started for result with request code 100, and the delivered result below is
        // matched back to that request.
        assertEquals(100, crop.requestCode);
        assertEquals(in.getPath(), crop.intent.getStringExtra("imagePath"));
        // The result carries the new file in "cropPath", which is the extra the hub reads.
        shadowOf(hub).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("cropPath", out.getPath()));
        // Blue at the centre shows the hub displayed the returned file in place of the red input.
        waitFor(() -> shownCentre() == Color.BLUE);
        hub.findViewById(R.id.layout_filter).performClick();
        // The next editor must receive the cropped file as its input, not the original.
        assertEquals(out.getPath(), shadowOf(hub).getNextStartedActivityForResult().intent.getStringExtra("imagePath"));
    }

    @Test
    public void saveWritesPngAndOpensShare() throws Exception {
        hub.findViewById(R.id.txt_save).performClick();
        // The save runs off the main thread, so the test peeks without consuming until a start
        // appears, then takes it.
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        Intent share = shadowOf(hub).getNextStartedActivity();
        assertEquals(Ios_ShareImageActivity.class.getName(), share.getComponent().getClassName());
        File png = new File(share.getStringExtra("outputPath"));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Gallery");
        // The PNG must land directly in a Gallery folder under the public Downloads directory.
        assertEquals(folder, png.getParentFile());
        assertTrue(png.getName().endsWith(".png") && png.length() > 0);
    }
}
