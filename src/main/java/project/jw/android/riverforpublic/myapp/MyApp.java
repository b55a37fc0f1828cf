package project.jw.android.riverforpublic.myapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import org.litepal.LitePal;

import java.util.LinkedList;
import java.util.List;

import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.PrefUtil;

/**
 * The application: holds the app context, the open activities and the values the screens share
 * while the app runs.
 */
public class MyApp extends Application {

    private static MyApp instance;
    private static Context context;

    private final List<Activity> activityList = new LinkedList<>();

    /**
     * Tag of the last chart request (FourPlatformChartActivity), cleared by the statistics screens.
     */
    private String userId = "";
    /**
     * The user's favourite reaches, joined by ", "; set at login and read under both names.
     */
    private String favoriteList = "";
    /**
     * The logged-in user's employee id; set at login and read under both names.
     */
    private String employeeId = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        LitePal.initialize(this);

        String serverAddress = PrefUtil.getString(this, "serverAddress");
        if (!TextUtils.isEmpty(serverAddress)) {
            ApiUrls.zhihuiServerAltUrl = serverAddress;
        }

        String pointsAddress = PrefUtil.getString(this, "pointsAddress");
        if (!TextUtils.isEmpty(pointsAddress)) {
            ApiUrls.defaultScoreUrl = pointsAddress;
        }

        String nwServerAddress = PrefUtil.getString(this, "nwServerAddress");
        if (!TextUtils.isEmpty(nwServerAddress)) {
            ApiUrls.serverUrl183Alt = nwServerAddress;
        }

        String yptServerAddress = PrefUtil.getString(this, "yptServerAddress");
        if (!TextUtils.isEmpty(yptServerAddress)) {
            ApiUrls.yptServerUrlAlt = yptServerAddress;
        }
    }

    public static MyApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return context;
    }

    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes every registered activity and ends the process.
     */
    public void exitApp() {
        for (Activity activity : new LinkedList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Android's Context already has an int getUserId(), so the stored value is read here.
     */
    public String getUserIdValue() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFavoriteList() {
        return favoriteList;
    }

    public void setFavoriteList(String favoriteList) {
        this.favoriteList = favoriteList;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    /**
     * The farm-pollution user's employee id, which the daily inspection requests send.
     */
    public String getUserName() {
        return PrefUtil.getString(this, "nwEmployeeId");
    }

    /**
     * The farm-pollution user's name, which the daily inspection screens show.
     */
    public String getUserType() {
        return PrefUtil.getString(this, "nwUsername");
    }
}
