/*
 * Loads the hcnetsdk native library through JNA once, on first use, and hands out the
 * NetSdkLibrary proxy.
 */
package project.jw.android.riverforpublic.util;

import com.sun.jna.Native;

/**
 * 海康SDK加载为单例模式
 */
public enum SdkLoader {
    CLASS;
    private static volatile NetSdkLibrary sdkInstance = null;
    public static NetSdkLibrary getSdk() {
        // Double-checked locking; volatile ensures other threads see the fully loaded instance.
        if (sdkInstance == null) {
            synchronized (NetSdkLibrary.class) {
                if (sdkInstance == null) {
                    sdkInstance = Native.loadLibrary("hcnetsdk", NetSdkLibrary.class);
                }
            }
        }

        return sdkInstance;
    }
}
