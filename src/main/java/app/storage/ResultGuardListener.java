package app.storage;

import u7.MediaRefreshEvent;

import xa.ErrorCallback;

public class ResultGuardListener implements ErrorCallback {
    public final PhotoStorageFragment fragment;
    public ResultGuardListener(PhotoStorageFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onEvent(Object o) {
        // Only checks the event. A null event throws NullPointerException, and another type fails
        // the cast.
        if ((MediaRefreshEvent) o == null) {
            throw null;
        }
    }
}
