/*
 * Builds a borderless, transparent, full-screen dialog from the download layout and keeps its
 * progress bar and percentage label in public fields so callers can update them.
 */
package gallery;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannerix.iphone.gallery.fullhdgallary.R;

import androidx.fragment.app.DialogFragment;

/**
 * A full-screen progress dialog. progressBar and percentText stay null until onCreateDialog has built it.
 */
public class ProgressDialogFragment extends DialogFragment {
    public  Dialog dialog;
    public ProgressBar progressBar;
    public TextView percentText;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the inflated layout is drawn, with no default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_download);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        // Copying the window's current attributes first keeps its other settings, so only width
        // and height change to fill the screen.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setAttributes(lp);
        progressBar = dialog.findViewById(R.id.mCustomProgressBar);
        percentText = dialog.findViewById(R.id.mTxtPer);
        // The dialog is shown here before being returned to the fragment framework.
        dialog.show();
        return dialog;
    }
}
