package project.jw.android.riverforpublic.util;

import android.content.Context;

/**
 * The app folder under the name two screens read it by; see StorageUtils.
 */
public class PathUtils {

    public static String getAppPath(Context context) {
        return StorageUtils.getStoragePath(context);
    }
}
