/*
 * Times map to x pixels through positionOf and back through timeAt, over the track between the two
 * thumb radii, so drawing and touch share one scale. setMaxValue resets the slice to the whole
 * range. The progress setters clamp against maxValue and against each other, so the left thumb
 * never passes the right. A touch down picks a thumb; each down and move then sets that thumb and
 * reports both times to the listener.
 */
package com.lannerix.iphone.Editors.VideoPlayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal bar with two thumbs that pick a time slice of the video, in milliseconds. Once the
 * video's length is known the slice covers all of it until a thumb is moved. While the video plays
 * the thumbs are blocked and a marker shows the play position.
 */
public class Ios_VideoSliceSeekBarH extends View {
    public boolean showProgress;
    /**
     * An x pixel, not a time, drawn only while showProgress is set; positionOf converts a time
     * into it.
     */
    public int progressPosition;
    private long maxValue;
    private long leftProgress, rightProgress;
    private boolean sliceBlocked;
    private int draggedThumb;
    private SeekBarListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public Ios_VideoSliceSeekBarH(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
        leftProgress = 0;
        rightProgress = maxValue;
        invalidate();
    }

    public long getLeftProgress() {
        return leftProgress;
    }

    public long getRightProgress() {
        return rightProgress;
    }

    public void setLeftProgress(long ms) {
        leftProgress = Math.max(0, Math.min(ms, rightProgress));
        invalidate();
    }

    public void setRightProgress(long ms) {
        rightProgress = Math.max(leftProgress, Math.min(ms, maxValue));
        invalidate();
    }

    public void setSliceBlocked(boolean blocked) {
        sliceBlocked = blocked;
        invalidate();
    }

    public void setSeekBarChangeListener(SeekBarListener listener) {
        this.listener = listener;
    }

    /** x pixel of a time on the bar. */
    public int positionOf(long timeMs) {
        float width = getWidth() - 2 * thumbRadius;
        // With a width of 1000 px, thumbRadius 36 px and maxValue 60000 ms, 30000 ms maps to 36 +
        // 928 * 0.5 = 500.
        return (int) (thumbRadius + (maxValue > 0 ? width * timeMs / maxValue : 0));
    }

    private long timeAt(float x) {
        float width = getWidth() - 2 * thumbRadius;
        if (width <= 0 || maxValue <= 0) {
            return 0;
        }
        // The clamp puts a finger past either end at 0 or maxValue.
        return (long) (Math.max(0, Math.min(1, (x - thumbRadius) / width)) * maxValue);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float left = positionOf(leftProgress), right = positionOf(rightProgress);
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.GRAY);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(Color.rgb(0, 122, 255));
        canvas.drawLine(left, y, right, y, paint);
        // While blocked, only the thumbs are hidden; the selected span is still drawn.
        if (!sliceBlocked) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(left, y, thumbRadius, paint);
            canvas.drawCircle(right, y, thumbRadius, paint);
        }
        if (showProgress) {
            paint.setColor(Color.rgb(255, 149, 0));
            canvas.drawLine(progressPosition, 0, progressPosition, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture to other views while blocked or before a length is
        // known.
        if (sliceBlocked || maxValue <= 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb follows the finger; where both stand at one spot, the one on the finger's side
                float toLeft = Math.abs(event.getX() - positionOf(leftProgress)), toRight = Math.abs(event.getX() - positionOf(rightProgress));
                // With both thumbs at x 500, a finger at 490 takes the left thumb and one at 500
                // or more takes the right.
                draggedThumb = toLeft < toRight || toLeft == toRight && event.getX() < positionOf(rightProgress) ? 1 : 2;
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (draggedThumb == 1) {
                    // Falling through from down makes the chosen thumb jump to the finger at once.
                    setLeftProgress(timeAt(event.getX()));
                } else if (draggedThumb == 2) {
                    setRightProgress(timeAt(event.getX()));
                }
                if (listener != null) {
                    listener.seekBarValueChanged(leftProgress, rightProgress);
                }
                return true;
            default:
                // Up or cancel drops the thumb, so later moves change no thumb until a new down.
                draggedThumb = 0;
                return true;
        }
    }

    public interface SeekBarListener {
        void seekBarValueChanged(long leftThumb, long rightThumb);
    }
}
