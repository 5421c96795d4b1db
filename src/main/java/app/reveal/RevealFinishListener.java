package app.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.FabTransformationBehavior;

import compat.build.d_2;

/**
 * When the animation ends, writes Float.MAX_VALUE into field c of the reveal info and hands the
 * info back to the view.
 */
public class RevealFinishListener extends AnimatorListenerAdapter {
    public final d_2 revealView;

    public RevealFinishListener(FabTransformationBehavior fabTransformationBehavior, d_2 revealWidget) {
        this.revealView = revealWidget;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        d_2.e_2 revealInfo = this.revealView.getRevealInfo();
        revealInfo.c = Float.MAX_VALUE;
        this.revealView.setRevealInfo(revealInfo);
    }
}
