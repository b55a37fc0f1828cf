/*
 * Checks that md5Digest gives the 32-character lower-case hex MD5 of a text, and gives empty text
 * back for empty input.
 */
package project.jw.android.riverforpublic.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void passwordDigestIsLowerCaseHexMd5() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AppUtils.md5Digest("abc"));
        assertEquals("", AppUtils.md5Digest(""));
    }
}
