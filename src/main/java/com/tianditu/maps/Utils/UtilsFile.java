/*
 * Static file helpers for existence checks, folder creation, deletion, reading GBK text and
 * writing strings or streams. Both writeToFile overloads go through createFile. createFile
 * replaces any existing file and, if creation fails, makes the parent folders from the path and
 * retries once. getFileSize turns a byte count into a short B/KB/MB/GB label.
 */
package com.tianditu.maps.Utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class UtilsFile {

	public static boolean isExists(String strFile) {
		if (null == strFile || strFile.length() == 0) {
			return false;
		}
		File f = new File(strFile);
		if (f.exists()) {
			return true;
		}
		return false;
	}

	public static boolean createFolder(String strFolder) {
		boolean bResult = false;
		if (null == strFolder || strFolder.length() == 0) {
			return bResult;
		}

		File f = new File(strFolder);

		// This branch is also taken when the path exists as a plain file. mkdirs then fails and
		// false is returned.
		if (!f.exists() || !f.isDirectory()) {
			bResult = f.mkdirs();
			if (!bResult) {
				Log.i("UtilsFile", "mkdirs false strFolder = " + strFolder);
			} else {
				Log.i("UtilsFile", "mkdirs true strFolder = " + strFolder);
			}

		} else {
			bResult = true;
		}
		return bResult;

	}

	public static void deleteFiles(String strFolder) {
		Log.i("UtilsFile", "deleteFiles strFolder = " + strFolder);
		File file = new File(strFolder);
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else {
				// Deletes two levels only: the direct children, and the entries inside child
				// folders. Anything deeper keeps its folder non-empty, so that delete fails. The
				// top folder itself is kept.
				File fileAll[] = file.listFiles();
				for (int i = 0; i < fileAll.length; i++) {
					if (fileAll[i].isDirectory()) {
						File fileIn[] = fileAll[i].listFiles();
						for (int j = 0; j < fileIn.length; j++) {
							fileIn[j].delete();
						}
					}
					fileAll[i].delete();
				}
			}
		}
	}

	public static void deleteFile(String strFile) {
		Log.i("UtilsFile", "deleteFile strFile = " + strFile);
		File f = new File(strFile);
		if (f.exists()) {
			f.delete();
		}
	}

	public static String readFile(String strFileName) {
		String strFileContent = null;
		File f = new File(strFileName);
		if (f.exists() && !f.isDirectory()) {
			// Returns null for a missing path or a directory, and "" for an empty file.
			strFileContent = "";

			InputStream in = null;
			try {
				in = new FileInputStream(f);
				// Always decodes as GBK, whatever the file holds.
				BufferedReader br = new BufferedReader(new InputStreamReader(in, "GBK"));
				while (br != null) {
					String line = br.readLine();
					if (line == null) {
						break;
					}
					// Lines are joined without separators, so a file holding "a\nb" reads back as
					// "ab".
					strFileContent += line;
				}
				br.close();
				in.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return strFileContent;

	}

	public static boolean writeToFile(String strFileName, String strWriteInfo) {
		boolean bResult = false;
		try {

			// 创建文件
			File file = createFile(strFileName);
			if (file != null) {
				FileOutputStream fostream = new FileOutputStream(file);
				try {
					// getBytes encodes with the platform default charset.
					fostream.write(strWriteInfo.getBytes());
				} finally {
					fostream.close();
				}
				// Reached only when the write and the close both succeed. An IOException leaves
				// the result false.
				bResult = true;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return bResult;
	}

	public static boolean writeToFile(String strFileName, InputStream instream) {
		boolean bResult = false;

		// 创建文件
		try {
			File file = createFile(strFileName);
			if (file != null) {
				FileOutputStream output = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[1024];
					int len;
					// instream is read to its end but not closed here, so the caller still owns
					// it.
					while ((len = instream.read(buffer)) != -1) { // 读到流的结尾
						output.write(buffer, 0, len);
					}
				} finally {
					output.close();
				}
				bResult = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bResult;

	}

	public static File createFile(String strFileName) {
		File file = null;
		try {
			file = new File(strFileName);
			if (file.exists()) {
				// The old file is deleted first, so createNewFile can return true for a fresh
				// empty file.
				file.delete();
			}

			boolean bResult = false;
			try {
				bResult = file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (!bResult) {

				// The folder is the text before the last '/', so "/a/b/c.txt" gives "/a/b". With
				// no slash after the first character, the whole path is used.
				int i = strFileName.lastIndexOf('/');
				String folderPath = strFileName;
				if (i > 0) {
					folderPath = strFileName.substring(0, i);
				}
				File folder = new File(folderPath);
				folder.mkdirs();

				if (!file.createNewFile()) {

					// A second failure returns null, and the write methods then report false.
					file = null;
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			file = null;
		}
		return file;
	}

	/**
	 * 单位转换
	 * 
	 * @param fileSize
	 * @return
	 */

	public static String getFileSize(long fileSize) {
		// The thresholds are binary. For example, 1023 gives "1023B" and 1536 gives "1.5KB". The
		// default locale may print a comma as the decimal mark.
		if (fileSize < 1024) {
			return String.format(Locale.getDefault(), "%1$d", fileSize) + "B";
		} else if (fileSize < 1024 * 1024) {
			return String.format(Locale.getDefault(), "%1$.1f", new Object[] { ((float) fileSize) / 1024.0f }) + "KB";
		} else if (fileSize < 1024 * 1024 * 1024) {
			return String.format(Locale.getDefault(), "%1$.1f", new Object[] { ((float) fileSize) / 1024.0f / 1024.0f })
					+ "MB";
		} else {
			return String.format(Locale.getDefault(), "%1$.1f", new Object[] { ((float) fileSize) / 1024.0f
					/ 1024.0f / 1024.0f }) + "GB";
		}

	}
}
