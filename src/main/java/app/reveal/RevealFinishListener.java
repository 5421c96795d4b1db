package app.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.FabTransformationBehavior;

import com.google.android.material.circularreveal.CircularRevealWidget;

/**
 * When the animation ends, writes Float.MAX_VALUE into the radius of the reveal info and hands the
 * info back to the view.
 */
public class RevealFinishListener extends AnimatorListenerAdapter {
    public final CircularRevealWidget revealView;

    public RevealFinishListener(FabTransformationBehavior fabTransformationBehavior, CircularRevealWidget revealWidget) {
        this.revealView = revealWidget;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        CircularRevealWidget.RevealInfo revealInfo = this.revealView.getRevealInfo();
        revealInfo.radius = Float.MAX_VALUE;
        this.revealView.setRevealInfo(revealInfo);
    }
}
