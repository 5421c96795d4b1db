/*
 * A checkbox that can tint its box from Material theme colors. The constructor wraps the context
 * in the Material checkbox theme overlay, applies any explicit buttonTint and reads the
 * useMaterialThemeColors flag. When the view is attached, the theme tint is applied only if that
 * flag is set and no explicit tint exists, so an explicit buttonTint wins. The theme tint list is
 * built once and cached.
 */
package ui.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.R.attr;
import com.google.android.material.R.style;
import com.google.android.material.R.styleable;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class MaterialThemeCheckBox extends AppCompatCheckBox {
    public static final int DEFAULT_STYLE_RES = style.Widget_MaterialComponents_CompoundButton_CheckBox;
    /**
     * Rows are enabled+checked, enabled+unchecked, disabled+checked and disabled+unchecked, and a
     * negative id means that state is absent. The color array in getMaterialThemeColorsTintList
     * follows this same order.
     */
    public static final int[][] ENABLED_STATES = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList themeTintList;
    public boolean useMaterialThemeColors;

    public MaterialThemeCheckBox(Context context, AttributeSet attributeSet) {
        super(MaterialThemeOverlay.wrap(context, attributeSet, attr.checkboxStyle, DEFAULT_STYLE_RES), attributeSet, attr.checkboxStyle);
        Context themedContext = getContext();
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(themedContext, attributeSet, styleable.MaterialCheckBox, attr.checkboxStyle, DEFAULT_STYLE_RES);
        if (attributes.hasValue(styleable.MaterialCheckBox_buttonTint)) {
            CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(themedContext, attributes, styleable.MaterialCheckBox_buttonTint));
        }
        this.useMaterialThemeColors = attributes.getBoolean(styleable.MaterialCheckBox_useMaterialThemeColors, false);
        // The TypedArray must be recycled after its values are read.
        attributes.recycle();
    }

    /**
     * Built on first use and cached, so theme colors that change later are not picked up.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.themeTintList == null) {
            // One color per entry of ENABLED_STATES, blended over the surface color
            int[] colors = new int[ENABLED_STATES.length];
            int activatedColor = MaterialColors.getColor(this, attr.colorControlActivated);
            int surfaceColor = MaterialColors.getColor(this, attr.colorSurface);
            int onSurfaceColor = MaterialColors.getColor(this, attr.colorOnSurface);
            colors[0] = MaterialColors.layer(surfaceColor, activatedColor, 1.0f);
            // Unchecked enabled boxes use onSurface at 54% over the surface, and disabled boxes
            // use 38% whether or not they are checked.
            colors[1] = MaterialColors.layer(surfaceColor, onSurfaceColor, 0.54f);
            colors[2] = MaterialColors.layer(surfaceColor, onSurfaceColor, 0.38f);
            colors[3] = MaterialColors.layer(surfaceColor, onSurfaceColor, 0.38f);
            this.themeTintList = new ColorStateList(ENABLED_STATES, colors);
        }
        return this.themeTintList;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A tint set in the constructor from buttonTint makes this check fail, so the theme colors
        // are skipped.
        if (this.useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Passing false sets the tint to null, which also clears any tint set from buttonTint.
        CompoundButtonCompat.setButtonTintList(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }
}
