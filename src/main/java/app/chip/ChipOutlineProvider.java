/*
 * Gives a chip's view its outline by copying the outline of the chip's ChipDrawable; when the chip
 * has no drawable, the outline gets alpha 0.
 */
package app.chip;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

public class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void getOutline(View view, Outline outline) {

        // The view argument is ignored and the shape comes from the chip given to the constructor;
        // a drawable that is not a ChipDrawable throws ClassCastException.
        ChipDrawable shape = (ChipDrawable) chip.getChipDrawable();

        if (shape != null) {
            shape.getOutline(outline);
        } else {
            outline.setAlpha(0);
        }

    }
}
