/*
 * Resets a forgotten password with a code sent by SMS. requestCode posts the phone number, keeps
 * the returned code in confirmCode and stores the send time in preferences, then disables the code
 * button and starts a background countdown thread that posts each tick to the main-thread handler.
 * onStart reads that stored time and resumes the countdown when under 60 seconds have passed.
 * submitReset checks the fields locally, including the typed code against confirmCode, optionally
 * MD5-hashes the new password, and posts it with the phone number; on success it deletes the
 * stored UserBean rows, clears cookies and finishes every activity registered with AppManager.
 * countdownSeconds and the code button's enabled state are shared between the thread, the handler
 * and the callbacks, and together they drive the countdown.
 */
package project.jw.android.riverforpublic.activity;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ConfirmBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppManager;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.SPUtil;
import project.jw.android.riverforpublic.util.StatusBarUtil;

/**
 * Registered as the click listener for the back, code, submit and both eye buttons; onClick tells
 * them apart by view id.
 */
public class GetBackPasswordActivity extends AppCompatActivity implements View.OnClickListener {


    private EditText phoneEdit;// 注册手机号码
    private EditText codeEdit;// 注册验证码
    private EditText newPasswordEdit;// 新密码
    private EditText confirmPasswordEdit;// 再次输入新密码
    private ImageView backButton;// 返回按钮
    private CustomTextView submitButton;// 提交按钮
    private CustomTextView getCodeButton;// 验证码获取按钮
    private ProgressDialog progressDialog;// 进度条
    /**
     * Set only by a successful code response; until then it is null, so the equals check in
     * submitReset fails and the code error is shown.
     */
    private String confirmCode;// 验证码
    private static final int MSG_COUNTDOWN = 0;// 倒计时读秒
    private static final int MSG_ENABLE_BUTTON = 1;// 按钮可用
    /**
     * Decremented by the countdown thread and reset from the UI thread (60 on a new code, the
     * remaining time in onStart, 0 on a failed request); once it reaches 0 or less the thread
     * re-enables the button.
     */
    private long countdownSeconds = 60;// 读秒的时间

    private ImageView showNewPasswordButton;
    private ImageView showConfirmPasswordButton;

    /** 接收倒计时读秒和按钮可用消息 */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The handler is created while the activity is constructed on the main thread, so the
            // countdown thread only sends messages and all changes to getCodeButton happen here on
            // the main thread.
            switch (msg.what) {
                case MSG_COUNTDOWN:// 接收读秒消息
                    getCodeButton.setText(countdownSeconds + "s");
                    break;
                // Falls through into default, which only breaks.
                case MSG_ENABLE_BUTTON:// 接收按钮可用状态消息
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText("获取验证码");
                default:
                    break;
            }
        };
    };

    /**
     * Each flag records whether its field is currently masked and flips with every tap on that
     * field's eye icon.
     */
    private boolean newPasswordHidden = true; // 是否隐藏密码
    private boolean confirmPasswordHidden = true; // 是否隐藏密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_get_back_password);
        // On API 23 and up, the light status bar flag gives dark status bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBar(this);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // 初始化控件
        initViews();
        // 结束窗口的管理加入该activity
        AppManager.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any countdown messages still queued, and unregisters the activity that onCreate
        // added to AppManager.
        handler.removeCallbacksAndMessages(null);
        AppManager.removeActivity(this);
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.activity_modifyPWD_userNameAutoText);
        codeEdit = (EditText) findViewById(R.id.activity_modifyPWD_confirmNumAutoText);
        newPasswordEdit = (EditText) findViewById(R.id.activity_modifyPWD_newPassword);
        confirmPasswordEdit = (EditText) findViewById(R.id.activity_modifyPWD_confirmPassword);

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        submitButton = (CustomTextView) findViewById(R.id.btn_activity_modifyPWD_submit);
        getCodeButton = (CustomTextView) findViewById(R.id.btn_activity_modifyPWD_getConfirmNum);
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("修改中,请稍候...");

        showNewPasswordButton = (ImageView) findViewById(R.id.imageView1);
        showNewPasswordButton.setOnClickListener(this);
        showConfirmPasswordButton = (ImageView) findViewById(R.id.imageView2);
        showConfirmPasswordButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView2:
                // Switches between plain text (HideReturnsTransformationMethod) and dots
                // (PasswordTransformationMethod), changing the eye icon to match.
                if (confirmPasswordHidden) {
                    showConfirmPasswordButton.setImageResource(R.drawable.img_password_open);
                    HideReturnsTransformationMethod showMethod = HideReturnsTransformationMethod.getInstance();
                    confirmPasswordEdit.setTransformationMethod(showMethod);
                    confirmPasswordHidden = false;
                } else {
                    showConfirmPasswordButton.setImageResource(R.drawable.img_password_close);
                    PasswordTransformationMethod hideMethod = PasswordTransformationMethod.getInstance();
                    confirmPasswordEdit.setTransformationMethod(hideMethod);
                    confirmPasswordHidden = true;
                }
                // Puts the cursor back at the end of the text after the transformation method
                // changes.
                int confirmIndex = confirmPasswordEdit.getText().toString().length();
                confirmPasswordEdit.setSelection(confirmIndex);
                break;
            case R.id.imageView1:
                if (newPasswordHidden) {
                    showNewPasswordButton.setImageResource(R.drawable.img_password_open);
                    HideReturnsTransformationMethod showMethod = HideReturnsTransformationMethod.getInstance();
                    newPasswordEdit.setTransformationMethod(showMethod);
                    newPasswordHidden = false;
                } else {
                    showNewPasswordButton.setImageResource(R.drawable.img_password_close);
                    PasswordTransformationMethod hideMethod = PasswordTransformationMethod.getInstance();
                    newPasswordEdit.setTransformationMethod(hideMethod);
                    newPasswordHidden = true;
                }
                int newIndex = newPasswordEdit.getText().toString().length();
                newPasswordEdit.setSelection(newIndex);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.btn_activity_modifyPWD_getConfirmNum:
                requestCode();
                break;
            case R.id.btn_activity_modifyPWD_submit:
                // Hides the soft keyboard before the fields are checked and the request is sent.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(submitButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏键盘
                submitReset();

                break;
            default:
                break;
        }
    }

    /**
     * 点击提交
     */
    private void submitReset() {
        // Disabled to block double submission; every early return below re-enables it, and so do
        // both network callbacks.
        submitButton.setEnabled(false);
        final String phone = phoneEdit.getText().toString().trim();
        String newPassword = newPasswordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();

        //输入框不能为空
        if (TextUtils.isEmpty(phone)) {
            phoneEdit.requestFocus();
            phoneEdit.setError("不能为空  ");
            submitButton.setEnabled(true);
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            newPasswordEdit.requestFocus();
            newPasswordEdit.setError("不能为空  ");
            submitButton.setEnabled(true);
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            confirmPasswordEdit.requestFocus();
            confirmPasswordEdit.setError("不能为空  ");
            submitButton.setEnabled(true);
            return;
        }
        // Both values are trimmed first, so "abc " and "abc" count as matching.
        if (!newPassword.equals(confirmPassword)) {
            confirmPasswordEdit.requestFocus();
            confirmPasswordEdit.setError("两次密码输入不一致  ");
            submitButton.setEnabled(true);
            return;
        }
        //验证码不能为空，并且是正确的
        String inputcode = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(inputcode)) {
            codeEdit.requestFocus();
            codeEdit.setError("不能为空  ");
            submitButton.setEnabled(true);
            return;
        }
        // The code is checked only here on the device, against the number the server returned; the
        // reset request below sends just the new password and the phone number.
        if (!inputcode.equals(confirmCode)) {
            codeEdit.requestFocus();
            codeEdit.setError("请输入正确的验证码  ");
            submitButton.setEnabled(true);
            return;
        }

        progressDialog.show();

        // The hash, when enabled, is applied after the match check, so the comparison is always on
        // the typed text.
        if (AppUtils.isEncryptionEnabled()) {
            newPassword = AppUtils.md5Digest(newPassword);
        }

        // The request carries the cookie header provided by AppUtils.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commonModifyPassword.action")
                .addHeader("cookie", AppUtils.getCookieHeader())
                .addParams("newpassword", newPassword)
                .addParams("mobile", phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleSubmitResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(GetBackPasswordActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        submitButton.setEnabled(true);
                    }

                    public void handleSubmitResponse(String response, int id) {
                        // Re-enabled first, so any reply, even one that fails to parse, lets the
                        // user try again.
                        submitButton.setEnabled(true);
                        String result = "";
                        String message = "";
                        // Unparseable JSON leaves result as "" and goes to the failure branch. If
                        // "result" is read but "message" is missing, getString throws after result
                        // is set: with {"result":"success"}, result stays "success" and the
                        // success path still runs.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            result = jsonObject.getString("result");
                            message = jsonObject.getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if ("success".equals(result)) {
                            Toast.makeText(GetBackPasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();

                            // 清空cookies
                            DataSupport.deleteAll(UserBean.class);
                            AppUtils.clearCookies();
                            AppManager.finishAll();
                        } else {
                            // 修改失败
                            try {
                                // The server's message is URL-decoded as UTF-8 before it is shown.
                                String decode = URLDecoder.decode(message, "utf-8");
                                Toast.makeText(GetBackPasswordActivity.this, decode, Toast.LENGTH_SHORT).show();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void requestCode() {
        // Only checks that the number is non-empty; no format check is made on the device.
        String phone = phoneEdit.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            phoneEdit.setError("电话号码为空  ");
            return;
        }


        // A new dialog for each request; it is dismissed in both callbacks.
        final ProgressDialog dialog = new ProgressDialog(GetBackPasswordActivity.this);
        dialog.show();
        String url = ApiUrls.zhihuiServerAltUrl + "commonAction!commonCheckAndCode.action";
        //具体请求
        OkHttpUtils.post()
                .url(url)
                .addParams("mobile", phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleCodeResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(GetBackPasswordActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        // Setting the count to 0 makes any countdown thread already running send
                        // the enable message on its next pass.
                        countdownSeconds = 0;// 停止计时
                    }

                    public void handleCodeResponse(String response, int id) {
                        dialog.dismiss();
                        Log.i("getbackpassword", "onResponse: " + response);
                        Gson gson = new Gson();
                        // A null parse result, as Gson returns for an empty body, is skipped; the
                        // dialog is already dismissed.
                        ConfirmBean confirmBean = gson.fromJson(response, ConfirmBean.class);
                        if (confirmBean != null) {
                            String result = confirmBean.getResult();
                            if ("success".equals(result)) { // 获取验证码成功
                                // Turned into a string so it can be compared with the typed text
                                // in submitReset.
                                confirmCode = confirmBean.getNum() + "";

                                Toast.makeText(GetBackPasswordActivity.this, "短信已发送", Toast.LENGTH_SHORT).show();
                                // 保存发送时间到configData，用于倒计时
                                SPUtil.putString(GetBackPasswordActivity.this, "configData",
                                        "confirmTimeGetBackPassword", System.currentTimeMillis() + "");
                                // Must be disabled before startCountdown, because the thread loops
                                // only while the button is disabled; started with it enabled, the
                                // thread would exit at once.
                                getCodeButton.setEnabled(false); // 验证码获取按钮不可用
                                countdownSeconds = 60;
                                startCountdown(); // 开始倒计时读秒
                            } else { // 获取验证码出错
                                String message = confirmBean.getMessage();
                                AppUtils.handleRequestError(GetBackPasswordActivity.this, message);
                            }
                        }
                    }
                });
    }

    /**
     * 开始倒计时读秒
     */
    private void startCountdown() {
        // Each pass subtracts one, posts a tick and sleeps one second. From 60, the first tick
        // shows "59s" and the sixtieth shows "0s"; the next pass sees 0, posts the enable message
        // and stops, about 60 seconds in all.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop also ends early if the button becomes enabled some other way.
                while (!getCodeButton.isEnabled()) {
                    if (countdownSeconds <= 0) {
                        handler.sendEmptyMessage(MSG_ENABLE_BUTTON);// 结束倒计时
                        break;// 跳出循环
                    }
                    countdownSeconds--;
                    handler.sendEmptyMessage(MSG_COUNTDOWN);// 读秒
                    SystemClock.sleep(1000);
                }
            }
        }).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 获取上一次提交的时间
        String confirmTimeStr = SPUtil.getString(this, "configData", "confirmTimeGetBackPassword");
        // Runs each time the screen becomes visible. Example: a code sent 15,900 ms ago gives
        // 15,900 − 60,000 < 0, so countdownSeconds = 60 − 15,900 / 1000 = 60 − 15 = 45 with
        // integer division. The enabled check keeps a second thread from starting while a
        // countdown is already running.
        if (!TextUtils.isEmpty(confirmTimeStr)) {
            long confirmTime = Long.parseLong(confirmTimeStr);
            long currentTime = System.currentTimeMillis();
            if (currentTime - confirmTime - 60 * 1000 < 0 && getCodeButton.isEnabled()) {
                // 时间差在60秒以内
                getCodeButton.setEnabled(false); // 验证码获取按钮不可用
                countdownSeconds = 60 - (currentTime - confirmTime) / 1000;
                startCountdown(); // 开始倒计时读秒
            }
        }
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
