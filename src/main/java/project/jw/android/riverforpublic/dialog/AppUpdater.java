/*
 * Shows a "new version" prompt, downloads the APK when the user agrees, and hands the file to the
 * system package installer. checkUpdate compares the installed version code with the server's code
 * to decide whether the negative button quits the app or posts a "login" event to carry on.
 * downloadApk saves the file into the cache directory while driving the shared progress dialog,
 * then installApk runs. On Android O and later, if the app may not yet install packages, the user
 * is sent to the settings page and the install waits for the next resumed activity. openApkFile
 * uses a FileProvider content URI from API 24 and a plain file URI below that.
 */
package project.jw.android.riverforpublic.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.AppVersionUtils;
import project.jw.android.riverforpublic.util.CacheDirUtil;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 检查更新
 */
public class AppUpdater {

    /**
     * The prompt only appears when this is a live Activity; it is also used for toasts, starting
     * activities and the package manager.
     */
    private Context context;
    /**
     * Built once in the constructor and reused by every downloadApk call; not cancelable, so the
     * user cannot back out of a running download.
     */
    private ProgressDialog progressDialog;
    /**
     * Only checkUpdate sets this, and nothing in this class sets it back to false, so it stays
     * true for the rest of this instance's life.
     */
    private boolean forceUpdate = false; // 是否需要强制更新

    /**
     * The horizontal style makes the 0–100 value from inProgress show as a bar.
     */
    public AppUpdater(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
    }

    /**
     * For example, installed code 12 and updateVersionCode "13" set forceUpdate, so the negative
     * button reads "退出". A non-numeric code such as "abc" is caught and logged and leaves
     * forceUpdate unchanged. A null or empty code skips the comparison entirely.
     */
    public void checkUpdate(String message, final String url, String updateVersionCode) {
        int currentVersionCode = AppVersionUtils.getVersionCode();
        // This unbraced if covers only the try/catch; the dialog code below runs either way.
        if(!TextUtils.isEmpty(updateVersionCode))
            try {
                if (currentVersionCode < Integer.parseInt(updateVersionCode)) {
                    forceUpdate = true; // 需要强制更新
                }
            }catch(Exception e){
                e.printStackTrace();
                Log.i("UpdateChecker", "Integer parseInt() error : " + e.getMessage());
            }

        String negativeText = forceUpdate ? "退出" : "以后再说";

        // If the context is not an Activity, or it is finishing, nothing is shown and neither
        // button callback can fire.
        if (isActivityAlive(context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("发现新版本");
            // Every space becomes a line break, so "1.修复 2.优化" shows on two lines; message must
            // not be null.
            builder.setMessage(message.replace(" ", "\n"))
                    .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadApk(url);
                        }
                    }).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The field is read at click time, not captured when the dialog is
                            // built.
                            if (forceUpdate) {
                                MyApp.getInstance().exitApp();
                            } else {
                                // Any subscriber on the default EventBus receives the "login"
                                // event and can continue the normal flow.
                                EventBus.getDefault().post(new MessageEvent("login"));
                            }
                        }
                    });
            AlertDialog alert = builder.create();
            // With cancel disabled, the back key cannot close the prompt, so the user must pick
            // one of the two buttons.
            alert.setCancelable(false);
            alert.show();
        }
    }

    private boolean isActivityAlive(Context context) {
        return (context instanceof Activity && !((Activity) context).isFinishing());
    }

    public void downloadApk(String urlApk) {
        File dir = CacheDirUtil.getCacheDirectory(context);

        Log.i("UpdateChecker", "dir = " + dir.toString());
        // Takes the text after the last '/', e.g. ".../files/app-release.apk" gives
        // "app-release.apk"; with no '/' the index is -1+1=0 and the whole string is used.
        String fileName = urlApk.substring(urlApk.lastIndexOf("/") + 1, urlApk.length());
        Log.i("UpdateChecker", "apkName = " + fileName);

        progressDialog.setMessage("下载中，请稍候...");
        progressDialog.show();

        // Connect, read and write timeouts are each 30 seconds.
        OkHttpUtils
                .get()
                .url(urlApk)
                .build()
                .connTimeOut(30000)
                .readTimeOut(30000)
                .writeTimeOut(30000)
                .execute(new FileCallBack(dir.toString(), fileName) {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress is a fraction, e.g. 0.425 becomes 42 on the bar.
                        int progressInt = (int) (progress * 100);
                        progressDialog.setProgress(progressInt);
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("UpdateChecker", "Exception:"+e);
                        Log.i("UpdateChecker", "download apk file error");
                        // The dialog is dismissed first so the toast is visible and the user can
                        // tap download again from a new prompt.
                        progressDialog.dismiss();
                        Toast.makeText(context, "下载失败，请重试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        Log.i("UpdateChecker", "response = " + response);
                        progressDialog.dismiss();
                        // response is the file already written to dir under fileName.
                        installApk(response);
                    }
                });
    }

    // 安装新版本apk文件
    private void installApk(File file) {
        // From API 26 an app needs a per-app permission to request package installs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = context.getPackageManager().canRequestPackageInstalls();
            if (b) {
                openApkFile(file);
            } else {
                // Opens this package's "install unknown apps" settings page; NEW_TASK lets it
                // start even when context is not an Activity.
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Registered after the settings page is launched, so the next activity resume,
                // normally the return from settings, triggers the check.
                installWhenAllowed(file);
            }
        } else {
            openApkFile(file);
        }
    }

    // 从设置页面返回后，若已允许安装未知应用则安装
    @TargetApi(Build.VERSION_CODES.O)
    private void installWhenAllowed(final File file) {
        // Application-wide callbacks, so a resume of any activity in the app counts.
        final Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Unregisters on the first resume, so the permission is checked only once; if it
                // is still refused, the file is not opened.
                app.unregisterActivityLifecycleCallbacks(this);
                if (context.getPackageManager().canRequestPackageInstalls()) {
                    openApkFile(file);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void openApkFile(File file) {
        Log.i("UpdateChecker", "下载完成");
        Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();

        if (Build.VERSION.SDK_INT >= 24) {
            // A content URI under this provider authority, with FLAG_GRANT_READ_URI_PERMISSION,
            // lets the installer read the file.
            Uri apkUri = FileProvider.getUriForFile(context, "com.jw.project.photoProvider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            try {
                // Makes the file world-readable so the installer can open it through a file URI;
                // the process is not awaited and an IOException is ignored.
                String command[] = {"chmod", "644", file.toString()};
                ProcessBuilder builder = new ProcessBuilder(command);
                builder.start();
            } catch (IOException ignored) {
            }
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
