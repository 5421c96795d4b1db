package app.storage.list;

import android.view.View;

import com.lannerix.iphone.CopyData.Ios_StorageActivity;

public class CloseClickListener implements View.OnClickListener {

    public final int position;

    public CloseClickListener(StorageScreen screen, int position) {
        this.position = position;
    }

    /**
     * Closes the activity of StorageScreen.clickListener. The cast throws unless that listener is an
     * Ios_StorageActivity.ScreenListener.
     */
    @Override
    public void onClick(View view) {
        ((Ios_StorageActivity.ScreenListener) StorageScreen.clickListener).activity.finish();
    }
}
