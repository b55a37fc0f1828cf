package project.jw.android.riverforpublic.util;

import android.content.Context;

/**
 * The cache folder under the name one screen reads it by; see StorageUtils.
 */
public class FileUtil {

    public static String getCacheDirPath(Context context) {
        return StorageUtils.getCachePath(context);
    }
}
