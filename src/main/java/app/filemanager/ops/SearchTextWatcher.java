package app.filemanager.ops;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lannerix.iphone.CopyData.Ios_StorageActivity;

/**
 * Filters the list by name as the user types; the clear icon shows while there is text.
 */
public class SearchTextWatcher implements TextWatcher {

    public final Ios_StorageActivity activity;

    public SearchTextWatcher(Ios_StorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only while the search bar is open; allItems is the snapshot taken when it opened.
        if (activity.searchBarLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        activity.clearIcon.setVisibility(s.length() != 0 ? View.VISIBLE : View.GONE);
        activity.filterBySearch(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
