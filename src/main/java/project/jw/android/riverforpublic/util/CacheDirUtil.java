/*
 * Chooses a cache directory for the app: Android/data/<package>/cache on external storage when it
 * is mounted and write permission is granted, otherwise the Context's internal cache, and null
 * with a warning when neither is available.
 */
package project.jw.android.riverforpublic.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public final class CacheDirUtil {
	private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

	private CacheDirUtil() {
	}

	public static File getCacheDirectory(Context context) {
		File appCacheDir = null;
		// The literal matches Environment.MEDIA_MOUNTED. If the external directory cannot be made,
		// its null result falls through to the internal cache below.
		if ("mounted".equals(Environment.getExternalStorageState()) && hasExternalStoragePermission(context)) {
			appCacheDir = getExternalCacheDirectory(context);
		}
		if (appCacheDir == null) {
			appCacheDir = context.getCacheDir();
		}
		if (appCacheDir == null) {
			Log.w("UpdateChecker", "Can't define system cache directory! The app should be re-installed.");
		}
		return appCacheDir;
	}

	private static File getExternalCacheDirectory(Context context) {
		File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
		File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
		// The .nomedia marker is attempted only when the directory is first created; a failure is
		// just logged and the directory is still returned.
		if (!appCacheDir.exists()) {
			if (!appCacheDir.mkdirs()) {
				Log.w("UpdateChecker", "Unable to create external cache directory");
				return null;
			}

			try {
				(new File(appCacheDir, ".nomedia")).createNewFile();
			} catch (IOException e) {
				Log.i("UpdateChecker", "Can\'t create \".nomedia\" file in application external cache directory");
			}
		}
		return appCacheDir;
	}

	private static boolean hasExternalStoragePermission(Context context) {
		int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
		return perm == PackageManager.PERMISSION_GRANTED;
	}
}
