package app.filemanager.ops;

import com.lannerix.iphone.CopyData.Ios_StorageActivity;

import rx.functions.Action1;

/**
 * Accepts any object; a non-Throwable argument fails the cast with ClassCastException.
 */
public class ErrorLogListener implements Action1<Object> {

    public final Ios_StorageActivity activity;

    public ErrorLogListener(Ios_StorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object throwable) {
        // The error is only cast and then ignored.
        Throwable th = (Throwable) throwable;
    }
}
