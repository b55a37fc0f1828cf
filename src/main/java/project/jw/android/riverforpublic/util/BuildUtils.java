/*
 * Returns the device brand from android.os.Build and logs it first.
 */
package project.jw.android.riverforpublic.util;

import android.util.Log;

public class BuildUtils {

    public static String getBrand() {
        String brand = android.os.Build.BRAND;
        Log.i("BuildUtils", "getBrand: " + brand);
        return brand;
    }

}
