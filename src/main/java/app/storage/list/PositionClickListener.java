package app.storage.list;

import android.view.View;

import com.lannerix.iphone.CopyData.Ios_StorageActivity;

public class PositionClickListener implements View.OnClickListener {

    public final int position;

    public PositionClickListener(StorageScreen screen, int position) {
        this.position = position;
    }

    /**
     * Passes the position fixed at construction, plus the clicked view. StorageScreen.clickListener
     * must be a ScreenListener.
     */
    @Override
    public void onClick(View view) {
        ((Ios_StorageActivity.ScreenListener) StorageScreen.clickListener).onItemClick(position, view);
    }
}
