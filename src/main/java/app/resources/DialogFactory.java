/*
 * Builds a ProgressDialog with a message read from a string resource and the caller's cancelable
 * flag, then returns it without showing it.
 */
package app.resources;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

public class DialogFactory extends AppCompatActivity {

    public static Dialog createProgressDialog(Context context, int messageResId, boolean cancelable) {
        String message = context.getString(messageResId);
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(cancelable);
        dialog.setMessage(message);
        return dialog;
    }
}
