/*
 * Two-pointer state for the touch listener. It holds a primary and a secondary pointer id, a
 * baseline event copy (prevEvent) and a copy of the latest event (currEvent), and from them
 * derives focus, span and pressure. GestureTouchListener drives it directly: it sets the ids and
 * prevEvent, then calls updateFocusAndSpan, then reads the derived fields. reset recycles both
 * stored copies and clears ids and flags; the listener calls it on a new press, release and
 * cancel.
 */
package app.textoverlay;

import android.view.MotionEvent;
import android.view.View;

public class MultiTouchTracker {
    public MotionEvent currEvent;
    public float currPressure;
    /**
     * The two span lengths and scaleFactor use -1 to mean not computed yet. updateFocusAndSpan
     * sets all three to -1, and the listener fills them on the next move.
     */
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
    /**
     * Secondary minus primary position in the current event; zero after an update that found a
     * tracked pointer missing.
     */
    public UnitVectorPointF spanVector;
    public int secondaryPointerId;
    /**
     * Set when the primary was just assigned and cleared when the secondary was; when a new finger
     * comes down during a gesture it decides which old id stays primary.
     */
    public boolean isPrimaryChanged = false;
    public MotionEvent prevEvent = null;
    public boolean inProgress = false;
    /**
     * Set when a tracked pointer is missing from either event; the listener then ignores events
     * until a press calls reset.
     */
    public boolean isInvalid = false;

    public MultiTouchTracker(GestureTransformer gestureTransformer) {
        this.listener = gestureTransformer;
        this.spanVector = new UnitVectorPointF();
    }

    /**
     * Returns the first index that is neither excludedIndex nor the index of pointerId, or -1 if
     * none. For example, with three pointers, pointerId at index 0 and excludedIndex = 1, it
     * returns 2. An excludedIndex of -1 excludes nothing.
     */
    public final int findNewPointerIndex(MotionEvent motionEvent, int pointerId, int excludedIndex) {
        int pointerCount = motionEvent.getPointerCount();
        int pointerIndex = motionEvent.findPointerIndex(pointerId);
        for (int index = 0; index < pointerCount; index++) {
            if (index != excludedIndex && index != pointerIndex) {
                return index;
            }
        }
        return -1;
    }

    public final void reset() {
        MotionEvent previous = this.prevEvent;
        if (previous != null) {
            previous.recycle();
            this.prevEvent = null;
        }
        MotionEvent current = this.currEvent;
        if (current != null) {
            current.recycle();
            this.currEvent = null;
        }
        this.inProgress = false;
        this.primaryPointerId = -1;
        this.secondaryPointerId = -1;
        this.isInvalid = false;
    }

    /**
     * Requires prevEvent to be non-null, and both ids must be found in prevEvent and in the new
     * event; otherwise isInvalid is set and the focus and span components keep their earlier
     * values. Focus is the midpoint: primary (10,20) and secondary (30,60) give span (20,40) and
     * focus (20,40).
     */
    public final void updateFocusAndSpan(View view, MotionEvent motionEvent) {
        MotionEvent oldCurrent = this.currEvent;
        if (oldCurrent != null) {
            oldCurrent.recycle();
        }
        this.currEvent = MotionEvent.obtain(motionEvent);
        this.prevSpanLength = -1.0f;
        this.currSpanLength = -1.0f;
        this.scaleFactor = -1.0f;
        this.spanVector.set(0.0f, 0.0f);
        MotionEvent previous = this.prevEvent;
        int prevPrimaryIndex = previous.findPointerIndex(this.primaryPointerId);
        int prevSecondaryIndex = previous.findPointerIndex(this.secondaryPointerId);
        int primaryIndex = motionEvent.findPointerIndex(this.primaryPointerId);
        int secondaryIndex = motionEvent.findPointerIndex(this.secondaryPointerId);
        if (prevPrimaryIndex < 0 || prevSecondaryIndex < 0 || primaryIndex < 0 || secondaryIndex < 0) {
            this.isInvalid = true;
            if (this.inProgress && this.listener == null) {
                throw null;
            }
            return;
        }
        float prevPrimaryX = previous.getX(prevPrimaryIndex);
        float prevPrimaryY = previous.getY(prevPrimaryIndex);
        float prevSecondaryX = previous.getX(prevSecondaryIndex);
        float prevSecondaryY = previous.getY(prevSecondaryIndex);
        float primaryX = motionEvent.getX(primaryIndex);
        float primaryY = motionEvent.getY(primaryIndex);
        float secondaryX = motionEvent.getX(secondaryIndex);
        float secondaryY = motionEvent.getY(secondaryIndex);
        float spanX = secondaryX - primaryX;
        float spanY = secondaryY - primaryY;
        this.spanVector.set(spanX, spanY);
        this.prevSpanX = prevSecondaryX - prevPrimaryX;
        this.prevSpanY = prevSecondaryY - prevPrimaryY;
        this.currSpanX = spanX;
        this.currSpanY = spanY;
        this.focusX = primaryX + (spanX * 0.5f);
        this.focusY = primaryY + (spanY * 0.5f);
        motionEvent.getEventTime();
        previous.getEventTime();
        float primaryPressure = motionEvent.getPressure(primaryIndex);
        // Pressure is summed over both pointers in each event, and the listener compares the two
        // sums as a ratio.
        this.currPressure = motionEvent.getPressure(secondaryIndex) + primaryPressure;
        float prevPrimaryPressure = previous.getPressure(prevPrimaryIndex);
        this.prevPressure = previous.getPressure(prevSecondaryIndex) + prevPrimaryPressure;
    }
}
