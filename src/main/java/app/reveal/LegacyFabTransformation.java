/*
 * Deprecated circular-reveal frame layout with only a context constructor, adding nothing to its
 * superclass behavior.
 */
package app.reveal;

import android.content.Context;

import com.google.android.material.circularreveal.CircularRevealFrameLayout;

@Deprecated
public class LegacyFabTransformation extends CircularRevealFrameLayout {
    public LegacyFabTransformation(Context context) {
        super(context);
    }
}
