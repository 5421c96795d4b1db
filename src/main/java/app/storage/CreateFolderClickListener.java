/*
 * Handles the OK button of a create-folder dialog: it reads the typed name, builds a path under
 * the fragment's externalPath and creates that folder, reporting each outcome with a short toast.
 */
package app.storage;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import java.io.File;

public class CreateFolderClickListener implements View.OnClickListener {
    public final StorageFragment fragment;
    public final AppCompatEditText nameInput;
    public final Dialog dialog;
    public CreateFolderClickListener(StorageFragment fragment, AppCompatEditText nameInput, Dialog dialog) {
        this.fragment = fragment;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick( View v) {
        // An empty name leaves the dialog open so the user can type one.
        if (!nameInput.getText().toString().isEmpty()) {
            String folderName = nameInput.getText().toString();
            // externalPath must be set before this click; StorageFragment assigns it just before
            // it opens this dialog.
            File folder = new File(this.fragment.externalPath + '/' + folderName);
            if (folder.exists()) {
                this.dialog.dismiss();

                Toast.makeText(this.fragment.getActivity(), "This file already exists", Toast.LENGTH_SHORT).show();
            } else {
                this.dialog.dismiss();

                // mkdir creates only the last path element, so it fails when a parent is missing,
                // for example a name with a slash into an absent folder; the dialog is already
                // closed before either toast.
                if (!folder.exists() && !folder.mkdir()) {
                    Toast.makeText(this.fragment.getActivity(), "Failed to create folder", Toast.LENGTH_SHORT).show();
                    return;
                }

                Toast.makeText(this.fragment.getActivity(), "Successfully created folder", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this.fragment.getActivity(), "Enter folder name", Toast.LENGTH_SHORT).show();
        }

    }
}
