/*
 * Shows the filter screen's progress dialog when a subscription starts, reaching the activity
 * through the FilterCallbacks helper, whose dismissProgress hides it again.
 */
package app.imageedit;

import io.reactivex.functions.Consumer;

public class FilterProgressCallback implements Consumer {
    public final FilterCallbacks helper;

    public FilterProgressCallback(FilterCallbacks helper) {
        this.helper = helper;
    }

    @Override
    public final void accept(Object disposable) {
        try {
            this.helper.activity.progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
