package iamutkarshtiwari.github.io.ananas.editimage.fliter;

import android.graphics.Bitmap;

/**
 * Stand-in for the Ananas image editor's PhotoProcessing (com.github.iamutkarshtiwari:Ananas, not
 * served here; the library does this in a native library). Only the member the app calls, in Java:
 * skin-coloured pixels are smoothed with a box blur, then every pixel is whitened with a log curve.
 */
public class PhotoProcessing {

    /**
     * Edits the bitmap in place. smoothValue 0..500 sets the blur radius (0 = none), whiteValue
     * 0..10 the whitening strength (0 = none). The bitmap must be mutable.
     */
    public static void handleSmoothAndWhiteSkin(Bitmap bitmap, float smoothValue, float whiteValue) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int radius = Math.round(smoothValue / 50f);
        if (radius > 0) {
            smoothSkin(px, w, h, radius);
        }
        if (whiteValue > 0) {
            // Curve log(1 + x*(beta-1)) / log(beta) lifts dark and middle tones, keeps 0 and 255.
            double beta = 1 + whiteValue;
            int[] curve = new int[256];
            for (int i = 0; i < 256; i++) {
                curve[i] = (int) Math.round(255 * Math.log(1 + i / 255.0 * (beta - 1)) / Math.log(beta));
            }
            for (int i = 0; i < px.length; i++) {
                int c = px[i];
                px[i] = (c & 0xff000000) | (curve[(c >> 16) & 0xff] << 16) | (curve[(c >> 8) & 0xff] << 8) | curve[c & 0xff];
            }
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }

    // Box blur as a row pass then a column pass of running sums; the column pass writes back only
    // where the pixel looks like skin.
    private static void smoothSkin(int[] px, int w, int h, int radius) {
        int[] rows = new int[px.length];
        for (int y = 0; y < h; y++) {
            int r = 0, g = 0, b = 0, n = 0;
            for (int x = -radius; x < w; x++) {
                if (x + radius < w) {
                    int c = px[y * w + x + radius];
                    r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
                }
                if (x - radius - 1 >= 0) {
                    int c = px[y * w + x - radius - 1];
                    r -= (c >> 16) & 0xff; g -= (c >> 8) & 0xff; b -= c & 0xff; n--;
                }
                if (x >= 0) {
                    rows[y * w + x] = (r / n) << 16 | (g / n) << 8 | b / n;
                }
            }
        }
        for (int x = 0; x < w; x++) {
            int r = 0, g = 0, b = 0, n = 0;
            for (int y = -radius; y < h; y++) {
                if (y + radius < h) {
                    int c = rows[(y + radius) * w + x];
                    r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
                }
                if (y - radius - 1 >= 0) {
                    int c = rows[(y - radius - 1) * w + x];
                    r -= (c >> 16) & 0xff; g -= (c >> 8) & 0xff; b -= c & 0xff; n--;
                }
                if (y < 0) {
                    continue;
                }
                int c = px[y * w + x];
                int cr = (c >> 16) & 0xff, cg = (c >> 8) & 0xff, cb = c & 0xff;
                if (cr > 95 && cg > 40 && cb > 20 && cr > cg && cr > cb && cr - Math.min(cg, cb) > 15) {
                    px[y * w + x] = (c & 0xff000000) | (r / n) << 16 | (g / n) << 8 | b / n;
                }
            }
        }
    }
}
