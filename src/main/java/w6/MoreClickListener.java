package w6;

import android.view.View;

import com.lannerix.iphone.Ios_MainActivity;

/**
 * The main toolbar's more button: shows the overflow menu anchored on the button.
 */
public class MoreClickListener implements View.OnClickListener {
    public final Ios_MainActivity activity;

    public MoreClickListener(Ios_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Ios_MainActivity.showOverflowMenu(activity, v);
    }
}
