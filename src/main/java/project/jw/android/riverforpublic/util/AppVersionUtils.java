/*
 * Reads the running app's version code and version name through the PackageManager for MyApp's own
 * package, and builds a one-line device description from the Build brand, model, OS release and
 * that version name. A failed package lookup is swallowed, and the method returns a default value
 * instead.
 */
package project.jw.android.riverforpublic.util;

import android.content.pm.PackageManager;

import project.jw.android.riverforpublic.myapp.MyApp;

public class AppVersionUtils {

    public static int getVersionCode() {
        // Stays 0 when getPackageInfo throws NameNotFoundException.
        int versionCode = 0;
        try {
            versionCode = MyApp.getAppContext().getPackageManager().
                    getPackageInfo(MyApp.getAppContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionCode;
    }

    public static String getVersionName() {
        // The empty string is returned if the package lookup fails.
        String versionName = "";
        try {
            versionName = MyApp.getAppContext().getPackageManager().
                    getPackageInfo(MyApp.getAppContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionName;
    }

    public static String getDeviceInfo() {
        // 设备信息: 品牌 型号 系统版本 应用版本
        return android.os.Build.BRAND + " "
                + android.os.Build.MODEL + " "
                + android.os.Build.VERSION.RELEASE + " "
                + AppVersionUtils.getVersionName();
    }
}
