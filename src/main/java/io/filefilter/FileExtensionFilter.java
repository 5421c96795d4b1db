/*
 * Decides which files a file-picker dialog lists, using the dialog's extension list and selection
 * type. Readable directories are always accepted. In directory-select mode every other entry is
 * rejected, and otherwise a file is accepted when its name ends with any configured extension.
 */
package io.filefilter;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;

public class FileExtensionFilter implements FileFilter {

    public final String[] extensions;
    public DialogProperties config;

    public FileExtensionFilter(DialogProperties config) {
        if (config.extensions != null) {
            this.extensions = config.extensions;
        } else {
            // Used when the dialog properties give no extension list.
            this.extensions = new String[]{""};
        }
        this.config = config;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory() && file.canRead()) {
            return true;
        }
        // Directory selection accepts readable directories only
        if (config.selection_type == DialogConfigs.DIR_SELECT) {
            return false;
        }

        // The name is lowercased with the default locale, so only lowercase extensions can match.
        // For example, "Photo.JPG" becomes "photo.jpg", which matches ".jpg" but not ".JPG".
        String name = file.getName().toLowerCase(Locale.getDefault());
        for (String ext : extensions) {
            if (name.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }
}
