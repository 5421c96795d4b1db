/*
 * Deprecated circular-reveal card view with only a context constructor, adding nothing to its
 * superclass.
 */
package app.reveal;

import android.content.Context;

import com.google.android.material.circularreveal.cardview.CircularRevealCardView;

@Deprecated
public class LegacyFabBehavior extends CircularRevealCardView {
    public LegacyFabBehavior(Context context) {
        super(context);
    }
}
