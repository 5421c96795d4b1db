package app.storage;

import u7.ListChangedEvent;

import rx.functions.Action1;

public class ResultGuardListenerAlt implements Action1<Object> {
    public final PhotoStorageFragment fragment;
    public ResultGuardListenerAlt(PhotoStorageFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void call(Object o) {
        // Only checks the event. A null event throws NullPointerException, and another type fails
        // the cast.
        if ((ListChangedEvent) o == null) {
            throw null;
        }
    }
}
