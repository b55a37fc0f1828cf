/*
 * Registers a new account by phone number and then signs the user in with the same credentials.
 * The user picks an institution from a dialog and requests an SMS code. The form is then checked
 * locally, which includes comparing the typed code with the one the server returned. A successful
 * registration POST is followed by login(), which stores the token, credentials and user record,
 * posts an "updateMyData" event and opens ApplyPageActivity. The time of the code request is
 * persisted under "configData"/"confirmTimeRegister", so onStart can resume the 60-second resend
 * countdown. That countdown runs on a background thread that changes countdownSeconds and posts
 * messages to countdownHandler, which updates the button on the main thread.
 */
package project.jw.android.riverforpublic.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ConfirmBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.dialog.SelectInstitutionDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PrefUtil;
import project.jw.android.riverforpublic.util.SPUtil;
import project.jw.android.riverforpublic.util.StatusBarUtil;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backImage;
    private TextView loginLink;
    private AutoCompleteTextView phoneInput;
    private AutoCompleteTextView passwordInput;
    private CustomTextView registerButton;
    private CheckBox agreementCheckBox;
    private AutoCompleteTextView confirmCodeInput;
    private AutoCompleteTextView nickNameInput;

    private ImageView passwordToggleImage;

    /**
     * Code returned by the server in requestConfirmCode, kept as text. It stays null until a
     * request succeeds, so the equality check in attemptRegister fails until then.
     */
    private String serverConfirmCode;
    private CustomTextView confirmNumButton;
    /**
     * Seconds left before another code may be requested. It is set to 60 on a new request, or to
     * the remaining time in onStart, and the countdown thread decrements it once per second.
     */
    private long countdownSeconds = 60;
    private static final int MSG_COUNTDOWN = 0;
    private static final int MSG_RESET = 1;
    /**
     * Created while the activity is constructed on the main thread, so it handles the worker
     * thread's messages there. MSG_COUNTDOWN shows the current countdownSeconds, for example
     * "42s". MSG_RESET re-enables the button, which is also the condition that ends the countdown
     * thread's loop.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNTDOWN:
                    confirmNumButton.setText(countdownSeconds + "s");
                    break;
                case MSG_RESET:
                    confirmNumButton.setEnabled(true);
                    confirmNumButton.setText("获取验证码");
                    break;
            }
        }
    };

    /**
     * True while the password field masks its text; the eye icon in onClick flips it together with
     * the transformation method.
     */
    private boolean passwordHidden = true;
    TextView institutionView;
    /**
     * Id of the chosen institution as a string; it is empty until the dialog reports a choice.
     */
    String institutionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The light status bar flag is applied only on API 23 and later, where that flag exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBar(this);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        initViews();
    }

    /**
     * Binds the views and routes every clickable one to this activity's onClick. For the
     * institution, the whole row is the click target rather than the text view that shows the
     * name.
     */
    private void initViews() {
        confirmNumButton = (CustomTextView) findViewById(R.id.btn_activity_register_getConfirmNum);
        confirmNumButton.setOnClickListener(this);

        backImage = (ImageView) findViewById(R.id.back);
        loginLink = (TextView) findViewById(R.id.to_login);
        backImage.setOnClickListener(this);
        loginLink.setOnClickListener(this);

        phoneInput = (AutoCompleteTextView) findViewById(R.id.activity_login_userNameAutoText);
        passwordInput = (AutoCompleteTextView) findViewById(R.id.activity_login_passwordAutoText);
        nickNameInput = (AutoCompleteTextView) findViewById(R.id.activity_login_nickName);
        registerButton = (CustomTextView) findViewById(R.id.btn_activity_register_register);
        registerButton.setOnClickListener(this);
        agreementCheckBox = (CheckBox) findViewById(R.id.checkbox);
        confirmCodeInput = (AutoCompleteTextView) findViewById(R.id.activity_login_confirmNumAutoText);
        TextView schemeView = (TextView) findViewById(R.id.tv_scheme);
        schemeView.setOnClickListener(this);
        passwordToggleImage = (ImageView) findViewById(R.id.imageView);
        passwordToggleImage.setOnClickListener(this);

        LinearLayout institutionLayout = (LinearLayout) findViewById(R.id.ll_institution);
        institutionView = (TextView) findViewById(R.id.activity_login_institution);
        institutionLayout.setOnClickListener(this);
    }

    /**
     * Stores the selected id as text and shows only the part of the name after the fixed city
     * prefix. For example, "杭州市西湖区" splits into ["", "西湖区"], so "西湖区" is displayed.
     */
    private void showInstitutionDialog() {
        SelectInstitutionDialog
                .newInstance().setOnInstitutionSelectedListener(new SelectInstitutionDialog.OnInstitutionSelectedListener() {
            @Override
            public void onInstitutionSelected(DialogFragment dialog, final int idNum,
                                              String name) {
                institutionId = idNum + "";
                String[] split = name.split("杭州市");
                String word = split[1];
                institutionView.setText(TextUtils.isEmpty(word) ? "" : word);
            }
        }).show(getSupportFragmentManager(), "selectInstitutionDialog");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The saved value is the epoch-millisecond time of the last successful code request made
        // from this screen.
        String confirmTime = SPUtil.getString(this, "configData", "confirmTimeRegister");
        if (!TextUtils.isEmpty(confirmTime)) {
            long startTime = Long.parseLong(confirmTime);
            long currentTime = System.currentTimeMillis();
            long timeOut = 60 * 1000;
            // resume the countdown if a code was requested less than a minute ago
            if (currentTime - startTime - timeOut < 0 && confirmNumButton.isEnabled()) {
                // The enabled check prevents a second countdown thread from starting when one is
                // already running, because the button stays disabled for the whole countdown.
                confirmNumButton.setEnabled(false);
                // Example: a request made 15 000 ms ago gives seconds = 15, so the countdown
                // resumes at 45.
                long seconds = (currentTime - startTime) / 1000;
                countdownSeconds = 60 - seconds;
                startCountdown();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_scheme:
                Intent schemeIntent = new Intent(this, SchemeActivity.class);
                schemeIntent.putExtra("url", "file:///android_asset/scheme.html");
                startActivity(schemeIntent);
                break;
            case R.id.imageView:
                if (passwordHidden) {                                                     //隐藏状态
                    passwordToggleImage.setImageResource(R.drawable.img_password_open);
                    // Shows the password as plain text.
                    HideReturnsTransformationMethod showMethod = HideReturnsTransformationMethod.getInstance();
                    passwordInput.setTransformationMethod(showMethod);
                    passwordHidden = false;
                } else {
                    passwordToggleImage.setImageResource(R.drawable.img_password_close);
                    PasswordTransformationMethod hideMethod = PasswordTransformationMethod.getInstance();
                    passwordInput.setTransformationMethod(hideMethod);
                    passwordHidden = true;
                }
                // After the masking changes, the cursor is placed after the last character so
                // typing continues at the end.
                int passwordLength = passwordInput.getText().toString().length();
                passwordInput.setSelection(passwordLength);
                break;
            case R.id.ll_institution:
                showInstitutionDialog();
                break;
            case R.id.btn_activity_register_getConfirmNum:
                requestConfirmCode();
                break;
            case R.id.btn_activity_register_register:
                // Hides the soft keyboard attached to the register button's window before the form
                // is checked.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(registerButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                attemptRegister();
                break;
            case R.id.to_login:
                finish();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Disables the button at once so repeated taps cannot send twice; every failing branch
     * re-enables it. The checks run in a fixed order and only the first failure is reported:
     * institution, phone format, password present, password at least six characters, agreement
     * ticked, code present, nickname present, code matches. The request is sent only when all of
     * them pass, and both callbacks re-enable the button.
     */
    private void attemptRegister() {
        registerButton.setEnabled(false);
        String phone = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String confirmNum = confirmCodeInput.getText().toString().trim();
        String nickName = nickNameInput.getText().toString().trim();

        boolean emptyInstitution = TextUtils.isEmpty(institutionView.getText().toString());
        if (emptyInstitution) {
            Toast.makeText(this, "请选择机构", Toast.LENGTH_SHORT).show();
            registerButton.setEnabled(true);
        } else if (!AppUtils.isPhoneNumber(phone)) {
            phoneInput.requestFocus();
            phoneInput.setError("请输入正确的手机号  ");
            registerButton.setEnabled(true);
        } else if (TextUtils.isEmpty(password)) {
            passwordInput.requestFocus();
            passwordInput.setError("请输入密码  ");
            registerButton.setEnabled(true);
        } else if (password.length() < 6) {
            passwordInput.requestFocus();
            passwordInput.setError("密码不可少于六位  ");
            registerButton.setEnabled(true);
        } else if (!agreementCheckBox.isChecked()) {
            Toast.makeText(this, "请阅读并同意用户协议", Toast.LENGTH_SHORT).show();
            registerButton.setEnabled(true);
        } else if (TextUtils.isEmpty(confirmNum)) {
            confirmCodeInput.requestFocus();
            confirmCodeInput.setError("您还没有填写验证码  ");
            registerButton.setEnabled(true);
        } else if (TextUtils.isEmpty(nickName)) {
            nickNameInput.requestFocus();
            nickNameInput.setError("昵称不能为空  ");
            registerButton.setEnabled(true);
        } else if (!confirmNum.equals(serverConfirmCode)) {
            Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
            registerButton.setEnabled(true);
        } else {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在注册,请稍候...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Sends the trimmed plain password. If institutionId is empty, institution id "3" is
            // sent instead.
            OkHttpUtils.post()
                    .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commonRegEmployee.action")
                    .addParams("mobile", phone)
                    .addParams("password", password)
                    .addParams("name", nickName)
                    .addParams("institutionId", TextUtils.isEmpty(institutionId) ? "3" : institutionId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {
                            e.printStackTrace();
                            Toast.makeText(RegisterActivity.this, "注册失败,网络异常", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                            registerButton.setEnabled(true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The button and dialog are restored before parsing, so the screen
                            // recovers even if parsing or decoding throws. Such exceptions are
                            // only printed. On "success" the "isYPTUser" flag is set and login()
                            // runs; any other result shows the URL-decoded server message.
                            registerButton.setEnabled(true);
                            progressDialog.dismiss();
                            try {
                                Gson gson = new Gson();
                                UserBean userBean = gson.fromJson(response, UserBean.class);
                                String message = URLDecoder.decode(userBean.getMessage(), "utf-8");
                                if (userBean.getResult().equals("success")) {
                                    Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                                    PrefUtil.putString(RegisterActivity.this, "isYPTUser", "ypt");
                                    login();
                                } else {
                                    Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Reads the phone and password from the fields into instance fields so the callback can
     * persist them. When AppUtils.isEncryptionEnabled() is true, the MD5 digest replaces the
     * password, and that form is both sent and stored. The device token comes from preferences and
     * defaults to an empty string.
     */
    public void login() {
        loginName = phoneInput.getText().toString().trim();
        loginPassword = passwordInput.getText().toString().trim();
        if (AppUtils.isEncryptionEnabled()) {
            loginPassword = AppUtils.md5Digest(loginPassword);
        }
        String deviceToken = PrefUtil.getString(this, "deviceToken", "");

        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonLogin.action")
                .addHeader("tag", "ypt")
                .addParams("common.loginName", loginName)
                .addParams("common.password", loginPassword)
                .addParams("deviceToken", deviceToken)
                .addParams("common.applyType", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Clears the flag that was set after registration, so it survives only
                        // when login also succeeds; the non-success branch clears it as well.
                        PrefUtil.remove(RegisterActivity.this, "isYPTUser");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("Login", "onResponse");
                        Gson gson = new Gson();
                        UserBean userBean = gson.fromJson(response, UserBean.class);
                        if ("success".equals(userBean.getResult())) {
                            // Publishes the favorites list and the employee id (converted to a
                            // string) on the application object.
                            MyApp myApplication = MyApp.getInstance();
                            myApplication.setFavoriteList(userBean.getFavoriteList());
                            String s = "" + userBean.getEmployeeId();
                            ((MyApp) (getApplication())).setEmployeeId(s);
                            String name = userBean.getName();
                            String role = userBean.getRole();
                            String token = userBean.getToken();

                            // Name and role are URL-decoded only when non-empty. If decoding
                            // fails, they keep their received values.
                            try {
                                if (!TextUtils.isEmpty(name)) {
                                    name = URLDecoder.decode(name, "utf-8");
                                }
                                if (!TextUtils.isEmpty(role)) {
                                    role = URLDecoder.decode(role, "utf-8");
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // Stores the password exactly as it was sent, possibly hashed, then
                            // persists the user record.
                            userBean.setPassword(loginPassword);
                            userBean.setName(name);
                            userBean.setRole(role);
                            userBean.saveOrUpdate();

                            PrefUtil.putString(RegisterActivity.this, "token", token);
                            PrefUtil.putString(RegisterActivity.this, "loginName", loginName);
                            PrefUtil.putString(RegisterActivity.this, "password", loginPassword);

                            // Notifies subscribers, sets result code 200 for the caller, and
                            // finishes after opening ApplyPageActivity so that Back does not
                            // return here.
                            EventBus.getDefault().post(new MessageEvent("updateMyData"));
                            setResult(200);
                            Intent intent = new Intent(RegisterActivity.this, ApplyPageActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            try {
                                String message = userBean.getMessage();
                                // A null server message becomes an empty string before the toast
                                // is shown.
                                if (message != null) {
                                    message = URLDecoder.decode(message, "utf-8");
                                } else {
                                    message = "";
                                }
                                Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
                                PrefUtil.remove(RegisterActivity.this, "isYPTUser");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Written at the start of login() and read inside its asynchronous callback.
     */
    private String loginName;
    private String loginPassword;


    /**
     * Without a valid phone number, only a field error is shown. Otherwise it posts the phone
     * number and a fixed code-type label. On success it stores the code, records the time,
     * disables the button and restarts the countdown from 60. On failure it hands the message to
     * AppUtils.handleRequestError. The progress dialog is dismissed after any response, including
     * one that parses to null.
     */
    private void requestConfirmCode() {
        final String phone = phoneInput.getText().toString().trim();
        boolean phoneNumRight = !TextUtils.isEmpty(phone) && AppUtils.isPhoneNumber(phone);
        if (phoneNumRight) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("请稍候...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            OkHttpUtils.post()
                    .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commonCode.action")
                    .addParams("mobile", phone)
                    .addParams("code", "注册")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {
                            e.printStackTrace();
                            Toast.makeText(RegisterActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("getConfirmNum", "onResponse");
                            Gson gson = new Gson();
                            ConfirmBean confirmBean = gson.fromJson(response, ConfirmBean.class);
                            if (confirmBean != null) {
                                if ("success".equals(confirmBean.getResult())) {
                                    // Converted to a string so it can be compared with the typed
                                    // text.
                                    serverConfirmCode = confirmBean.getNum() + "";
                                    Toast.makeText(RegisterActivity.this, "短信已发送", Toast.LENGTH_SHORT).show();

                                    // Persisting the request time lets onStart compute the
                                    // remaining wait if the activity is recreated or shown again.
                                    String s = System.currentTimeMillis() + "";
                                    SPUtil.putString(RegisterActivity.this, "configData", "confirmTimeRegister", s);
                                    confirmNumButton.setEnabled(false);
                                    countdownSeconds = 60;
                                    startCountdown();
                                } else {
                                    String message = confirmBean.getMessage();
                                    AppUtils.handleRequestError(RegisterActivity.this, message);
                                }
                            }
                            progressDialog.dismiss();
                        }
                    });
        } else {
            phoneInput.requestFocus();
            phoneInput.setError("请输入正确的手机号码  ");
        }
    }

    /**
     * Loops while the button is disabled: it decrements, posts MSG_COUNTDOWN, then sleeps one
     * second. Starting from 60, the labels run from "59s" down to "0s". On the next pass the value
     * is 0, so MSG_RESET is posted and the loop breaks, roughly 60 seconds after the start. The
     * handler reads countdownSeconds only when it handles a message, so the label shows the value
     * at that moment.
     */
    private void startCountdown() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!confirmNumButton.isEnabled()) {
                    if (countdownSeconds <= 0) {
                        countdownHandler.sendEmptyMessage(MSG_RESET);
                        break;
                    }
                    countdownSeconds--;
                    countdownHandler.sendEmptyMessage(MSG_COUNTDOWN);
                    SystemClock.sleep(1000);
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown messages so none reach the button after the activity is
        // destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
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
