/*
 * Handles the activity's popup menu. Create folder builds a dialog whose OK and cancel buttons go
 * to CreateFolderOkListener and DialogDismissListener. Hidden flips showHidden, saves it under
 * "my_file_manager_hidden_file" in the "my_file_manager" preferences and reloads currentDir. Sort
 * shows a SortDialogFragment, and any other item id does nothing.
 */
package app.filemanager.ops;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.appcompat.widget.AppCompatEditText;

import com.lannerix.iphone.CopyData.Ios_StorageActivity;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import gallery.SortDialogFragment;

import util.AppUtils;

public class ToolbarMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final Ios_StorageActivity activity;

    public ToolbarMenuListener(Ios_StorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_create_folder) {
            final Dialog dialog = new Dialog(activity, R.style.MyAlertDialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_create_folder);
            dialog.setCanceledOnTouchOutside(true);

            // The returned view is cast, so the view with id edt_file_name must be an
            // AppCompatEditText, or a ClassCastException follows.
            final AppCompatEditText nameInput = (AppCompatEditText) AppUtils.prepareDialog(0, dialog.getWindow(), dialog, Gravity.CENTER, R.id.edt_file_name);

            LinearLayout ok = dialog.findViewById(R.id.btn_ok);
            ok.setOnClickListener(new CreateFolderOkListener(activity, nameInput, dialog));

            LinearLayout cancel = dialog.findViewById(R.id.btn_cancel);
            cancel.setOnClickListener(new DialogDismissListener(activity, dialog));

            dialog.show();
        } else if (id == R.id.menu_hidden) {
            if (activity.showHidden) {
                activity.showHidden = false;
            } else {
                activity.showHidden = true;
            }
            boolean isShowHiddenFile = activity.showHidden;
            SharedPreferences.Editor editor = activity.getSharedPreferences("my_file_manager", Context.MODE_PRIVATE).edit();
            editor.putBoolean("my_file_manager_hidden_file", isShowHiddenFile);
            // commit() writes the preference before it returns and on this thread; its boolean
            // result is not checked.
            editor.commit();
            activity.items.clear();
            activity.loadDirectory(activity.currentDir);
        } else if (id == R.id.menu_sort) {
            SortDialogFragment dialog = new SortDialogFragment(activity);
            // getTag() is read before the fragment is added, so it is null at this point and the
            // fragment is shown without a tag.
            dialog.show(activity.getSupportFragmentManager(), dialog.getTag());
        }
        // Returning false for every item, even handled ones, reports the click as not consumed.
        return false;
    }
}
