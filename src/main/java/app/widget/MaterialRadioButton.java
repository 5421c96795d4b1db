package app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.gms.internal.ads.zzekv;

import compat.ButtonTints;
import internal.StyledAttributes;
import res.Attrs;
import res.Styleables;
import res.Styles;
import theme.ThemeOverlay;
import widget.CompatRadioButton;

public class MaterialRadioButton extends CompatRadioButton {

  public static final int DEF_STYLE_RES = Styles.Widget_MaterialComponents_CompoundButton_RadioButton;

  /**
   * ColorStateList uses the first row that matches, so the order of these rows matters. A negated
   * attribute matches when that state is absent.
   */
  public static final int[][] TINT_STATES =
      new int[][] {
        new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
        new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
      };

  public ColorStateList materialThemeTintList;

  public boolean useMaterialThemeColors;

  public MaterialRadioButton(Context context, AttributeSet attrs) {
    // The theme overlay wraps the context before super runs, so the superclass is built with it.
    // getContext() then returns the wrapped context, not the parameter.
    super(ThemeOverlay.wrap(context, attrs, Attrs.radioButtonStyle, DEF_STYLE_RES), attrs, Attrs.radioButtonStyle);

    Context context2 = getContext();

    TypedArray attributes =
        StyledAttributes.obtain(
            context2, attrs, Styleables.MaterialRadioButton, Attrs.radioButtonStyle, DEF_STYLE_RES);

    // Only an explicit buttonTint replaces the tint set during construction.
    if (attributes.hasValue(Styleables.MaterialRadioButton_buttonTint)) {
      ButtonTints.setButtonTintList(this, zzekv.C(
              context2, attributes, Styleables.MaterialRadioButton_buttonTint));
    }

    useMaterialThemeColors =
        attributes.getBoolean(Styleables.MaterialRadioButton_useMaterialThemeColors, false);

    attributes.recycle();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Theme colours apply only when no tint list is set yet, so a buttonTint given in XML wins
    // over useMaterialThemeColors.
    if (useMaterialThemeColors && ButtonTints.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    // Passing false clears the tint list to null.
    ButtonTints.setButtonTintList(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    // Built on first use and reused on every later call.
    if (materialThemeTintList == null) {
      int colorControlActivated =
          zzekv.B(this, Attrs.colorControlActivated);
      int colorOnSurface = zzekv.B(this, Attrs.colorOnSurface);
      int colorSurface = zzekv.B(this, Attrs.colorSurface);

      // There is one colour per TINT_STATES row, in the same order. The third argument is 1 for
      // enabled-checked, 0.54 for enabled-unchecked, and 0.38 for both disabled rows.
      int[] tintColors = new int[TINT_STATES.length];
      tintColors[0] = zzekv.u0(colorSurface, colorControlActivated, 1f);
      tintColors[1] = zzekv.u0(colorSurface, colorOnSurface, 0.54f);
      tintColors[2] = zzekv.u0(colorSurface, colorOnSurface, 0.38f);
      tintColors[3] = zzekv.u0(colorSurface, colorOnSurface, 0.38f);
      materialThemeTintList = new ColorStateList(TINT_STATES, tintColors);
    }
    return materialThemeTintList;
  }
}
