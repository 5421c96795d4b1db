/*
 * Draws a ring-style progress indicator: a white circle inset by the padding, then a black arc
 * over it whose sweep follows the stored progress. The stroke width and padding are read from
 * dimension resources once, in the constructor. onSizeChanged must run before onDraw, because
 * onDraw uses the arc bounds it builds. setProgress stores the new value and asks for a redraw.
 */
package com.lannerix.iphone.Editors.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lannerix.iphone.gallery.fullhdgallary.R;

public class Ios_ProgressView extends View {
    public Paint paint;
    public float padding;
    /**
     * This is read as a percentage. For example, 25 gives 25/100*360 = 90 degrees, so the arc runs
     * from the top to the right-hand side.
     */
    public int progress;
    public RectF arcBounds;

    public Ios_ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.progress_width));
        padding = getContext().getResources().getDimension(R.dimen.padding);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Opaque white, then opaque black: the same paint is
        // recoloured before each shape.
        paint.setColor(Color.WHITE);
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, getWidth() / 2.0f - this.padding, this.paint);
        this.paint.setColor(Color.BLACK);
        // Arc starts at the top and sweeps clockwise by the progress percentage
        canvas.drawArc(this.arcBounds, 270.0f, this.progress / 100.0f * 360.0f, false, this.paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The bounds are inset by the padding on every side, so on a square view the arc follows
        // the circle drawn with radius width/2 - padding.
        this.arcBounds = new RectF(this.padding, this.padding, getWidth() - this.padding, getHeight() - this.padding);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // invalidate only schedules onDraw, so several calls in a row lead to a single repaint
        // with the latest value.
        invalidate();
    }
}
