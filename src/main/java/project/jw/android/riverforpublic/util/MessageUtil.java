package project.jw.android.riverforpublic.util;

import android.content.Context;

/**
 * Shows a server's error message the way AppUtils.handleRequestError does.
 */
public class MessageUtil {

    public static void showMessage(Context context, String message) {
        AppUtils.handleRequestError(context, message);
    }
}
