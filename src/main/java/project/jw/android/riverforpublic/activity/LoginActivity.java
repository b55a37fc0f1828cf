/*
 * Signs a user in with a login name and password. It first asks the server for a user-type tag,
 * stores it in preferences and sends it as the "tag" header of the login request. Tapping login
 * hides the keyboard and runs judgeUserType, and login follows whether that lookup succeeds, fails
 * or returns unparseable JSON. On success it saves the user record, token, login name and
 * password, posts events and opens the main screen. The same screen also requests a verification
 * code with a 60-second button countdown, run on a worker thread through a Handler, and starts
 * third-party authorisation whose uid and name are posted to the server.
 */
package project.jw.android.riverforpublic.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ConfirmBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppManager;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PrefUtil;
import project.jw.android.riverforpublic.util.SPUtil;
import project.jw.android.riverforpublic.util.StatusBarUtil;

/**
 * Acts as the click listener for every view registered in initViews; onClick dispatches on the
 * view id.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private AutoCompleteTextView userNameInput;
    private EditText passwordInput;
    private CustomTextView loginButton;

    private ProgressDialog progressDialog;

    private final String logTag = "Login";


    /**
     * Login name and password actually sent by the last login attempt; the password may already be
     * the MD5 digest, and that same value is what gets saved on success.
     */
    private String loginName;
    private String password;

    private EditText confirmNumInput;
    private CustomTextView confirmButton;
    private LinearLayout confirmLayout;
    private View confirmView;

    /**
     * Code number returned by a successful code request, kept as a string.
     */
    private String confirmNum;
    private ImageView passwordToggle;

    /**
     * Seconds left before the code button is enabled again. The worker thread lowers it through
     * the synchronized tickCountdown, and a failed code request sets it to 0 so the next tick ends
     * the countdown. It is volatile so that a write on one thread is seen on the other.
     */
    private volatile long countdownSeconds = 60;
    private static final int MSG_COUNTDOWN_TICK = 0;
    private static final int MSG_COUNTDOWN_DONE = 1;
    /**
     * Created on the main thread while the activity is constructed, so its messages run there and
     * may touch views. TICK shows the remaining seconds and DONE restores the button.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNTDOWN_TICK:
                    confirmButton.setText(countdownSeconds + "s");
                    break;
                case MSG_COUNTDOWN_DONE:
                    confirmButton.setEnabled(true);
                    confirmButton.setText("获取验证码");
                    break;
            }
        }
    };
    private ImageView backButton;
    /**
     * True means the next tap on the eye icon shows the password as plain text; false means the
     * next tap masks it again.
     */
    private boolean passwordVisible=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // 使状态栏黑色字体
        if (Build.VERSION.SDK_INT >= 23) {
            // Dark status-bar icons need API 23 or later, hence the version check.
            StatusBarUtil.setStatusBarLightMode(this);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        initViews();
        // Registered with AppManager here and removed again in onDestroy.
        AppManager.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        Log.i("TAG", "login onDestroy()");
        super.onDestroy();
        AppManager.removeActivity(this);
        // Drops any countdown messages still queued, so the handler no longer updates views after
        // the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void initViews() {
        userNameInput = this.findViewById(R.id.activity_login_userNameAutoText);
        passwordInput = this.findViewById(R.id.activity_login_passwordAutoText);
        String savedName = PrefUtil.getString(this, "loginName");
        String password = PrefUtil.getString(this, "password", "");
        // The fields are prefilled only when a login name was saved; the saved password may be the
        // stored digest rather than what the user typed.
        if (!TextUtils.isEmpty(savedName)) {
            userNameInput.setText(savedName);
            passwordInput.setText(password);
        }
        passwordToggle = this.findViewById(R.id.imageView);
        passwordToggle.setOnClickListener(this);
        loginButton = this.findViewById(R.id.btn_activity_login_login);
        loginButton.setOnClickListener(this);
        TextView register = ((TextView) findViewById(R.id.btn_activity_login_register));
        register.setOnClickListener(this);
        TextView forgot = ((TextView) findViewById(R.id.tv_forgot));
        forgot.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);

        confirmNumInput = ((EditText) findViewById(R.id.edit_confirm_num));
        confirmLayout = ((LinearLayout) findViewById(R.id.ll_confirm));
        confirmView = findViewById(R.id.view_confirm);
        confirmButton = ((CustomTextView) findViewById(R.id.btn_activity_confirm));
        confirmButton.setOnClickListener(this);
        // The verification-code row and its divider start hidden.
        confirmLayout.setVisibility(View.GONE);
        confirmView.setVisibility(View.GONE);

        findViewById(R.id.img_weibo).setOnClickListener(this);
        findViewById(R.id.img_weixin).setOnClickListener(this);
        findViewById(R.id.img_qq).setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
    }

    //通过登录名判断用户类型，登录时作为"tag"请求头发送
    private void judgeUserType() {
        // The trimmed login name is the key for the user-type lookup.
        String mobile = userNameInput.getText().toString().trim();
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonTag.action")
                .addParams("loginName", mobile)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "judgeUserType failed : ", e);
                        // Login goes ahead on every outcome; when no tag was stored, login uses an
                        // earlier stored tag or the "ypt" default.
                        login();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "judgeUserType() response = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if ("success".equals(jsonObject.optString("result"))) {
                                String tag = jsonObject.optString("data");
                                if (!TextUtils.isEmpty(tag)) {
                                    PrefUtil.putString(LoginActivity.this, "isYPTUser", tag);
                                }
                            }
                            login();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.i(logTag, "judgeUserType response : ", e);
                            login();
                        }
                    }
                });
    }

    /**
     * 登陆
     */
    public void login() {
        // Disabled against double submission; each validation failure and both response callbacks
        // enable it again.
        loginButton.setEnabled(false);
        loginName = userNameInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        // The field may still hold the stored password, which is already the digest when it was
        // saved with encryption on; that one is sent as it is, not hashed again.
        String savedPassword = PrefUtil.getString(this, "password", "");
        // With encryption on, a value equal to the saved password that is 32 lowercase hex
        // characters is sent unchanged, while anything the user typed is replaced by its digest.
        // With encryption off, the trimmed text is sent as it is.
        if (AppUtils.isEncryptionEnabled()
                && !(password.equals(savedPassword) && savedPassword.matches("[0-9a-f]{32}"))) {
            password = AppUtils.md5Digest(password);
        }
        if (TextUtils.isEmpty(loginName)) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            loginButton.setEnabled(true);
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            loginButton.setEnabled(true);
        } else {
            // "ypt" is used when no tag has been stored by judgeUserType or an earlier login.
            String userType = PrefUtil.getString(this, "isYPTUser", "ypt");
            Log.i(logTag, "userType = " + userType);
            String deviceToken = PrefUtil.getString(this, "deviceToken", "");
            Log.i(logTag, "deviceToken = " + deviceToken);
            progressDialog.setMessage("请稍候...");
            progressDialog.show();
            // Sends the tag header with login name, password, push device token (empty if none
            // stored) and a fixed applyType of "1".
            OkHttpUtils.post()
                    .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonLogin.action")
                    .addHeader("tag", userType)
                    .addParams("common.loginName", loginName)
                    .addParams("common.password", password)
                    .addParams("deviceToken", deviceToken)
                    .addParams("common.applyType", "1")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            if (e instanceof SocketTimeoutException) {
                                Toast.makeText(LoginActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LoginActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                            // Removing the stored tag means a later attempt uses only what a fresh
                            // lookup stores, or the default.
                            PrefUtil.remove(LoginActivity.this, "isYPTUser");
                            progressDialog.dismiss();
                            loginButton.setEnabled(true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // 响应中含有登录token，不输出响应内容
                            Log.i(logTag, "onResponse");
                            progressDialog.dismiss();
                            loginButton.setEnabled(true);
                            // A null parse result is handled like a failed login: a toast, and the
                            // stored tag is removed.
                            UserBean userBean = AppUtils.fromJsonOrNull(response, UserBean.class);
                            if (userBean == null) {
                                Toast.makeText(LoginActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                                PrefUtil.remove(LoginActivity.this, "isYPTUser");
                                return;
                            }
                            if ("success".equals(userBean.getResult())) {
                                MyApp.getInstance().setFavoriteList(userBean.getFavoriteList());
                                // The employee id is turned into a string by concatenation before
                                // it is handed to the application object.
                                String team = userBean.getEmployeeId() + "";
                                ((MyApp) getApplication()).setEmployeeId(team);
                                String userName = userBean.getName();
                                String role = userBean.getRole();
                                String token = userBean.getToken();
                                try {
                                    if (!TextUtils.isEmpty(userName)) {
                                        // Name and role arrive URL-encoded and are decoded as
                                        // UTF-8; if decoding throws, the values not yet decoded
                                        // stay as received.
                                        userName = URLDecoder.decode(userName, "utf-8");
                                    }
                                    if (!TextUtils.isEmpty(role)) {
                                        role = URLDecoder.decode(role, "utf-8");
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                // The password value that was sent, which may be the digest, is
                                // saved both in the user record and in preferences, so the check
                                // before sending can recognise it on the next login.
                                userBean.setPassword(password);
                                userBean.setName(userName);
                                userBean.setRole(role);
                                userBean.saveOrUpdate();
                                PrefUtil.putString(LoginActivity.this, "token", token);
                                // 保存用户名和密码
                                PrefUtil.putString(LoginActivity.this, "loginName", loginName);
                                PrefUtil.putString(LoginActivity.this, "password", password);
                                // Three events are posted, in this order, for other screens to
                                // refresh user data, react to the login and update the performance
                                // report.
                                EventBus.getDefault().post(new MessageEvent("updateMyData"));
                                EventBus.getDefault().post(new MessageEvent("loginSuccess"));
                                EventBus.getDefault().post(new MessageEvent("annualPerformanceReport"));
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                // The main screen is opened without finishing this activity.
                                startActivity(intent);
                            } else {
                                try {
                                    String message = userBean.getMessage();
                                    // A null message gives an empty toast; the message is
                                    // otherwise URL-decoded before being shown.
                                    if (message != null) {
                                        message = URLDecoder.decode(message, "utf-8");
                                    } else {
                                        message = "";
                                    }
                                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                                    PrefUtil.remove(LoginActivity.this, "isYPTUser");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_activity_confirm:
                requestConfirmCode();
                break;
            case R.id.btn_activity_login_login:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the tag lookup and login begin.
                imm.hideSoftInputFromWindow(loginButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                judgeUserType();
                break;
            case R.id.btn_activity_login_register:
                Intent intent = new Intent(this, RegisterActivity.class);
                // Request code 100 is matched in onActivityResult, where a result code of 200
                // closes this screen.
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_forgot:
                Intent forgotPasswordIntent = new Intent(this, GetBackPasswordActivity.class);
                startActivity(forgotPasswordIntent);
                break;
            case R.id.back:
                finish();
                break;

            case R.id.imageView:
                if (passwordVisible) {
                    passwordToggle.setImageResource(R.drawable.img_password_open);
                    HideReturnsTransformationMethod hideReturnsTransformationMethod = HideReturnsTransformationMethod.getInstance();
                    passwordInput.setTransformationMethod(hideReturnsTransformationMethod);
                    passwordVisible=false;
                } else {
                    passwordToggle.setImageResource(R.drawable.img_password_close);
                    PasswordTransformationMethod passwordTransformationMethod = PasswordTransformationMethod.getInstance();
                    passwordInput.setTransformationMethod(passwordTransformationMethod);
                    passwordVisible=true;
                }
                // Moves the cursor back to the end of the text after the masking mode changes.
                int index = passwordInput.getText().toString().length();
                passwordInput.setSelection(index);
                break;
            case R.id.img_weibo://微博登录
                shareToSina();
                break;
            case R.id.img_weixin://微信登录
                shareToWeixin();
                break;
            case R.id.img_qq://qq登录
                shareToQQ();
                break;
            default:
                break;
        }
    }

    /**
     * Each of the three platform methods asks the social login SDK for the user's platform info,
     * and all of them report to authListener.
     */
    private void shareToSina() {
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
    }

    private void shareToWeixin() {
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
    }

    private void shareToQQ() {
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
    }

    /**
     * On completion it maps the platform to the server's type code (WEIXIN 1, QQ 2, SINA 3, any
     * other 0) and posts that code with the uid and name from the SDK's data map to the
     * third-party login action.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(LoginActivity.this, "onComplete: " + data + "platform" + platform, Toast.LENGTH_LONG).show();
            int type = 0;
            // The uid and name are read from the platform data map under the keys "uid" and
            // "name".
            String id = data.get("uid");
            String userName = data.get("name");
            switch (platform) {
                case WEIXIN:
                    type = 1;
                    break;
                case QQ:
                    type = 2;
                    break;
                case SINA:
                    type = 3;
                    break;
                default:
                    break;
            }
            OkHttpUtils.post()
                    .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonThirdPartyLogin.action")
                    .addParams("type", type + "")
                    .addParams("uid", id)
                    .addParams("name", userName)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Network errors are shown as the exception's string form.
                            Toast.makeText(LoginActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("LoginActivity", "onResponse: " + response);


                        }
                    });
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 200 from the registration screen (request 100) closes login; every other
        // result goes to the social SDK, which needs it to finish authorisation.
        if (requestCode == 100 && resultCode == 200) {
            finish();
        } else {
            /** attention to this below ,must add this**/
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * An empty login name sets an error on the field and returns before any request or countdown.
     * Otherwise the code request is sent, the request time is saved, the button is disabled and
     * the countdown restarts at 60, all without waiting for the response.
     */
    private void requestConfirmCode() {
        confirmNumInput.requestFocus();
        String mobile = userNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            userNameInput.setError("电话号码为空  ");
            return;
        }
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.show();
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commonCheckAndCode.action")
                .addParams("mobile", mobile)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        dialog.dismiss();
                        Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        // Takes the same lock as tickCountdown, so the reset cannot interleave
                        // with a decrement; the next tick then sees 0 and sends DONE.
                        synchronized (LoginActivity.this) {
                            countdownSeconds = 0;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        Log.i("register", "onResponse: " + response);
                        ConfirmBean confirmBean = AppUtils.fromJsonOrNull(response, ConfirmBean.class);
                        if (confirmBean != null) {
                            if ("success".equals(confirmBean.getResult())) {
                                confirmNum = "" + confirmBean.getNum();
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // getString throws when the "message" key is missing; the
                                    // exception is caught below and no error is shown.
                                    String msg = jsonObject.getString("message");
                                    AppUtils.handleRequestError(LoginActivity.this, msg);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });

        // The request time in milliseconds is stored under "confirmTime" in the "configData"
        // preferences.
        SPUtil.putString(this, "configData", "confirmTime", "" + System.currentTimeMillis());
        confirmButton.setEnabled(false);

        countdownSeconds = 60;
        startCountdown();
    }

    /**
     * Starts a worker thread that ticks once a second until tickCountdown returns false, then
     * sends DONE. Starting from 60, the first tick shows "59s", the sixtieth shows "0s", and the
     * next call returns false, so the button comes back about 60 seconds after the request.
     */
    private void startCountdown() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    if (tickCountdown()) {
                        handler.sendEmptyMessage(MSG_COUNTDOWN_TICK);
                        SystemClock.sleep(1000);
                    } else {
                        handler.sendEmptyMessage(MSG_COUNTDOWN_DONE);
                        break;
                    }
                }
            }
        }).start();
    }

    /**
     * Decrements and reports true while time remains, and reports false once the count is 0; it is
     * synchronized on the activity, the same lock the error callback uses for its reset.
     */
    private synchronized boolean tickCountdown() {
        if (countdownSeconds > 0) {
            countdownSeconds--;
            return true;
        }
        return false;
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
