package project.jw.android.riverforpublic.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * The account screens (login, settings, password) open at once, so that a password change can
 * close them all.
 */
public class AppManager {

    private static final List<Activity> activities = new LinkedList<>();

    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        for (Activity activity : new LinkedList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
