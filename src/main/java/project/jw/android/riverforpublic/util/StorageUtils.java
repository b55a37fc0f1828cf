package project.jw.android.riverforpublic.util;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;
import java.text.DecimalFormat;

import project.jw.android.riverforpublic.myapp.MyApp;

/**
 * The app's folders on the device. Every path it returns ends with the separator, so callers
 * append a sub folder ("video", "audio", "pic", "thumbnail", "file", ...) or a file name.
 */
public class StorageUtils {

    /**
     * The app's own folder: external files dir when there is one, else the internal files dir. A
     * null context (a fragment not yet attached) falls back to the application's.
     */
    public static String getStoragePath(Context context) {
        Context c = attached(context);
        File dir = c.getExternalFilesDir(null);
        if (dir == null) {
            dir = c.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * The given context, or the application's when there is none or it is not attached yet (an
     * Activity's field initializer asks before onCreate).
     */
    private static Context attached(Context context) {
        boolean unattached = context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() == null;
        return context != null && !unattached ? context : MyApp.getAppContext();
    }

    /**
     * The "pic" folder, where the camera's photos go (see AppUtils.getImagePathFromUri).
     */
    public static String getImageDir(Context context) {
        return getStoragePath(context) + "pic" + File.separator;
    }

    /**
     * The "video" folder, where recorded videos go.
     */
    public static String getVideoDir() {
        return getStoragePath(null) + "video" + File.separator;
    }

    /**
     * The cache folder (compressed images and the like), which Settings measures and clears.
     */
    public static String getCachePath(Context context) {
        Context c = attached(context);
        return CacheDirUtil.getCacheDirectory(c).getAbsolutePath() + File.separator;
    }

    /**
     * Size in bytes of every file under the folder; 0 for a missing one.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * Bytes as text, e.g. "0B", "12.50KB", "3.20MB".
     */
    public static String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * Deletes a file, or a folder's content (and the folder itself when deleteThisPath).
     */
    public static void deletePath(String filePath, boolean deleteThisPath) {
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deletePath(f.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath || !file.isDirectory()) {
            file.delete();
        }
    }
}
