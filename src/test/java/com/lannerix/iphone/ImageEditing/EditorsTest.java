/*
 * Each image editor is started as the hub starts it, with a striped 200 by 100 input and an output
 * path in the cache directory. The saved helper presses save, waits for the editor to finish,
 * checks for RESULT_OK with outputPath returned as "cropPath", and decodes the written file. The
 * tests check crop size, grey filtering, smoothing and whitening, a painted stroke, a burnt-in
 * sticker, and the error toast when the output folder is missing. waitFor is also used by
 * EditingActivityTest.
 */
package com.lannerix.iphone.ImageEditing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;


import com.lannerix.iphone.gallery.fullhdgallary.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Each editor, started as the hub starts it, on a 200x100 picture; save must write outputPath. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorsTest {
    /**
     * out is reassigned by the last test before its editor starts, so each test reads its own
     * path.
     */
    File in, out;

    @Before
    public void writePicture() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        in = new File(dir, "in.png");
        out = new File(dir, "IMG_out.jpeg");
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // Skin-toned stripes, so smoothing has something to even out.
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 200; x++) {
                // Columns alternate between two skin tones, with reds 0xC0 and 0xD0, so
                // neighbouring pixels start 16 apart in red.
                b.setPixel(x, y, x % 2 == 0 ? 0xFFC08060 : 0xFFD09070);
            }
        }
        FileOutputStream fos = new FileOutputStream(in);
        b.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.close();
    }

    <T extends Activity> T start(Class<T> c) {
        // Puts both paths in the extras that every editor reads.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c)
                .putExtra("imagePath", in.getPath()).putExtra("outputPath", out.getPath());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 250 rounds of idling the main looper and sleeping 20 ms, about 5 seconds, so
        // results posted from background threads get delivered.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // If the condition never held, the test fails here without a message.
        assertTrue(done.getAsBoolean());
    }

    Bitmap saved(Activity a) throws Exception {
        a.findViewById(R.id.txt_save).performClick();
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Every editor returns its output under "cropPath", whatever the editor does.
        assertEquals(out.getPath(), shadowOf(a).getResultIntent().getStringExtra("cropPath"));
        return BitmapFactory.decodeStream(new FileInputStream(out));
    }

    @Test
    public void cropCutsTheWindow() throws Exception {
        Ios_CropActivity a = start(Ios_CropActivity.class);
        waitFor(() -> a.sourceBitmap != null);
        a.findViewById(R.id.txt_crop).performClick();
        Bitmap b = saved(a);
        // Both sides are 0.8 of the input: 200 times 0.8 is 160 and 100 times 0.8 is 80.
        assertEquals(160, b.getWidth());
        assertEquals(80, b.getHeight());
    }

    @Test
    public void filterTurnsGrey() throws Exception {
        Ios_FilterActivity a = start(Ios_FilterActivity.class);
        waitFor(() -> a.sourceBitmap != null && a.filterList.getChildCount() > 1);
        // Child 1, the second entry in the filter list, is tapped.
        a.filterList.getChildAt(1).performClick();
        waitFor(() -> a.lastBitmap != null);
        int c = saved(a).getPixel(100, 50);
        // In the input, red (0xC0) and blue (0x60) differ by 96, so a gap under 8 means the pixel
        // turned grey.
        assertTrue(Math.abs(Color.red(c) - Color.blue(c)) < 8);
    }

    @Test
    public void beautySmoothsAndWhitens() throws Exception {
        Ios_BeautyActivity a = start(Ios_BeautyActivity.class);
        waitFor(() -> a.currentBitmap != null);
        a.smoothSeekBar.setProgress(100);
        a.whiteSeekBar.setProgress(5);
        // setProgress does not fire onStopTrackingTouch, so the test calls the listener itself to
        // start the beauty pass.
        shadowOf(a.whiteSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(a.whiteSeekBar);
        waitFor(() -> a.beautyBitmap != null);
        Bitmap b = saved(a);
        int c1 = b.getPixel(100, 50), c2 = b.getPixel(101, 50);
        // Pixels 100 and 101 come from different stripes, 16 apart in red before smoothing, so the
        // gap must fall below 8.
        assertTrue(Math.abs(Color.red(c1) - Color.red(c2)) < 8);
        // Input blue is 0x60 or 0x70, so a value above 0x80 shows that whitening raised it.
        assertTrue(Color.blue(c1) > 0x80);
    }

    @Test
    public void paintDrawsTheStroke() throws Exception {
        Ios_PaintActivity a = start(Ios_PaintActivity.class);
        waitFor(() -> a.sourceBitmap != null && a.paintView.getWidth() > 0);
        // The stroke runs along the middle row from 30% to 70% of the view's width, which covers
        // the centre pixel checked after saving.
        float y = a.paintView.getHeight() / 2f, w = a.paintView.getWidth();
        long t = SystemClock.uptimeMillis();
        a.paintView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.3f, y, 0));
        a.paintView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w * 0.7f, y, 0));
        a.paintView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w * 0.7f, y, 0));
        int c = saved(a).getPixel(100, 50);
        // The saved centre pixel must be strongly red with little green.
        assertTrue(Color.red(c) > 200 && Color.green(c) < 60);
    }

    @Test
    public void stickerIsBurntIn() throws Exception {
        Ios_StickerActivity a = start(Ios_StickerActivity.class);
        waitFor(() -> a.stickerBitmap != null && a.stickerLayer.getWidth() > 0);
        a.findViewById(R.id.sticker_square).performClick();
        // Idling applies the sticker placed by the click before save is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        int c = saved(a).getPixel(100, 50);
        // The centre must be high in red and green and low in blue.
        assertTrue(Color.red(c) > 200 && Color.green(c) > 180 && Color.blue(c) < 120);
    }

    @Test
    public void stickerSaveToAFolderThatIsGoneSaysSo() throws Exception {
        // The folder "gone" is never created, so writing the output fails.
        out = new File(out.getParentFile(), "gone/IMG_out.jpeg");
        Ios_StickerActivity a = start(Ios_StickerActivity.class);
        waitFor(() -> a.stickerBitmap != null);
        a.findViewById(R.id.txt_save).performClick();
        // The failure shows "save error", and the editor must stay open instead of finishing.
        waitFor(() -> "save error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }
}
