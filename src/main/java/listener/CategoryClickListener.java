package listener;

import android.view.View;

/**
 * Told which row of the category strip was tapped.
 */
public interface CategoryClickListener {
    void onCategoryClick(View view, int position);
}
