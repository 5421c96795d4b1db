package app.resources;

import com.lannerix.iphone.gallery.fullhdgallary.R;

/**
 * View ids the editor pieces look up, taken from the app's R.
 */
public final class ResourceIds {
    public static final int undo_btn = R.id.undo_btn;
    public static final int redo_btn = R.id.redo_btn;
    public static final int filter_image = R.id.filter_image;
    public static final int filter_name = R.id.filter_name;
}
