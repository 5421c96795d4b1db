/*
 * Receives media-refresh events and only checks them: null throws NullPointerException, and an
 * object that is not a MediaRefreshEvent throws ClassCastException.
 */
package app.storage;

import u7.MediaRefreshEvent;

import rx.functions.Action1;

public class MediaRefreshListener implements Action1<Object> {
    public final PhotoStorageFragment fragment;
    public MediaRefreshListener(PhotoStorageFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void call(Object o) {
        if ((MediaRefreshEvent) o == null) {
            throw null;
        }
    }
}
