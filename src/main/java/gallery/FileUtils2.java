package gallery;

import com.google.android.gms.internal.ads.zzekv;

import java.io.File;
import java.io.IOException;

/**
 * File name, size and date text for the viewers' info and rename dialogs, and delete by path.
 */
public class FileUtils2 {

    /** The name without its extension, e.g. "IMG_01" for ".../IMG_01.jpg". */
    public static String getFileName(File file) throws IOException {
        String name = file.getCanonicalFile().getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static String getFileSize(File file) {
        return zzekv.formatSize(file.length());
    }

    public static String formatDate(long millis) {
        return zzekv.formatDate(millis);
    }
}
