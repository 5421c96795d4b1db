/*
 * Animator listener that shows a drawable as the reveal widget's circular-reveal overlay only
 * while the animation runs. At start it puts the stored drawable on the widget, and at end it
 * clears it by passing null. The constructor takes a behavior argument but does not keep it.
 */
package app.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import com.google.android.material.transformation.FabTransformationBehavior;

import com.google.android.material.circularreveal.CircularRevealWidget;

public class CircularRevealOverlayListener extends AnimatorListenerAdapter {
    public final Drawable overlayDrawable;
    public final CircularRevealWidget revealView;

    public CircularRevealOverlayListener(FabTransformationBehavior fabTransformationBehavior, CircularRevealWidget revealWidget, Drawable drawable) {
        this.revealView = revealWidget;
        this.overlayDrawable = drawable;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.revealView.setCircularRevealOverlayDrawable(null);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.revealView.setCircularRevealOverlayDrawable(this.overlayDrawable);
    }
}
