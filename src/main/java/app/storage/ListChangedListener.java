/*
 * Receives list-changed events and only checks them: a null event throws NullPointerException, and
 * an object of another type throws ClassCastException.
 */
package app.storage;

import u7.ListChangedEvent;

import rx.functions.Action1;

public class ListChangedListener implements Action1<Object> {
    public final PhotoStorageFragment fragment;
    public ListChangedListener(PhotoStorageFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void call(Object o) {
        if ((ListChangedEvent) o == null) {
            throw null;
        }
    }
}
