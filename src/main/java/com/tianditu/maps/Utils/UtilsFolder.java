/*
 * Builds app storage paths, reports whether external storage is mounted and how much space it has,
 * and lists a folder's entries in sorted order. Paths are built by string concatenation from the
 * data directory and the package name, then logged and returned. The size methods read block
 * counts through StatFs.
 */
package com.tianditu.maps.Utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UtilsFolder {

	public static String getCachePath(Context context) {
		// Gives "/data/data/<package>/files/" with a trailing slash. getSDCardPath's fallback has
		// no trailing slash.
		String strPath = Environment.getDataDirectory().toString() + "/data/";
		strPath += context.getPackageName();
		strPath += "/files/";
		Log.i("Utils", "getCachePath = " + strPath);
		return strPath;
	}

	public static boolean isExernalSDCardExist() {
		String strSate = Environment.getExternalStorageState();
		return strSate.equals(Environment.MEDIA_MOUNTED);
	}

	public static String getSDCardPath(Context context) {
		String strPath = "";

		// When external storage is not mounted, this falls back to the app's internal files
		// folder, so the result is never empty.
		if (isExernalSDCardExist()) {
			strPath = Environment.getExternalStorageDirectory().toString();
		} else {

			strPath = Environment.getDataDirectory().toString() + "/data/";
			strPath += context.getPackageName();
			strPath += "/files";

		}
		Log.i("Utils", "getSDCardPath = " + strPath);
		return strPath;

	}

	public static String getExernalSDCardPath() {
		// Returns null, not a fallback path, when storage is not mounted.
		String strPath = null;

		if (isExernalSDCardExist()) {
			strPath = Environment.getExternalStorageDirectory().toString();
		}
		Log.i("Utils", "getExernalSDCardPath = " + strPath);
		return strPath;

	}

	public static long getExtStorageFreeSize() {
		if (isExernalSDCardExist()) {
			File file = Environment.getExternalStorageDirectory();
			StatFs statFs = new StatFs(file.getPath());

			// The cast to long comes before the multiply, so large cards don't overflow int. Free
			// blocks include reserved ones, so this can exceed the space the app may use.
			return (long) statFs.getFreeBlocks() * statFs.getBlockSize();
		}
		// Returns 0 when storage is not mounted, which looks the same as a full card.
		return 0;
	}

	public static long getExtStorageTotalSize() {
		if (isExernalSDCardExist()) {
			File file = Environment.getExternalStorageDirectory();
			StatFs statFs = new StatFs(file.getPath());

			return (long) statFs.getBlockCount() * statFs.getBlockSize();
		}
		return 0;
	}

	public static List<String> getListFile(String strFolder, Comparator<String> comparator) {
		File mFolder = new File(strFolder);
		// A File from new is never null, so only the isDirectory test matters. Missing paths and
		// plain files return null.
		if (mFolder == null || !mFolder.isDirectory())
			return null;
		String[] result = mFolder.list();

		List<String> mapList = new ArrayList<String>();
		for (String value : result) {
			mapList.add(value);
		}
		// A null comparator sorts in natural String order.
		Collections.sort(mapList, comparator);
		return mapList;
	}
}
