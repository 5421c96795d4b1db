/*
 * Receives gesture updates from MultiTouchTracker and stores the focus point and a copy of the
 * span vector for the next move to compare against; its return value, the owner's
 * autoRecycleEvents, becomes the tracker's inProgress flag.
 */
package app.textoverlay;

public class GestureTransformer {
    public float focusX;
    public float focusY;
    public GestureTouchListener owner;
    public UnitVectorPointF span = new UnitVectorPointF();

    public boolean onGestureUpdate(MultiTouchTracker multiTouchTracker) {
        this.focusX = multiTouchTracker.focusX;
        this.focusY = multiTouchTracker.focusY;
        this.span.set(multiTouchTracker.spanVector);
        return this.owner.autoRecycleEvents;
    }

    public GestureTransformer(GestureTouchListener gestureTouchListener) {
        this.owner = gestureTouchListener;
    }
}
