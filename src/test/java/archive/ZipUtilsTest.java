/*
 * Checks that ZipUtils.zip packs a folder so that java.util.zip reads back the same bytes.
 */
package archive;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {

    // The compress job zips a staging folder holding the selected files, with no password.
    @Test
    public void zipHoldsTheFilesBytes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File folder = new File(context.getCacheDir(), "photos");
        folder.mkdirs();
        byte[] bytes = "jpeg bytes".getBytes();
        Files.write(new File(folder, "a.jpg").toPath(), bytes);
        File zip = new File(context.getCacheDir(), "photos.zip");

        ZipUtils.zip(folder.getPath(), zip.getPath(), "");

        // The entry is looked up as "photos/a.jpg", so the archive must keep the source folder's
        // name as its top directory.
        try (ZipFile zipFile = new ZipFile(zip); InputStream in = zipFile.getInputStream(zipFile.getEntry("photos/a.jpg"))) {
            byte[] read = new byte[bytes.length];
            // readFully fails if the entry holds fewer bytes than were written, so a short entry
            // fails the test instead of being compared against zeros.
            new DataInputStream(in).readFully(read);
            assertArrayEquals(bytes, read);
        }
    }
}
