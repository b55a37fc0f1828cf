package project.jw.android.riverforpublic.util;

import android.app.Activity;

/**
 * PermissionRequester under the name one fragment uses.
 */
public class PermissionHelper extends PermissionRequester {

    public PermissionHelper(Activity activity) {
        super(activity);
    }
}
