/*
 * Handles the more menu's three entries. Rename and details each build a dialog through newDialog,
 * fill it from the selected FileItem and its File, and attach their own button listeners. Share
 * goes straight to the activity.
 */
package app.filemanager.ops;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.lannerix.iphone.CopyData.Ios_StorageActivity;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import java.io.File;
import java.text.SimpleDateFormat;

import model.FileItem;

/**
 * The bottom bar's more menu: rename and details act on the one selected item (lastSelectedIndex),
 * share sends the selected files.
 */
public class MoreMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final Ios_StorageActivity activity;

    public MoreMenuListener(Ios_StorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Every entry, share included, reads the item at lastSelectedIndex first, so that index
        // must be a valid position in items even for share; otherwise get throws.
        FileItem item = activity.items.get(activity.lastSelectedIndex);
        File file = new File(item.path);
        if (id == R.id.menu_rename) {
            final Dialog dialog = newDialog(R.layout.dialog_rename);
            final AppCompatEditText nameInput = dialog.findViewById(R.id.edt_file_name);
            nameInput.setText(item.name);
            LinearLayout ok = dialog.findViewById(R.id.btn_ok);
            LinearLayout cancel = dialog.findViewById(R.id.btn_cancel);
            // The lambda captures the File from the moment the menu was used, so the rename
            // targets that file even if the selection changes while the dialog is open.
            ok.setOnClickListener(v -> {
                String newName = nameInput.getText().toString();
                if (newName.isEmpty()) {
                    Toast.makeText(activity, "Enter file name", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                // A taken name (the same name included) gets the validation dialog and no rename.
                activity.renameFile(file, newName);
                // Selection is cleared whether or not renameFile actually renamed anything.
                activity.clearSelection();
            });
            cancel.setOnClickListener(new DialogDismissListener(activity, dialog));
            dialog.show();
        } else if (id == R.id.menu_details) {
            final Dialog dialog = newDialog(R.layout.dialog_details);
            // Resolution and duration rows are for media; they stay hidden here.
            dialog.findViewById(R.id.lout_resolution).setVisibility(View.GONE);
            dialog.findViewById(R.id.lout_duration).setVisibility(View.GONE);
            ((TextView) dialog.findViewById(R.id.txt_title)).setText(file.getName());
            ((TextView) dialog.findViewById(R.id.txt_path)).setText(file.getPath());
            ((TextView) dialog.findViewById(R.id.txt_format)).setText(file.isDirectory() ? "Folder" : item.mimeType);
            ((TextView) dialog.findViewById(R.id.txt_file_size)).setText(Formatter.formatShortFileSize(activity, file.length()));
            ((TextView) dialog.findViewById(R.id.txt_time)).setText(new SimpleDateFormat("MMM dd, yyyy HH:mm a").format(file.lastModified()));
            // The details dialog has only an OK button; it and a tap outside both close it.
            dialog.findViewById(R.id.btn_ok).setOnClickListener(new DialogDismissListener(activity, dialog));
            dialog.show();
        } else if (id == R.id.menu_share) {
            activity.shareSelected();
        }
        // Returning true for every id, including unmatched ones, marks each click as handled.
        return true;
    }

    /**
     * Builds a centred, untitled dialog with a transparent window background, so the layout's own
     * shape shows. Back and a touch outside cancel it; the caller wires the buttons and calls
     * show.
     */
    public final Dialog newDialog(int layout) {
        Dialog dialog = new Dialog(activity, R.style.MyAlertDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        return dialog;
    }
}
