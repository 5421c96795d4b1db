/*
 * Draws a gray 270-degree track with a blue arc over it whose sweep is the progress share of 270,
 * plus the whole-number percentage in the center; sizes scale with the view's width and height on
 * each draw.
 */
package com.lannerix.iphone.Android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Storage gauge: an open arc filled to the progress (0 to 100) with the percentage in its middle.
 */
public class Ios_ArcProgress extends View {
    /**
     * The 90 degrees left over form the gap at the bottom.
     */
    public static final float ARC_ANGLE = 270f;
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public float progress;

    public Ios_ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Values above 100 are capped; lower values are kept as given.
        this.progress = Math.min(progress, 100f);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the stroke keeps the thick arc inside the view; a 240 px width gives a 20
        // px stroke and bounds 20 to 220.
        float stroke = getWidth() / 12f;
        arcPaint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // 270 - 135 = 135 degrees, the lower left, as angles run clockwise from three o'clock; the
        // track ends at the lower right.
        float start = 270f - ARC_ANGLE / 2f;
        arcPaint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, start, ARC_ANGLE, false, arcPaint);
        arcPaint.setColor(Color.rgb(0, 122, 255));
        // Progress 50 sweeps 135 degrees.
        canvas.drawArc(bounds, start, ARC_ANGLE * progress / 100f, false, arcPaint);
        textPaint.setTextSize(getHeight() / 5f);
        // The int cast drops the fraction, so 49.9 shows "49%"; a third of the text size lowers
        // the baseline to center the digits.
        canvas.drawText((int) progress + "%", getWidth() / 2f, getHeight() / 2f + textPaint.getTextSize() / 3f, textPaint);
    }
}
