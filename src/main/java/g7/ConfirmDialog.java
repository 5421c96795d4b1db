package g7;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks before leaving the app: yes closes the host activity, no keeps it.
 */
public class ConfirmDialog extends DialogFragment {
    public final ConfirmDialogListener listener;

    public ConfirmDialog(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    // The fragment manager restores the dialog (after a rotation) through this one.
    public ConfirmDialog() {
        this(null);
    }

    /**
     * Callers may pass an empty listener; the dialog itself closes the activity.
     */
    public interface ConfirmDialogListener {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", (d, which) -> requireActivity().finish())
                .setNegativeButton("No", (d, which) -> dismiss())
                .create();
    }
}
