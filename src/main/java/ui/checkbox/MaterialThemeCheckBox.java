package ui.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.gms.internal.ads.zzekv;

import res.Attr;
import res.Style;
import res.Styleable;

import widget.BaseCheckBox;

/**
 * Check box whose button tint can come from theme colors instead of a fixed tint.
 */
public class MaterialThemeCheckBox extends BaseCheckBox {
    public static final int DEFAULT_STYLE_RES = Style.Widget_MaterialComponents_CompoundButton_CheckBox;
    /**
     * Rows pair by index with the colors built below; a negative id matches when that state is
     * absent.
     */
    public static final int[][] ENABLED_STATES = {new int[]{16842910, 16842912}, new int[]{16842910, -16842912}, new int[]{-16842910, 16842912}, new int[]{-16842910, -16842912}};
    public ColorStateList themeTintList;
    public boolean useMaterialThemeColors;

    public MaterialThemeCheckBox(Context context, AttributeSet attributeSet) {
        // The context is wrapped before it reaches super, so attributes are read below from
        // getContext(), not from the raw parameter.
        super(theme.ThemeOverlays.wrap(context, attributeSet, Attr.checkboxStyle, DEFAULT_STYLE_RES), attributeSet, Attr.checkboxStyle);
        Context themedContext = getContext();
        TypedArray attributes = styling.StyledAttributes.obtain(themedContext, attributeSet, Styleable.MaterialCheckBox, Attr.checkboxStyle, DEFAULT_STYLE_RES);
        // A tint is applied only when the attribute is present; otherwise the tint is left as it
        // is.
        if (attributes.hasValue(Styleable.MaterialCheckBox_buttonTint)) {
            compat.ButtonTintCompat.setButtonTint(this, zzekv.C(themedContext, attributes, Styleable.MaterialCheckBox_buttonTint));
        }
        this.useMaterialThemeColors = attributes.getBoolean(Styleable.MaterialCheckBox_useMaterialThemeColors, false);
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and cached; theme changes after the first call do not reach it.
        if (this.themeTintList == null) {
            // One color per entry of ENABLED_STATES, blended over the surface color
            int[] colors = new int[ENABLED_STATES.length];
            int activatedColor = zzekv.B(this, Attr.colorControlActivated);
            int surfaceColor = zzekv.B(this, Attr.colorSurface);
            int onSurfaceColor = zzekv.B(this, Attr.colorOnSurface);
            colors[0] = zzekv.u0(surfaceColor, activatedColor, 1.0f);
            colors[1] = zzekv.u0(surfaceColor, onSurfaceColor, 0.54f);
            // Rows 2 and 3 differ only in their second state and share one color.
            colors[2] = zzekv.u0(surfaceColor, onSurfaceColor, 0.38f);
            colors[3] = zzekv.u0(surfaceColor, onSurfaceColor, 0.38f);
            this.themeTintList = new ColorStateList(ENABLED_STATES, colors);
        }
        return this.themeTintList;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An explicit tint, such as one from the layout, wins over theme colors.
        if (this.useMaterialThemeColors && compat.ButtonTintCompat.getButtonTint(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Passing false clears the tint to null, including a tint that came from the layout.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        compat.ButtonTintCompat.setButtonTint(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }
}
