package project.jw.android.riverforpublic.util;

import android.content.Context;
import android.net.Uri;

/**
 * AppUtils under the name the farm-pollution screens use, with the few helpers they call under
 * other names; the user they ask about is the farm-pollution user (see AppUtils.getNw...).
 */
public class AppUtil extends AppUtils {

    public static int dp2px(Context context, float dipValue, String type) {
        return dipToPixels(context, dipValue, type);
    }

    public static String getImagePathBeforeKitKat(Context context, Uri uri) {
        return getDataPath(context, uri);
    }

    public static String getEmployeeId(Context context) {
        return getNwEmployeeId(context);
    }

    public static String getUserName(Context context) {
        return getNwUsername(context);
    }

    public static String getUserCompanyId(Context context) {
        return getNwInstitutionId(context);
    }

    public static String getUserCompanyName(Context context) {
        return getNwCompanyName(context);
    }
}
