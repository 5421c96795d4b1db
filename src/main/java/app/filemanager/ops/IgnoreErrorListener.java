package app.filemanager.ops;

import com.lannerix.iphone.CopyData.Ios_StorageActivity;

import rx.functions.Action1;

/**
 * Error consumer of the activity's event subscription; the error is ignored.
 */
public class IgnoreErrorListener implements Action1<Throwable> {

    public final Ios_StorageActivity activity;

    public IgnoreErrorListener(Ios_StorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
    }
}
