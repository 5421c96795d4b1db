package app.textoverlay;

import android.view.MotionEvent;
import android.view.View;

/**
 * State for a two-pointer gesture: the kept snapshot prevEvent, the latest currEvent, the two
 * pointer ids, and the focus, span and pressure derived from them.
 */
public class MultiTouchTracker {
    public MotionEvent currEvent;
    public float currPressure;
    public float currSpanLength;
    public float currSpanX;
    public float currSpanY;
    public float focusX;
    public float focusY;
    public final GestureTransformer listener;
    public int primaryPointerId;
    public float prevPressure;
    public float prevSpanLength;
    public float prevSpanX;
    public float prevSpanY;
    public float scaleFactor;
    public UnitVectorPointF spanVector;
    public int secondaryPointerId;
    public boolean isPrimaryChanged = false;
    public MotionEvent prevEvent = null;
    public boolean inProgress = false;
    public boolean isInvalid = false;

    public MultiTouchTracker(GestureTransformer gestureTransformer) {
        this.listener = gestureTransformer;
        this.spanVector = new UnitVectorPointF();
    }

    /**
     * Returns the first index that is neither i2 nor the index of pointer id i, or -1 if none. For
     * example, with three pointers, i at index 0 and i2 = 1, it returns 2. An i2 of -1 excludes
     * nothing.
     */
    public final int findNewPointerIndex(MotionEvent motionEvent, int i, int i2) {
        int pointerCount = motionEvent.getPointerCount();
        int findPointerIndex = motionEvent.findPointerIndex(i);
        for (int i3 = 0; i3 < pointerCount; i3++) {
            if (i3 != i2 && i3 != findPointerIndex) {
                return i3;
            }
        }
        return -1;
    }

    /**
     * Recycles both kept events and sets both ids to -1. It also clears isInvalid, so a reset is
     * the only way out of the invalid state.
     */
    public final void reset() {
        MotionEvent motionEvent = this.prevEvent;
        if (motionEvent != null) {
            motionEvent.recycle();
            this.prevEvent = null;
        }
        MotionEvent motionEvent2 = this.currEvent;
        if (motionEvent2 != null) {
            motionEvent2.recycle();
            this.currEvent = null;
        }
        this.inProgress = false;
        this.primaryPointerId = -1;
        this.secondaryPointerId = -1;
        this.isInvalid = false;
    }

    /**
     * Copies this event as currEvent and measures against prevEvent, which must already be set.
     * The cached lengths and scale go back to -1.
     */
    public final void updateFocusAndSpan(View view, MotionEvent motionEvent) {
        MotionEvent motionEvent2 = this.currEvent;
        if (motionEvent2 != null) {
            motionEvent2.recycle();
        }
        this.currEvent = MotionEvent.obtain(motionEvent);
        this.prevSpanLength = -1.0f;
        this.currSpanLength = -1.0f;
        this.scaleFactor = -1.0f;
        this.spanVector.set(0.0f, 0.0f);
        MotionEvent motionEvent3 = this.prevEvent;
        int findPointerIndex = motionEvent3.findPointerIndex(this.primaryPointerId);
        int findPointerIndex2 = motionEvent3.findPointerIndex(this.secondaryPointerId);
        int findPointerIndex3 = motionEvent.findPointerIndex(this.primaryPointerId);
        int findPointerIndex4 = motionEvent.findPointerIndex(this.secondaryPointerId);
        // If either tracked pointer is missing from either event, the tracker is marked invalid.
        // Focus, span lengths and pressure keep their old values, and spanVector stays zero.
        if (findPointerIndex < 0 || findPointerIndex2 < 0 || findPointerIndex3 < 0 || findPointerIndex4 < 0) {
            this.isInvalid = true;
            if (this.inProgress && this.listener == null) {
                throw null;
            }
            return;
        }
        float x = motionEvent3.getX(findPointerIndex);
        float y = motionEvent3.getY(findPointerIndex);
        float x2 = motionEvent3.getX(findPointerIndex2);
        float y2 = motionEvent3.getY(findPointerIndex2);
        float x3 = motionEvent.getX(findPointerIndex3);
        float y3 = motionEvent.getY(findPointerIndex3);
        float x4 = motionEvent.getX(findPointerIndex4);
        float y4 = motionEvent.getY(findPointerIndex4);
        float f9 = x4 - x3;
        float f10 = y4 - y3;
        this.spanVector.set(f9, f10);
        this.prevSpanX = x2 - x;
        this.prevSpanY = y2 - y;
        this.currSpanX = f9;
        this.currSpanY = f10;
        // Focus is the midpoint of the two current pointers. For example, (100,200) and (300,400)
        // give (200,300).
        this.focusX = x3 + (f9 * 0.5f);
        this.focusY = y3 + (f10 * 0.5f);
        motionEvent.getEventTime();
        motionEvent3.getEventTime();
        float pressure = motionEvent.getPressure(findPointerIndex3);
        // Pressures are summed over both pointers and compared as a ratio by the move handler.
        this.currPressure = motionEvent.getPressure(findPointerIndex4) + pressure;
        float pressure2 = motionEvent3.getPressure(findPointerIndex);
        this.prevPressure = motionEvent3.getPressure(findPointerIndex2) + pressure2;
    }
}
