package app.storage.list;

import android.view.View;

import com.lannerix.iphone.CopyData.Ios_StorageActivity;

public class FinishClickListener implements View.OnClickListener {

    public final int position;

    /**
     * Finishes the activity held by the static StorageScreen.clickListener. It throws if that field
     * isn't a ScreenListener.
     */
    @Override
    public void onClick(View view) {
        ((Ios_StorageActivity.ScreenListener) StorageScreen.clickListener).activity.finish();
    }

    public FinishClickListener(StorageScreen screen, int position) {
        this.position = position;
    }
}
