package util;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * Small helpers the screens share: dialog window set-up and string building.
 */
public class AppUtils {

    /**
     * Gives the dialog's window the background colour and gravity, then returns the view with the
     * given id from the dialog's content.
     */
    public static View prepareDialog(int bgColor, Window window, Dialog dialog, int gravity, int viewId) {
        window.setBackgroundDrawable(new ColorDrawable(bgColor));
        window.setGravity(gravity);
        return dialog.findViewById(viewId);
    }

    /** prefix + number + separator, left open for the total. */
    public static StringBuilder buildCounter(String prefix, int number, String separator) {
        return new StringBuilder().append(prefix).append(number).append(separator);
    }

    public static StringBuilder withSeparator(String text, String separator) {
        return new StringBuilder().append(text).append(separator);
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static StringBuilder createBuilder(String text) {
        return new StringBuilder().append(text);
    }
}
