package app.imageedit;

import y8.c_2;

public class FilterProgressCallback implements c_2 {
    public final FilterCallbacks helper;

    public FilterProgressCallback(FilterCallbacks helper) {
        this.helper = helper;
    }

    /**
     * Shows the shared progress dialog; failures to show are logged, not rethrown.
     */
    @Override
    public final void a(Object obj) {
        try {
            this.helper.activity.progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
