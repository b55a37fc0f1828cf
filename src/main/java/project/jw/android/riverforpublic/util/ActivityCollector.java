package project.jw.android.riverforpublic.util;

import project.jw.android.riverforpublic.myapp.MyApp;

/**
 * The open-activity list, which MyApp keeps.
 */
public class ActivityCollector {

    public static MyApp getInstance() {
        return MyApp.getInstance();
    }
}
