/*
 * Touch handler for an overlay item that feeds three input paths on the same view. A
 * MultiTouchTracker turns two-finger gestures into pivot-corrected translate, scale and rotate
 * changes. A GestureDetector's tap callbacks select or update the text overlay through its
 * callback. A one-finger drag moves the view through its translation. Each event passes through
 * the tracker, then the detector, then the drag code, and the drag skips moves while a two-finger
 * gesture is in progress. The tracker and its GestureTransformer share state: the transformer
 * keeps the focus and span from the last gesture update, and each two-finger move is measured
 * against them.
 */
package app.textoverlay;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.TextEditorResources;

import editor.TextOverlayHelper;
import editor.TextOverlayHelper.TextOverlayCallback;

import listeners.OverlayItemListener;
import listeners.TextEditorCallback;

public class GestureTouchListener implements View.OnTouchListener {
    /**
     * Pointer id followed by the one-finger drag; -1 after release or cancel, set on press and
     * handed to another finger when this one lifts.
     */
    public int activePointerId = -1;
    /**
     * Returned by GestureTransformer.onGestureUpdate and stored as the tracker's inProgress, so
     * with false a second finger never starts the in-progress state and two-finger moves are not
     * applied.
     */
    public boolean autoRecycleEvents = true;
    public TextEditorCallback callback;
    public View contentView;
    public RelativeLayout container;
    /**
     * When off, the two-finger translation is zero and onTouch returns right after the gesture
     * detector, so the one-finger drag and the selection calls are skipped too.
     */
    public boolean dragEnabled = true;
    /**
     * When off, the two-finger rotation delta is 0.
     */
    public boolean rotateEnabled = true;
    /**
     * When off, the scale factor is 1, though the current scale is still clamped into
     * minScale..maxScale on each applied move.
     */
    public boolean scaleEnabled = true;
    /**
     * Bounds for the scale written to both axes; for example at scale 9 a factor of 1.5 gives
     * 13.5, which is stored as 10.
     */
    public float minScale = 0.2F;
    public float maxScale = 10.0F;
    public final GestureDetector gestureDetector;
    public ImageView imageView;
    /**
     * Reused buffer for getLocationOnScreen in isPointInside.
     */
    public int[] location = new int[2];
    public OverlayItemListener listener;
    /**
     * The transformer's owner points back to this listener, and that is where the move step reads
     * the enable flags and scale limits.
     */
    public MultiTouchTracker multiTouchTracker = new MultiTouchTracker(new GestureTransformer(this));
    /**
     * Reused by isPointInside, which overwrites it with the drawing rect on each call.
     */
    public Rect outRect;
    /**
     * Touch point in the view's own coordinates; since events arrive in local coordinates of the
     * moved view, x minus this start is the movement since the last applied move.
     */
    public float touchStartX;
    public float touchStartY;

    /**
     * Tap callbacks that cast the callback to TextOverlayCallback; the view's Boolean tag records
     * whether the overlay is selected, and consumed records that the current press did the
     * selecting.
     */
    public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        public TapGestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            TextEditorCallback textEditorCallback = GestureTouchListener.this.callback;
            if (textEditorCallback != null) {
                TextOverlayCallback textOverlayCallback = (TextOverlayCallback) textEditorCallback;
                // A null tag counts as not selected.
                boolean selected = textOverlayCallback.view.getTag() != null && ((Boolean) textOverlayCallback.view.getTag()).booleanValue();
                if (selected) {
                    textOverlayCallback.consumed = false;
                } else {
                    textOverlayCallback.view.setBackgroundResource(TextEditorResources.background_border);
                    textOverlayCallback.borderView.setVisibility(View.VISIBLE);
                    textOverlayCallback.view.setTag(true);
                    TextOverlayHelper.selectItem(textOverlayCallback.helper, textOverlayCallback.overlayItem);
                    textOverlayCallback.consumed = true;
                }
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            super.onLongPress(motionEvent);
            TextEditorCallback textEditorCallback = GestureTouchListener.this.callback;
            if (textEditorCallback != null) {
                TextOverlayCallback textOverlayCallback = (TextOverlayCallback) textEditorCallback;
                if (textOverlayCallback == null) {
                    throw null;
                }
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            TextEditorCallback textEditorCallback = GestureTouchListener.this.callback;
            if (textEditorCallback != null) {
                TextOverlayCallback textOverlayCallback = (TextOverlayCallback) textEditorCallback;
                boolean selected = textOverlayCallback.view.getTag() != null && ((Boolean) textOverlayCallback.view.getTag()).booleanValue();
                if (selected && !textOverlayCallback.consumed) {
                    String text = textOverlayCallback.textView.getText().toString();
                    int currentTextColor = textOverlayCallback.textView.getCurrentTextColor();
                    TextOverlayHelper textOverlayHelper = textOverlayCallback.helper;
                    TextOverlayHelper.updateText(textOverlayHelper, textOverlayCallback.overlayItem, text, currentTextColor);
                }
            }
            return true;
        }
    }

    /**
     * outRect starts as the content view's bounds in its parent, or an empty rect when the view is
     * null.
     */
    public GestureTouchListener(View view, RelativeLayout relativeLayout, ImageView imageView, OverlayItemListener overlayItemListener, Context context) {
        this.gestureDetector = new GestureDetector(context, new TapGestureListener());
        this.contentView = view;
        this.container = relativeLayout;
        this.imageView = imageView;
        this.listener = overlayItemListener;
        if (view != null) {
            this.outRect = new Rect(view.getLeft(), this.contentView.getTop(), this.contentView.getRight(), this.contentView.getBottom());
        } else {
            this.outRect = new Rect(0, 0, 0, 0);
        }
    }

    /**
     * The tracker part is a small state machine. Before a gesture is in progress it handles only
     * press, release and a second finger. During one, a move applies the transform and pointer
     * changes re-pick the two tracked ids. Every path that finishes returns true.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        MultiTouchTracker multiTouchTracker = this.multiTouchTracker;
        if (multiTouchTracker == null) {
            throw null;
        }
        int actionMasked = motionEvent.getActionMasked();
        // Each new press starts from a cleared tracker, which also recycles any stored event
        // copies and clears isInvalid.
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            multiTouchTracker.reset();
        }
        // Once updateFocusAndSpan has marked the state invalid because a tracked pointer is
        // missing, the tracker ignores events until the next press resets it.
        if (!multiTouchTracker.isInvalid) {
            if (!multiTouchTracker.inProgress) {
                if (actionMasked == MotionEvent.ACTION_DOWN) {
                    // The first finger becomes the primary pointer.
                    multiTouchTracker.primaryPointerId = motionEvent.getPointerId(0);
                    multiTouchTracker.isPrimaryChanged = true;
                } else if (actionMasked == MotionEvent.ACTION_UP) {
                    multiTouchTracker.reset();
                } else if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                    MotionEvent previous = multiTouchTracker.prevEvent;
                    if (previous != null) {
                        previous.recycle();
                    }
                    // A second finger: a copy of this event becomes the baseline, the new pointer
                    // becomes secondary, and the primary is re-picked if it is gone or sits at the
                    // new pointer's index.
                    multiTouchTracker.prevEvent = MotionEvent.obtain(motionEvent);
                    int actionIndex = motionEvent.getActionIndex();
                    int primaryIndex = motionEvent.findPointerIndex(multiTouchTracker.primaryPointerId);
                    multiTouchTracker.secondaryPointerId = motionEvent.getPointerId(actionIndex);
                    if (primaryIndex < 0 || primaryIndex == actionIndex) {
                        // findNewPointerIndex returns the first index other than the secondary's;
                        // with two pointers and the secondary at index 1 this is index 0.
                        multiTouchTracker.primaryPointerId = motionEvent.getPointerId(multiTouchTracker.findNewPointerIndex(motionEvent, multiTouchTracker.secondaryPointerId, -1));
                    }
                    multiTouchTracker.isPrimaryChanged = false;
                    multiTouchTracker.updateFocusAndSpan(view, motionEvent);
                    // Baseline and current event are the same here, so the transformer stores the
                    // starting focus and span; inProgress then follows autoRecycleEvents.
                    multiTouchTracker.inProgress = multiTouchTracker.listener.onGestureUpdate(multiTouchTracker);
                }
            } else if (actionMasked == MotionEvent.ACTION_UP) {
                multiTouchTracker.reset();
            } else if (actionMasked == MotionEvent.ACTION_MOVE) {
                // Spans and pressures are compared against prevEvent, the baseline copy. For
                // example, summed pressures of 0.6 against 1.0 give a ratio of 0.6, and the move
                // is skipped.
                multiTouchTracker.updateFocusAndSpan(view, motionEvent);
                // Only apply the gesture while the relative pressure stays above the threshold
                if (multiTouchTracker.currPressure / multiTouchTracker.prevPressure > 0.67f) {
                    GestureTransformer gestureTransformer = multiTouchTracker.listener;
                    float scaleFactor;
                    if (gestureTransformer.owner.scaleEnabled) {
                        // -1 means not computed since the last updateFocusAndSpan; lengths and the
                        // factor are filled here and cached. Spans (30,40) now and (15,20) in the
                        // baseline give lengths 50 and 25, so the factor is 2.
                        if (multiTouchTracker.scaleFactor == -1.0f) {
                            if (multiTouchTracker.currSpanLength == -1.0f) {
                                float currSpanX = multiTouchTracker.currSpanX;
                                float currSpanY = multiTouchTracker.currSpanY;
                                multiTouchTracker.currSpanLength = (float) Math.sqrt((currSpanY * currSpanY) + (currSpanX * currSpanX));
                            }
                            float currSpanLength = multiTouchTracker.currSpanLength;
                            if (multiTouchTracker.prevSpanLength == -1.0f) {
                                float prevSpanX = multiTouchTracker.prevSpanX;
                                float prevSpanY = multiTouchTracker.prevSpanY;
                                multiTouchTracker.prevSpanLength = (float) Math.sqrt((prevSpanY * prevSpanY) + (prevSpanX * prevSpanX));
                            }
                            multiTouchTracker.scaleFactor = currSpanLength / multiTouchTracker.prevSpanLength;
                        }
                        scaleFactor = multiTouchTracker.scaleFactor;
                    } else {
                        scaleFactor = 1.0f;
                    }
                    float rotationDelta;
                    if (gestureTransformer.owner.rotateEnabled) {
                        UnitVectorPointF prevSpan = gestureTransformer.span;
                        UnitVectorPointF currSpan = multiTouchTracker.spanVector;
                        // Both vectors are normalized in place before atan2, and the transformer's
                        // span comes from the last gesture update. Prev (1,0) and current (0,1)
                        // give a difference of pi/2, which is 90 degrees.
                        prevSpan.normalize();
                        currSpan.normalize();
                        // Angle between the two span vectors, converted from radians to degrees
                        rotationDelta = (float) ((Math.atan2(currSpan.y, currSpan.x) - Math.atan2(prevSpan.y, prevSpan.x)) * 57.29577951308232);
                    } else {
                        rotationDelta = 0.0f;
                    }
                    // Drag moves the view by how far the focus point moved since the focus the
                    // transformer stored.
                    float deltaX = gestureTransformer.owner.dragEnabled ? multiTouchTracker.focusX - gestureTransformer.focusX : 0.0f;
                    float deltaY = gestureTransformer.owner.dragEnabled ? multiTouchTracker.focusY - gestureTransformer.focusY : 0.0f;
                    // Scale and rotation pivot on the focus stored at the last gesture update, not
                    // on the current one.
                    float pivotX = gestureTransformer.focusX;
                    float pivotY = gestureTransformer.focusY;
                    GestureTouchListener owner = gestureTransformer.owner;
                    float minScale = owner.minScale;
                    float maxScale = owner.maxScale;
                    if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
                        // Move the pivot without visually moving the view
                        float[] before = {0.0f, 0.0f};
                        // Mapping the local origin through the matrix before and after the pivot
                        // change gives the shift the new pivot would cause, and subtracting it
                        // from the translation cancels that shift.
                        view.getMatrix().mapPoints(before);
                        view.setPivotX(pivotX);
                        view.setPivotY(pivotY);
                        float[] after = {0.0f, 0.0f};
                        view.getMatrix().mapPoints(after);
                        float offsetX = after[0] - before[0];
                        float offsetY = after[1] - before[1];
                        view.setTranslationX(view.getTranslationX() - offsetX);
                        view.setTranslationY(view.getTranslationY() - offsetY);
                    }
                    // translateBy maps the delta through the view matrix before adding it to the
                    // translation.
                    owner.translateBy(view, deltaX, deltaY);
                    // The X scale is multiplied and clamped, then written to both axes, so the
                    // view stays uniformly scaled.
                    float scale = Math.max(minScale, Math.min(maxScale, view.getScaleX() * scaleFactor));
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    float rotation = view.getRotation() + rotationDelta;
                    // Wraps once by 360 when outside [-180, 180]; 170 plus 30 gives 200, stored as
                    // -160.
                    if (rotation > 180.0f) {
                        rotation -= 360.0f;
                    } else if (rotation < -180.0f) {
                        rotation += 360.0f;
                    }
                    view.setRotation(rotation);
                    // Without auto recycling, this event becomes the new baseline, so the next
                    // move measures from here.
                    if (!gestureTransformer.owner.autoRecycleEvents) {
                        multiTouchTracker.prevEvent.recycle();
                        multiTouchTracker.prevEvent = MotionEvent.obtain(motionEvent);
                    }
                }
            } else if (actionMasked == MotionEvent.ACTION_CANCEL) {
                if (multiTouchTracker.listener == null) {
                    throw null;
                }
                // Cancel ends the gesture by resetting the tracker.
                multiTouchTracker.reset();
            } else if (actionMasked != MotionEvent.ACTION_POINTER_DOWN) {
                // During a gesture, actions other than move, release, cancel, POINTER_DOWN and
                // POINTER_UP leave the tracker as it is.
                if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
                    int pointerCount = motionEvent.getPointerCount();
                    int actionIndex = motionEvent.getActionIndex();
                    int pointerId = motionEvent.getPointerId(actionIndex);
                    boolean endTracking = false;
                    // With more than two fingers, a lifted tracked finger is replaced by another.
                    // With exactly two, lifting either ends tracking.
                    if (pointerCount > 2) {
                        int primaryId = multiTouchTracker.primaryPointerId;
                        if (pointerId == primaryId) {
                            // Primary lifted: the replacement is the first index that is neither
                            // the secondary's nor the lifted one; with indexes 0 (primary,
                            // lifted), 1 (secondary) and 2, it is 2.
                            int newIndex = multiTouchTracker.findNewPointerIndex(motionEvent, multiTouchTracker.secondaryPointerId, actionIndex);
                            if (newIndex < 0) {
                                endTracking = true;
                            } else {
                                if (multiTouchTracker.listener != null) {
                                    multiTouchTracker.primaryPointerId = motionEvent.getPointerId(newIndex);
                                    multiTouchTracker.isPrimaryChanged = true;
                                    multiTouchTracker.prevEvent = MotionEvent.obtain(motionEvent);
                                    multiTouchTracker.updateFocusAndSpan(view, motionEvent);
                                    multiTouchTracker.inProgress = multiTouchTracker.listener.onGestureUpdate(multiTouchTracker);
                                } else {
                                    throw null;
                                }
                            }
                        } else {
                            int secondaryId = multiTouchTracker.secondaryPointerId;
                            if (pointerId == secondaryId) {
                                // Secondary lifted: the replacement is the first index other than
                                // the primary's and the lifted one.
                                int newIndex = multiTouchTracker.findNewPointerIndex(motionEvent, primaryId, actionIndex);
                                if (newIndex < 0) {
                                    endTracking = true;
                                } else {
                                    if (multiTouchTracker.listener != null) {
                                        multiTouchTracker.secondaryPointerId = motionEvent.getPointerId(newIndex);
                                        multiTouchTracker.isPrimaryChanged = false;
                                        multiTouchTracker.prevEvent = MotionEvent.obtain(motionEvent);
                                        multiTouchTracker.updateFocusAndSpan(view, motionEvent);
                                        multiTouchTracker.inProgress = multiTouchTracker.listener.onGestureUpdate(multiTouchTracker);
                                    } else {
                                        throw null;
                                    }
                                }
                            }
                        }
                        // The baseline and current events are refreshed from this event, so the
                        // next move measures from the current pointer pair.
                        multiTouchTracker.prevEvent.recycle();
                        multiTouchTracker.prevEvent = MotionEvent.obtain(motionEvent);
                        multiTouchTracker.updateFocusAndSpan(view, motionEvent);
                    } else {
                        endTracking = true;
                    }
                    if (endTracking) {
                        multiTouchTracker.updateFocusAndSpan(view, motionEvent);
                        // The survivor is whichever tracked finger did not lift. Focus moves to
                        // it, the tracker resets, and it becomes primary, so a new second finger
                        // can start another gesture.
                        int survivorId = multiTouchTracker.primaryPointerId;
                        if (pointerId == survivorId) {
                            survivorId = multiTouchTracker.secondaryPointerId;
                        }
                        int survivorIndex = motionEvent.findPointerIndex(survivorId);
                        multiTouchTracker.focusX = motionEvent.getX(survivorIndex);
                        multiTouchTracker.focusY = motionEvent.getY(survivorIndex);
                        if (multiTouchTracker.listener == null) {
                            throw null;
                        }
                        multiTouchTracker.reset();
                        multiTouchTracker.primaryPointerId = survivorId;
                        multiTouchTracker.isPrimaryChanged = true;
                    }
                }
            } else if (multiTouchTracker.listener == null) {
                throw null;
            } else {
                // A new finger during a gesture restarts tracking. The old primary stays if
                // isPrimaryChanged is set, otherwise the old secondary becomes primary, and the
                // new finger becomes secondary.
                int oldPrimaryId = multiTouchTracker.primaryPointerId;
                int oldSecondaryId = multiTouchTracker.secondaryPointerId;
                multiTouchTracker.reset();
                multiTouchTracker.prevEvent = MotionEvent.obtain(motionEvent);
                multiTouchTracker.primaryPointerId = multiTouchTracker.isPrimaryChanged ? oldPrimaryId : oldSecondaryId;
                multiTouchTracker.secondaryPointerId = motionEvent.getPointerId(motionEvent.getActionIndex());
                multiTouchTracker.isPrimaryChanged = false;
                // Falls back to another pointer when the kept id is missing from the event or
                // equals the new finger's id.
                if (motionEvent.findPointerIndex(multiTouchTracker.primaryPointerId) < 0 || multiTouchTracker.primaryPointerId == multiTouchTracker.secondaryPointerId) {
                    multiTouchTracker.primaryPointerId = motionEvent.getPointerId(multiTouchTracker.findNewPointerIndex(motionEvent, multiTouchTracker.secondaryPointerId, -1));
                }
                multiTouchTracker.updateFocusAndSpan(view, motionEvent);
                multiTouchTracker.inProgress = multiTouchTracker.listener.onGestureUpdate(multiTouchTracker);
            }
        }
        // The tap detector sees every event, whether or not the tracker used it.
        this.gestureDetector.onTouchEvent(motionEvent);
        if (!this.dragEnabled) {
            return true;
        }
        int action = motionEvent.getAction();
        int rawX = (int) motionEvent.getRawX();
        int rawY = (int) motionEvent.getRawY();
        int actionMasked2 = action & motionEvent.getActionMasked();
        if (actionMasked2 == MotionEvent.ACTION_DOWN) {
            this.touchStartX = motionEvent.getX();
            this.touchStartY = motionEvent.getY();
            motionEvent.getRawX();
            motionEvent.getRawY();
            this.activePointerId = motionEvent.getPointerId(0);
            // Press: the view is raised above its siblings and marked selected, and its local
            // touch point and pointer id are stored for dragging.
            view.bringToFront();
            setSelectedState(view, true);
        } else if (actionMasked2 == MotionEvent.ACTION_UP) {
            this.activePointerId = -1;
            View content = this.contentView;
            // Raw coordinates are screen coordinates, matching the screen-space rect that
            // isPointInside builds; the content view is only tested when it is non-null.
            if ((content == null || !isPointInside(content, rawX, rawY)) && !isPointInside(this.imageView, rawX, rawY)) {
                view.animate().translationY(0.0f).translationY(0.0f);
            }
            setSelectedState(view, false);
        } else if (actionMasked2 == MotionEvent.ACTION_MOVE) {
            // The move only applies while the stored pointer is still in the event, and not during
            // a two-finger gesture, so the two paths never both translate on one move.
            int pointerIndex = motionEvent.findPointerIndex(this.activePointerId);
            if (pointerIndex != -1) {
                float x = motionEvent.getX(pointerIndex);
                float y = motionEvent.getY(pointerIndex);
                if (!this.multiTouchTracker.inProgress) {
                    translateBy(view, x - this.touchStartX, y - this.touchStartY);
                }
            }
        } else if (actionMasked2 == MotionEvent.ACTION_CANCEL) {
            this.activePointerId = -1;
        } else if (actionMasked2 == MotionEvent.ACTION_POINTER_UP) {
            // Index of the lifted finger from the action bits; if it was the drag finger, the drag
            // continues with index 1 or 0 and a fresh start point, so lifting index 0 hands over
            // to index 1.
            int liftedIndex = (MotionEvent.ACTION_POINTER_INDEX_MASK & action) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            if (motionEvent.getPointerId(liftedIndex) == this.activePointerId) {
                int newIndex = liftedIndex == 0 ? 1 : 0;
                this.touchStartX = motionEvent.getX(newIndex);
                this.touchStartY = motionEvent.getY(newIndex);
                this.activePointerId = motionEvent.getPointerId(newIndex);
            }
        }
        return true;
    }

    /**
     * Called with true on a press and with false on a release when drag is enabled; the listener
     * is cast to TextOverlayHelper when it is present.
     */
    public final void setSelectedState(View view, boolean selected) {
        if (view instanceof TextView) {
            OverlayItemListener overlayItemListener = this.listener;
            if (overlayItemListener != null) {
                TextOverlayHelper textOverlayHelper = (TextOverlayHelper) overlayItemListener;
                if (selected) {
                    if (textOverlayHelper == null) {
                        throw null;
                    }
                } else if (textOverlayHelper == null) {
                    throw null;
                }
            }
        } else {
            OverlayItemListener overlayItemListener = this.listener;
            if (overlayItemListener != null) {
                TextOverlayHelper textOverlayHelper = (TextOverlayHelper) overlayItemListener;
                if (selected) {
                    if (textOverlayHelper == null) {
                        throw null;
                    }
                } else if (textOverlayHelper == null) {
                    throw null;
                }
            }
        }
    }

    /**
     * Offsets the view's drawing rect by its on-screen location to get screen coordinates, then
     * tests the point. A rect (0,0,100,50) at screen (20,300) becomes (20,300,120,350), which
     * contains (50,320).
     */
    public final boolean isPointInside(View view, int x, int y) {
        view.getDrawingRect(this.outRect);
        view.getLocationOnScreen(this.location);
        Rect rect = this.outRect;
        int[] iArr = this.location;
        rect.offset(iArr[0], iArr[1]);
        return this.outRect.contains(x, y);
    }

    /**
     * mapVectors applies the matrix's scale and rotation but not its translation, turning a local
     * delta into a parent-space one; in a view scaled 2x, 10 local pixels move it 20.
     */
    public final void translateBy(View view, float dx, float dy) {
        float[] delta = {dx, dy};
        view.getMatrix().mapVectors(delta);
        view.setTranslationX(view.getTranslationX() + delta[0]);
        view.setTranslationY(view.getTranslationY() + delta[1]);
    }
}
