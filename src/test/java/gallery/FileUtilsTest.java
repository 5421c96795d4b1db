/*
 * Runs the file helpers against real files in the cache directory. A folder is copied with its
 * contents, the copied file is renamed, and the copy is deleted, while the source folder stays
 * intact.
 */
package gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void copyRenameAndDeleteChangeTheDisk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File album = new File(context.getCacheDir(), "Album");
        album.mkdirs();
        byte[] bytes = {1, 2, 3, 4};
        Files.write(new File(album, "a.jpg").toPath(), bytes);

        // A folder is copied with its contents, as the paste does.
        File copy = new File(context.getCacheDir(), "Album(1)");
        // The copy goes to a new folder name and must carry the file's bytes unchanged.
        FileUtils.copy(album, copy, context);
        assertArrayEquals(bytes, Files.readAllBytes(new File(copy, "a.jpg").toPath()));

        assertTrue(FileUtils.rename(new File(copy, "a.jpg"), "b.jpg", context));
        assertFalse(new File(copy, "a.jpg").exists());
        assertArrayEquals(bytes, Files.readAllBytes(new File(copy, "b.jpg").toPath()));

        // Deleting the copied folder must remove it and everything in it while leaving the
        // original's file in place.
        assertTrue(FileUtils.deleteFile(copy, context));
        assertFalse(copy.exists());
        assertTrue(new File(album, "a.jpg").exists());
    }
}
