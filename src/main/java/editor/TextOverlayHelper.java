package editor;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import listeners.OverlayItemListener;
import listeners.TextEditorCallback;

/**
 * Keeps the text items laid over an image: one item is selected (bordered) at a time, and a tap
 * on a selected item puts new text and colour on it.
 */
public class TextOverlayHelper implements OverlayItemListener {
    public List<TextOverlayCallback> items = new ArrayList<>();

    /** Clears the border of every item except the given one. */
    public static void selectItem(TextOverlayHelper helper, View item) {
        for (TextOverlayCallback c : helper.items) {
            if (c.overlayItem != item) {
                c.view.setBackgroundResource(0);
                c.borderView.setVisibility(View.GONE);
                c.view.setTag(false);
            }
        }
    }

    public static void updateText(TextOverlayHelper helper, View item, String text, int color) {
        for (TextOverlayCallback c : helper.items) {
            if (c.overlayItem == item) {
                c.textView.setText(text);
                c.textView.setTextColor(color);
            }
        }
    }

    /**
     * One text item: its frame, border and text views, and whether the last down selected it.
     */
    public static class TextOverlayCallback implements TextEditorCallback {
        public View view;
        public View borderView;
        public boolean consumed;
        public TextOverlayHelper helper;
        public View overlayItem;
        public TextView textView;
    }
}
