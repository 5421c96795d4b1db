package app.resources;

import com.lannerix.iphone.gallery.fullhdgallary.R;

/**
 * Drawables the text overlay uses, taken from the app's R.
 */
public final class TextEditorResources {
    public static final int background_border = R.drawable.background_border;
}
