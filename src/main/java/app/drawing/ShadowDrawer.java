/*
 * Holds the paints and shades for drawing a shadow outline. The fill paint starts with a
 * translucent black shade. The stroke paint is transparent. A dithered fill paint is copied into a
 * second paint. Callers can recolor later through applyColor. The static color arrays match the
 * lengths of their stop arrays.
 */
package app.drawing;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public class ShadowDrawer {
    public static final int[] threeColors = new int[3];
    public static final float[] threeStops = new float[] { 0.0F, 0.5F, 1.0F };
    public static final int[] fourColors = new int[4];
    public static final float[] fourStops = new float[] { 0.0F, 0.0F, 0.5F, 1.0F };
    public final Path outline = new Path();
    public int primaryShade;
    public int secondaryShade;
    public Paint strokePaint;
    public int tertiaryShade;
    public final Paint glowPaint;
    public final Paint fillPaint;
    public final Paint blurPaint;

    public ShadowDrawer() {
        fillPaint = new Paint();
        strokePaint = new Paint();
        // This must run after fillPaint is created, because applyColor sets that paint's color.
        applyColor(Color.BLACK);
        strokePaint.setColor(Color.TRANSPARENT);
        glowPaint = new Paint(Paint.DITHER_FLAG);
        glowPaint.setStyle(Paint.Style.FILL);
        // The copy takes the dither flag and the FILL style, so it has to come after setStyle.
        blurPaint = new Paint(glowPaint);
    }

    // Derives the three shades from the given color with alphas 68, 20 and 0.
    public void applyColor(int color) {
        primaryShade = ColorUtils.setAlphaComponent(color, 68);
        secondaryShade = ColorUtils.setAlphaComponent(color, 20);
        tertiaryShade = ColorUtils.setAlphaComponent(color, 0);
        fillPaint.setColor(primaryShade);
    }
}
