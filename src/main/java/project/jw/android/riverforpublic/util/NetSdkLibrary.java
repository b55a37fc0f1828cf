package project.jw.android.riverforpublic.util;

import com.sun.jna.Library;

/**
 * The Hikvision device SDK's native library as JNA loads it (see SdkLoader).
 */
public interface NetSdkLibrary extends Library {
}
