package project.jw.android.riverforpublic.util;

/**
 * AppUtils under the name the farm-pollution screens use; the user they ask about is the
 * farm-pollution user (see AppUtils.getNw...).
 */
public class AppUtil extends AppUtils {
}
