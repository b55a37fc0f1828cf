/*
 * Reads a whole text file or stream into one string, choosing the charset from a leading
 * byte-order mark. It uses UTF-8, one of the UTF-16 variants, or GBK when no mark matches. The
 * path overload opens the file and passes it to the BufferedInputStream overload; the InputStream
 * overload repeats the same logic for any stream. Each line gets a trailing "\n". On failure the
 * result is the text read so far, or "".
 */
package com.tianditu.maps.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class UtilsText {

	public static String convertCodeAndGetText(String strFile) {
		File file = new File(strFile);
		String strText = "";
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
			strText = convertCodeAndGetText(new BufferedInputStream(inputStream));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} finally {
			// The helper has already closed this stream through its reader, so closing it again
			// here does no harm.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return strText;
	}

	public static String convertCodeAndGetText(BufferedInputStream bin) {
		String strText = "";
		if (bin != null) {
			try {
				// mark then reset rewinds after peeking at the first three bytes, so the chosen
				// reader starts from the first byte again.
				bin.mark(4);
				byte[] first3bytes = new byte[3];
				// A file shorter than three bytes leaves the unread slots at 0. These match no
				// mark, so GBK is chosen.
				bin.read(first3bytes);
				bin.reset();

				BufferedReader br;
				if (first3bytes[0] == (byte) 0xEF && first3bytes[1] == (byte) 0xBB && first3bytes[2] == (byte) 0xBF) {
					br = new BufferedReader(new InputStreamReader(bin, "utf-8"));
				} else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFE) {
					// FF FE is the little-endian mark. The "unicode" charset reads the mark itself
					// to pick the byte order.
					br = new BufferedReader(new InputStreamReader(bin, "unicode"));
				} else if (first3bytes[0] == (byte) 0xFE && first3bytes[1] == (byte) 0xFF) {
					br = new BufferedReader(new InputStreamReader(bin, "utf-16be"));
				} else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFF) {
					br = new BufferedReader(new InputStreamReader(bin, "utf-16le"));
				} else {
					br = new BufferedReader(new InputStreamReader(bin, "GBK"));
				}

				String Zline = br.readLine();
				while (Zline != null) {
					strText += Zline;
					strText += "\n";
					Zline = br.readLine();
				}

				br.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return strText;
	}

	public static String convertCodeAndGetText(InputStream in) {
		String strText = "";
		if (in != null) {
			try {
				// For streams without mark support, such as a bare FileInputStream, reset throws
				// an IOException and "" is returned.
				in.mark(4);
				byte[] first3bytes = new byte[3];
				in.read(first3bytes);
				in.reset();

				BufferedReader br;
				if (first3bytes[0] == (byte) 0xEF && first3bytes[1] == (byte) 0xBB && first3bytes[2] == (byte) 0xBF) {
					br = new BufferedReader(new InputStreamReader(in, "utf-8"));
				} else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFE) {
					br = new BufferedReader(new InputStreamReader(in, "unicode"));
				} else if (first3bytes[0] == (byte) 0xFE && first3bytes[1] == (byte) 0xFF) {
					br = new BufferedReader(new InputStreamReader(in, "utf-16be"));
				} else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFF) {
					br = new BufferedReader(new InputStreamReader(in, "utf-16le"));
				} else {
					br = new BufferedReader(new InputStreamReader(in, "GBK"));
				}

				String Zline = br.readLine();
				while (Zline != null) {
					strText += Zline;
					strText += "\n";
					Zline = br.readLine();
				}

				// Closing the reader also closes the caller's stream.
				br.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return strText;
	}

}
