/*
 * Settings screen that shows the cache size and app version, lets the user clear the cache, and
 * stores two switch preferences under the keys "needConfirm" and "MD5". It also opens the about,
 * privacy policy and change-password screens. Logout and change-password rows are shown only when
 * a token is stored. Confirming logout wipes the local user data, cookies and token, then posts an
 * event so other screens can update. The activity registers itself with AppManager on create and
 * unregisters on destroy.
 */
package project.jw.android.riverforpublic.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kyleduo.switchbutton.SwitchButton;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.InspectRiverListBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.AppManager;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.AppVersionUtils;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PrefUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

/***
 * 设置界面
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView cacheSizeText;

    private TextView versionText;

    private String cachePath;

    private RelativeLayout logoutLayout;
    private LinearLayout modifyPasswordLayout;

    private View needConfirmLayout;
    /**
     * Worked out from the stored token in updateLoginViews and refreshed only in onCreate, so a
     * login made in another screen shows up only after this activity is created again.
     */
    private boolean isLoggedIn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Paired with removeActivity in onDestroy, which keeps AppManager's record of open
        // activities accurate.
        AppManager.addActivity(this);
        initViews();
        // initViews must run first, because refreshCacheSize writes into the text views it looks
        // up.
        refreshCacheSize();
        updateLoginViews();
    }

    private void updateLoginViews() {
        // Any non-empty token counts as logged in; an empty or missing token hides both account
        // rows.
        isLoggedIn = !TextUtils.isEmpty(AppUtils.getToken(this));


        modifyPasswordLayout.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        logoutLayout.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void onDestroy() {
        AppManager.removeActivity(this);
        super.onDestroy();
    }

    private void refreshCacheSize() {
        // Also stores the path that showClearCacheDialog later deletes, so this call must come
        // before any clear.
        cachePath = StorageUtils.getCachePath(this);

        long cacheSize = StorageUtils.getFolderSize(new File(cachePath));
        cacheSizeText.setText("缓存大小:" + StorageUtils.formatSize(cacheSize));
        // The version label is set here too, so it is written again after each cache clear.
        versionText.setText("版本号：" + AppVersionUtils.getVersionName());
    }


    private void initViews() {
        TextView title = ((TextView) findViewById(R.id.tv_toolbar_title));
        title.setText("设置");
        ImageView back = (ImageView) findViewById(R.id.img_toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout cleanLayout = ((LinearLayout) findViewById(R.id.ll_activity_settings_clear));
        modifyPasswordLayout = ((LinearLayout) findViewById(R.id.ll_activity_settings_modifyPWD));
        cacheSizeText = (TextView) findViewById(R.id.tv_activity_settings_size);

        needConfirmLayout = findViewById(R.id.ll_activity_settings_needConfirm);
        final SwitchButton confirmSwitch = (SwitchButton) findViewById(R.id.switch_btn_confirm);
        // The saved value is loaded before the change listener is attached, so this initial
        // setChecked does not write the preference back.
        confirmSwitch.setChecked(PrefUtil.getBoolean(this, "needConfirm"));

        needConfirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the whole row toggles the switch, and that fires the listener below,
                // which saves the new value.
                confirmSwitch.setChecked(!confirmSwitch.isChecked());
            }
        });

        confirmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every change, whether from the switch or the row, is written to preferences at
                // once.
                PrefUtil.putBoolean(SettingActivity.this, "needConfirm", isChecked);
            }
        });

        SwitchButton md5Switch = (SwitchButton) findViewById(R.id.switch_btn_md5);
        md5Switch.setChecked(PrefUtil.getBoolean(this, "MD5"));
        md5Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefUtil.putBoolean(SettingActivity.this, "MD5", isChecked);
            }
        });

        cleanLayout.setOnClickListener(this);
        modifyPasswordLayout.setOnClickListener(this);
        View aboutUs = findViewById(R.id.ll_about_us);
        aboutUs.setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.tv_version);
        View privacyPolicy = findViewById(R.id.ll_privacy_policy);
        privacyPolicy.setOnClickListener(this);
        logoutLayout = (RelativeLayout) findViewById(R.id.rl_login_out);
        logoutLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_activity_settings_clear:
                showClearCacheDialog();
                break;
            case R.id.ll_activity_settings_modifyPWD:
                // This check uses the stored role, not the token that decides whether the row is
                // visible. An empty role sends the user to login.
                if (TextUtils.isEmpty(AppUtils.getRole())) {
                    startActivity(new Intent(this, LoginActivity.class));
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(this, ModifyPasswordActivity.class));
                }
                break;
            case R.id.ll_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.ll_privacy_policy:
                Intent intent = new Intent(this, SchemeActivity.class);
                // The privacy policy is a local HTML page bundled in the app's assets.
                intent.putExtra("url", "file:///android_asset/user_privacy.html");
                startActivity(intent);
                break;
            case R.id.rl_login_out:
                showLogoutDialog();
                break;
            default:
                break;
        }

    }

    private void showLogoutDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定登出吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes all stored users and all saved inspection rows from the local
                        // database.
                        DataSupport.deleteAll(UserBean.class);
                        DataSupport.deleteAll(InspectRiverListBean.RowsBean.class);

                        AppUtils.clearCookies();
                        PrefUtil.remove(SettingActivity.this, "isYPTUser");
                        PrefUtil.remove(SettingActivity.this, "token");
                        MyApp.getInstance().setFavoriteList("");
                        // Other screens that listen for "updateMyData" can refresh their user
                        // data. This screen hides its own account rows directly, without calling
                        // updateLoginViews.
                        EventBus.getDefault().post(new MessageEvent("updateMyData"));
                        logoutLayout.setVisibility(View.GONE);
                        modifyPasswordLayout.setVisibility(View.GONE);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void showClearCacheDialog() {
        new AlertDialog.Builder(this)
                .setMessage("确定清除缓存？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The false flag is passed along to deletePath. refreshCacheSize then
                        // measures the folder again so the label shows the new size.
                        StorageUtils.deletePath(cachePath, false);
                        refreshCacheSize();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
