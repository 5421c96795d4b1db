package archive;

import android.util.Log;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.File;

/**
 * Zips a file or a folder (with its contents) into one archive.
 */
public class ZipUtils {

    /**
     * An empty password makes a plain archive; any other is AES-256 encrypted. Errors are logged,
     * and the archive is then missing or incomplete.
     */
    public static void zip(String srcPath, String zipPath, String password) {
        try {
            ZipParameters parameters = new ZipParameters();
            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
            if (password != null && password.length() > 0) {
                parameters.setEncryptFiles(true);
                parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
                parameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
                parameters.setPassword(password);
            }
            ZipFile zipFile = new ZipFile(zipPath);
            File src = new File(srcPath);
            if (src.isDirectory()) {
                zipFile.addFolder(src, parameters);
            } else {
                zipFile.addFile(src, parameters);
            }
        } catch (ZipException e) {
            Log.e("ZipUtils", "zip failed: " + zipPath, e);
        }
    }
}
