/*
 * Checks that each of the six sort choices sends its own code and that the stored code is checked
 * again the next time the dialog opens. The callback stores the code through zzekv.setSortType, as
 * the app's receivers do. The test then reads it back with getSortType and opens a fresh dialog to
 * check that the same two buttons are selected.
 */
package gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioButton;

import com.google.android.gms.internal.ads.zzekv;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import base.DialogBase;

@RunWith(RobolectricTestRunner.class)
public class SortDialogFragmentTest {

    // The receivers store the code the dialog sends; the next opening checks the stored choice.
    @Test
    public void sendsEachCodeAndPreChecksTheStoredOne() {
        DialogBase activity = Robolectric.buildActivity(DialogBase.class).setup().get();
        // Each row is field, order and expected code; Name ascending is 1, but Size and Time send
        // their descending code first, 3 and 5.
        int[][] choices = {
                {R.id.radio_Name_Asc, R.id.radio_ascending, 1}, {R.id.radio_Name_Asc, R.id.radio_descending, 2},
                {R.id.radio_Size_Asc, R.id.radio_descending, 3}, {R.id.radio_Size_Asc, R.id.radio_ascending, 4},
                {R.id.radio_Time_Asc, R.id.radio_descending, 5}, {R.id.radio_Time_Asc, R.id.radio_ascending, 6}};
        for (int[] choice : choices) {
            // A new dialog for every choice, so each round starts from the stored value.
            SortDialogFragment dialog = open(activity);
            dialog.rootView.findViewById(choice[0]).performClick();
            dialog.rootView.findViewById(choice[1]).performClick();
            dialog.rootView.findViewById(R.id.btn_done).performClick();
            assertEquals(choice[2], zzekv.getSortType(activity));

            SortDialogFragment again = open(activity);
            assertTrue(((RadioButton) again.rootView.findViewById(choice[0])).isChecked());
            assertTrue(((RadioButton) again.rootView.findViewById(choice[1])).isChecked());
            // The checking dialog is dismissed before the next round opens another.
            again.dismiss();
        }
    }

    /**
     * Idling lets show() commit, so the view is built and rootView is set before use.
     */
    private SortDialogFragment open(DialogBase activity) {
        SortDialogFragment dialog = new SortDialogFragment(sortBy -> zzekv.setSortType(activity, sortBy));
        dialog.show(activity.getSupportFragmentManager(), "sort");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }
}
