package project.jw.android.riverforpublic.util;

import android.content.Context;

/**
 * Height of the system status bar, which screens drawn under it leave free at the top.
 */
public class StatusBarUtil2 {

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
