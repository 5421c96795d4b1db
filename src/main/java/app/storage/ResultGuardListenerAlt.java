package app.storage;

import u7.ListChangedEvent;

import xa.ErrorCallback;

public class ResultGuardListenerAlt implements ErrorCallback {
    public final PhotoStorageFragment fragment;
    public ResultGuardListenerAlt(PhotoStorageFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onEvent(Object o) {
        // Only checks the event. A null event throws NullPointerException, and another type fails
        // the cast.
        if ((ListChangedEvent) o == null) {
            throw null;
        }
    }
}
