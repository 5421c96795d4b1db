/*
 * Acts only on IME_ACTION_SEARCH. The text comes from the view that fired the action, while the
 * keyboard is hidden through the activity's searchEdit.
 */
package app.filemanager.ops;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lannerix.iphone.CopyData.Ios_StorageActivity;

/**
 * The keyboard's search key filters with the typed text and hides the keyboard.
 */
public class SearchActionListener implements TextView.OnEditorActionListener {

    public final Ios_StorageActivity activity;

    public SearchActionListener(Ios_StorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.filterBySearch(v.getText().toString());
            activity.hideKeyboard(activity.searchEdit);
            return true;
        }
        // Returning false for other actions leaves them to the editor's default handling.
        return false;
    }
}
