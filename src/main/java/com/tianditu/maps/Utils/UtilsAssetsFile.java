/*
 * Copies bundled assets out to the file system. OpenAsset opens one asset stream, or returns null
 * on any failure. exportAssetFile streams one asset into a destination file. exportAssetFolder
 * lists an asset folder through getFilePaths and passes each entry to exportAssetFile. Errors are
 * printed and swallowed, so callers get no result to check.
 */
package com.tianditu.maps.Utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class UtilsAssetsFile {

	public static InputStream OpenAsset(Context context,String fileName) {

		InputStream ins = null;
		AssetManager assetManager;
		// A null context or asset manager gives null, just as a missing asset does.
		if (context != null && (assetManager = context.getAssets()) != null) {
			try {
				ins = assetManager.open(fileName);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ins;

	}

	/**
	 * 从assets目录中复制单个文件
	 * 
	 * @param context
	 *            Context
	 * @param source
	 *            String assets中的文件路径
	 * @param dest
	 *            String 复制后路径
	 * @param bForce
	 *            boolean 覆盖文件
	 */
	public static void exportAssetFile(Context context, String source, String dest, boolean bForce) {
		File outFile = new File(dest);

		// An existing file is kept unless bForce is set. The delete runs before the asset is
		// opened, so a forced export of a missing asset leaves no file at all.
		if (!outFile.exists() || bForce) {
			outFile.delete();
			InputStream is = OpenAsset(context, source);
			if (is != null) {
				FileOutputStream fos = null;
				try {
					outFile.createNewFile();
					fos = new FileOutputStream(outFile);
					byte[] buffer = new byte[8192];
					int len;
					// Copies in 8 KB chunks until read returns -1.
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	public static List<String> getFilePaths(Context context, String folderName) {
		List<String> paths = null;
		try {
			// Gives the entry names inside folderName, not full paths, or null when listing fails.
			paths = Arrays.asList(context.getAssets().list(folderName));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return paths;
	}

	/**
	 * 从assets目录中复制整个文件夹内容
	 * 
	 * @param context
	 *            Context
	 * @param source
	 *            String assets中的文件夹路径
	 * @param dest
	 *            String 复制后路径 如：/sdcard/data/
	 * @param bForce
	 *            boolean 覆盖文件
	 */
	public static void exportAssetFolder(Context context, String source, String dest, boolean bForce) {
		File destFile = new File(dest);
		// Parent directories are created too, so every copied file has a folder to land in.
		if (!destFile.exists()) {
			destFile.mkdirs();
		}

		List<String> files = getFilePaths(context, source);
		if (files != null) {
			int size = files.size();
			for (int i = 0; i < size; i++) {
				// Paths are joined with "/", so a dest of "/sdcard/data/" gives
				// "/sdcard/data//name".
				exportAssetFile(context, source + "/" + files.get(i), dest + "/" + files.get(i), bForce);
			}
		}
	}

}
