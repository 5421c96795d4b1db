/*
 * Stateless apart from the final activity reference. Each click makes the same static call,
 * whichever view was clicked.
 */
package w6;

import android.view.View;

import com.lannerix.iphone.Ios_MainActivity;

/**
 * The gift button hands the activity to Ios_MainActivity.checkActivity.
 */
public class GiftClickListener implements View.OnClickListener {
    public final Ios_MainActivity activity;

    public GiftClickListener(Ios_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Ios_MainActivity.checkActivity(activity);
    }
}
