/*
 * Forwards a click to the shared StorageScreen.clickListener with the stored position and the
 * view. The cast throws unless that listener is a ScreenListener.
 */
package app.storage.list;

import android.view.View;

import com.lannerix.iphone.CopyData.Ios_StorageActivity;

public class PositionActionListener implements View.OnClickListener {

    public final int position;

    public PositionActionListener(StorageScreen screen, int position) {
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ((Ios_StorageActivity.ScreenListener) StorageScreen.clickListener).onItemClick(position, view);
    }
}
