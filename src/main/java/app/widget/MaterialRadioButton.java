/*
 * Radio button with Material theming. The constructor wraps the context in a theme overlay and
 * reads an explicit buttonTint and the useMaterialThemeColors flag. onAttachedToWindow then
 * applies a theme-derived tint, but only when that flag is on and no tint has been set. The theme
 * tint is built once from colorControlActivated, colorOnSurface and colorSurface and cached in
 * materialThemeTintList.
 */
package app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class MaterialRadioButton extends AppCompatRadioButton {

  public static final int DEF_STYLE_RES = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;

  /**
   * Rows pair by index with the colours built in getMaterialThemeColorsTintList. A negative
   * attribute means the state must be absent. The first matching row wins, so the order matters.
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
    // After this call getContext returns the overlay-wrapped context, so the attributes below
    // resolve against the overlay theme.
    super(MaterialThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle, DEF_STYLE_RES), attrs, R.attr.radioButtonStyle);

    Context themedContext = getContext();

    TypedArray attributes =
        ThemeEnforcement.obtainStyledAttributes(
            themedContext, attrs, R.styleable.MaterialRadioButton, R.attr.radioButtonStyle, DEF_STYLE_RES);

    if (attributes.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
      CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(
              themedContext, attributes, R.styleable.MaterialRadioButton_buttonTint));
    }

    useMaterialThemeColors =
        attributes.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);

    // Recycled only after every attribute has been read.
    attributes.recycle();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // An explicit tint, from XML or code, takes precedence over the theme colours.
    if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    // Passing false clears any tint, including one set from buttonTint.
    CompoundButtonCompat.setButtonTintList(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    // Built on first use and cached, so a later theme change does not rebuild it.
    if (materialThemeTintList == null) {
      int colorControlActivated =
          MaterialColors.getColor(this, R.attr.colorControlActivated);
      int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
      int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);

      int[] tintColors = new int[TINT_STATES.length];
      // layer draws the second colour at the given alpha over colorSurface. Enabled and checked
      // gets the full activated colour, enabled and unchecked gets colorOnSurface at 54%, and both
      // disabled states get colorOnSurface at 38%.
      tintColors[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1f);
      tintColors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
      tintColors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
      tintColors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
      materialThemeTintList = new ColorStateList(TINT_STATES, tintColors);
    }
    return materialThemeTintList;
  }
}
