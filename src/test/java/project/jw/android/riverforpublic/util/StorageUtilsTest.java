/*
 * Exercises StorageUtils against Robolectric's application. A 2048-byte file written into a
 * subfolder of the cache path is counted by getFolderSize and formatted by formatSize. deletePath
 * with false then empties the cache but leaves the cache folder itself in place. The app storage
 * path must end with the file separator, so callers can append names to it directly.
 */
package project.jw.android.riverforpublic.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {

    @Test
    public void clearingTheCacheEmptiesItButKeepsTheFolder() throws Exception {
        String cachePath = StorageUtils.getCachePath(RuntimeEnvironment.getApplication());
        File sub = new File(cachePath, "img");
        // mkdirs also creates the cache folder itself if it does not exist yet.
        sub.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(sub, "a.jpg"));
        out.write(new byte[2048]);
        out.close();
        assertEquals(2048, StorageUtils.getFolderSize(new File(cachePath)));
        // 2048 bytes divided by 1024 gives 2, which is shown with two decimals and the KB unit.
        assertEquals("2.00KB", StorageUtils.formatSize(2048));

        // With false, the cache folder is expected to remain as an empty directory, while
        // everything inside it, including the subfolder, is removed.
        StorageUtils.deletePath(cachePath, false);

        assertTrue(new File(cachePath).isDirectory());
        assertFalse(sub.exists());
        // An emptied folder measures 0 bytes, which formatSize writes as "0B" with no decimals.
        assertEquals("0B", StorageUtils.formatSize(StorageUtils.getFolderSize(new File(cachePath))));
    }

    @Test
    public void appFolderPathEndsWithTheSeparator() {
        assertTrue(StorageUtils.getStoragePath(RuntimeEnvironment.getApplication()).endsWith(File.separator));
    }
}
