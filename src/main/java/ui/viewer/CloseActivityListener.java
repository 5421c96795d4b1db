/*
 * Click listener that finishes the share-image activity it was given.
 */
package ui.viewer;

import android.view.View;

import com.lannerix.iphone.ImageEdit.Ios_ShareImageActivity;

public class CloseActivityListener implements View.OnClickListener {

    public final Ios_ShareImageActivity activity;

    public CloseActivityListener(Ios_ShareImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
