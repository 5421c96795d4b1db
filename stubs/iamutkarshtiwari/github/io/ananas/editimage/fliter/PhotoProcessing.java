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

    // Box blur from per-channel summed-area tables, written back only where the pixel looks like skin.
    private static void smoothSkin(int[] px, int w, int h, int radius) {
        long[][] sums = new long[3][(w + 1) * (h + 1)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                for (int ch = 0; ch < 3; ch++) {
                    int v = (c >> (16 - 8 * ch)) & 0xff;
                    int i = (y + 1) * (w + 1) + x + 1;
                    sums[ch][i] = v + sums[ch][i - 1] + sums[ch][i - w - 1] - sums[ch][i - w - 2];
                }
            }
        }
        int[] out = px.clone();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                if (!(r > 95 && g > 40 && b > 20 && r > g && r > b && r - Math.min(g, b) > 15)) {
                    continue;
                }
                int x0 = Math.max(0, x - radius), x1 = Math.min(w, x + radius + 1);
                int y0 = Math.max(0, y - radius), y1 = Math.min(h, y + radius + 1);
                int n = (x1 - x0) * (y1 - y0);
                int rgb = c & 0xff000000;
                for (int ch = 0; ch < 3; ch++) {
                    long[] s = sums[ch];
                    long sum = s[y1 * (w + 1) + x1] - s[y0 * (w + 1) + x1] - s[y1 * (w + 1) + x0] + s[y0 * (w + 1) + x0];
                    rgb |= (int) (sum / n) << (16 - 8 * ch);
                }
                out[y * w + x] = rgb;
            }
        }
        System.arraycopy(out, 0, px, 0, px.length);
    }
}
