/*
 * Shared singleton click listener that ignores every click, for places that need a non-null
 * listener.
 */
package app.adapter;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();
    private NoOpClickListener() {
    }

    @Override
    public final void onClick(View view) {
    }
}
