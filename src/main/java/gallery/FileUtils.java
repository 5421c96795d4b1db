package gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import com.google.android.gms.internal.ads.zzekv;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Delete, rename, move and copy for the file screens. Where a path cannot be written directly
 * (the removable SD card), the tree URI the user granted (zzekv.getSdCardUri) is used instead.
 */
public class FileUtils {

    /**
     * 0 when root can be written directly, 1 when the SD card's tree grant is held. Otherwise the
     * tree picker is opened (result code 300, which the screens handle) and 2 is returned.
     */
    public static int checkWritePermission(File root, Activity activity) {
        if (root.canWrite()) {
            return 0;
        }
        String uri = zzekv.getSdCardUri(activity);
        if (uri != null) {
            for (UriPermission permission : activity.getContentResolver().getPersistedUriPermissions()) {
                if (permission.isWritePermission() && permission.getUri().toString().equals(uri)) {
                    return 1;
                }
            }
        }
        activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 300);
        return 2;
    }

    /** Deletes the file, or the folder with everything in it. */
    public static boolean deleteFile(File file, Context context) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child, context);
            }
        }
        if (file.delete() || !file.exists()) {
            return true;
        }
        DocumentFile document = getDocumentFile(file, context);
        return document != null && document.delete();
    }

    /** Renames the file in its folder. */
    public static boolean rename(File file, String newName, Context context) {
        if (file.renameTo(new File(file.getParentFile(), newName))) {
            return true;
        }
        DocumentFile document = getDocumentFile(file, context);
        return document != null && document.renameTo(newName);
    }

    /** Moves src to dst, copying and deleting when a plain rename cannot. */
    public static boolean move(File src, File dst, Context context) {
        if (src.renameTo(dst)) {
            return true;
        }
        return copy(src, dst, context) && deleteFile(src, context);
    }

    /** Copies the file, or the folder with everything in it, to dst. */
    public static boolean copy(File src, File dst, Context context) {
        if (src.isDirectory()) {
            if (!dst.exists() && !dst.mkdirs()) {
                DocumentFile parent = getDocumentFile(dst.getParentFile(), context);
                if (parent == null || parent.createDirectory(dst.getName()) == null) {
                    return false;
                }
            }
            boolean ok = true;
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= copy(child, new File(dst, child.getName()), context);
                }
            }
            return ok;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = openOutput(dst, context)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static OutputStream openOutput(File file, Context context) throws IOException {
        try {
            return new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            DocumentFile parent = getDocumentFile(file.getParentFile(), context);
            String type = zzekv.getMimeType(file.getPath());
            DocumentFile document = parent == null ? null
                    : parent.createFile(type != null ? type : "application/octet-stream", file.getName());
            if (document == null) {
                throw e;
            }
            return context.getContentResolver().openOutputStream(document.getUri());
        }
    }

    /**
     * The file on the SD card reached through the granted tree, or null when the file is not on
     * the card, no tree was granted, or the file does not exist.
     */
    public static DocumentFile getDocumentFile(File file, Context context) {
        String root = zzekv.getSdCardRoot(context, true);
        String uri = zzekv.getSdCardUri(context);
        if (file == null || root == null || root.isEmpty() || uri == null || !file.getPath().startsWith(root)) {
            return null;
        }
        DocumentFile document = DocumentFile.fromTreeUri(context, Uri.parse(uri));
        for (String part : file.getPath().substring(root.length()).split("/")) {
            if (document == null) {
                return null;
            }
            if (!part.isEmpty()) {
                document = document.findFile(part);
            }
        }
        return document;
    }
}
