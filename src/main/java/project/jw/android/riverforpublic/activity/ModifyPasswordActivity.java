/*
 * Requests a verification code from the server for the phone number held in the first locally
 * stored UserBean, keeps the returned code in memory, and sends the new password only when the
 * typed code matches it. A one-minute cooldown covers the code button: requestConfirmCode saves a
 * timestamp through SPUtil and starts a background thread that lowers countdownSeconds once a
 * second and posts messages to countdownHandler, which updates the button on the main thread.
 * onStart reads the same timestamp, so the cooldown carries on if the screen is reopened within 60
 * seconds. A successful change wipes the stored login data and returns to LoginActivity.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ConfirmBean;
import project.jw.android.riverforpublic.bean.InspectRiverListBean;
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
 * 手机端自己修改密码
 */

public class ModifyPasswordActivity extends AppCompatActivity implements View.OnClickListener{
    private CustomTextView getConfirmButton;
    private CustomTextView submitButton;
    private EditText confirmCodeEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;

    private ImageView newPasswordToggle;//密码显示隐藏切换图标
    private ImageView confirmPasswordToggle;//密码显示隐藏切换图标

    /**
     * Each flag says whether its field is masked; every tap on the matching icon flips it and
     * decides which transformation that tap applies.
     */
    private boolean newPasswordHidden = true;//默认隐藏
    private boolean confirmPasswordHidden = true;//默认隐藏

    private ProgressDialog progressDialog;

    /**
     * Set only when a code request answers with result "success"; until then it is null, so submit
     * rejects any code typed.
     */
    private String confirmCode;//验证码

    private final String TAG = "ModifyPassword";

    private static final int MSG_COUNTDOWN = 0;
    private static final int MSG_ENABLE_BUTTON = 1;
    /**
     * Shared between the countdown thread, which decrements it, and main-thread code that resets
     * it or sets it in onStart.
     */
    private volatile long countdownSeconds = 60;//倒计时 秒数
    /**
     * Kept so startCountdown can tell whether a countdown is already running.
     */
    private Thread countdownThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        // The light status bar flag exists only from API 23 (M), so the status bar styling is
        // applied only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBar(this);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        initViews();

    }

    @Override
    protected void onDestroy() {
        // Drops queued countdown messages so the handler no longer updates the button once the
        // activity is being destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initViews(){
        ImageView backImgView = (ImageView)findViewById(R.id.back);
        backImgView.setOnClickListener(this);

        confirmCodeEdit = (EditText)findViewById(R.id.activity_modifyPWD_confirmNumAutoText);
        newPasswordEdit = (EditText)findViewById(R.id.activity_modifyPWD_newPassword);
        confirmPasswordEdit = (EditText)findViewById(R.id.activity_modifyPWD_confirmPassword);

        submitButton = (CustomTextView)findViewById(R.id.btn_activity_modifyPWD_submit);
        getConfirmButton = (CustomTextView)findViewById(R.id.btn_activity_modifyPWD_getConfirmNum);
        getConfirmButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // A single dialog serves every submission; it is shown before the request and dismissed in
        // both callbacks.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("修改中,请稍候...");

        newPasswordToggle = (ImageView)findViewById(R.id.imageView1);
        newPasswordToggle.setOnClickListener(this);
        confirmPasswordToggle = (ImageView)findViewById(R.id.imageView2);
        confirmPasswordToggle.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.btn_activity_modifyPWD_getConfirmNum://获取验证码
                requestConfirmCode();
                break;
            case R.id.btn_activity_modifyPWD_submit://提交
                submit();
                break;
            case R.id.imageView1://修改密码 显示隐藏 切换
                // The first tap shows plain text through HideReturnsTransformationMethod and the
                // next tap masks it again; the icon follows the flag.
                if(newPasswordHidden){
                    //隐藏状态
                    newPasswordToggle.setImageResource(R.drawable.img_password_open);
                    HideReturnsTransformationMethod returnsTransformationMethod = HideReturnsTransformationMethod.getInstance();
                    newPasswordEdit.setTransformationMethod(returnsTransformationMethod);
                    newPasswordHidden = false;
                }else{
                    //显示状态
                    newPasswordToggle.setImageResource(R.drawable.img_password_close);
                    PasswordTransformationMethod transformationMethod = PasswordTransformationMethod.getInstance();
                    newPasswordEdit.setTransformationMethod(transformationMethod);
                    newPasswordHidden = true;
                }
                //设置光标位置到结尾
                int pos = newPasswordEdit.getText().toString().length();
                newPasswordEdit.setSelection(pos);
                break;
            case R.id.imageView2://确认密码 显示隐藏 切换
                // Same toggle as above, for the confirmation field with its own flag and icon.
                if(confirmPasswordHidden){
                    //隐藏状态
                    confirmPasswordToggle.setImageResource(R.drawable.img_password_open);
                    HideReturnsTransformationMethod returnsTransformationMethod = HideReturnsTransformationMethod.getInstance();
                    confirmPasswordEdit.setTransformationMethod(returnsTransformationMethod);
                    confirmPasswordHidden = false;
                }else{
                    //显示状态
                    confirmPasswordToggle.setImageResource(R.drawable.img_password_close);
                    PasswordTransformationMethod transformationMethod = PasswordTransformationMethod.getInstance();
                    confirmPasswordEdit.setTransformationMethod(transformationMethod);
                    confirmPasswordHidden = true;
                }
                //设置光标位置到结尾
                int pos2 = confirmPasswordEdit.getText().toString().length();
                confirmPasswordEdit.setSelection(pos2);
                break;
        }
    }

    /**
     * Checks in order: new password empty, confirmation empty, the two differ, code empty, code
     * differs from confirmCode. Each failure focuses the field, shows an error and sends no
     * request. Text is trimmed first, so " abc " and "abc" count as equal.
     */
    private void submit(){
        final String newPassword = newPasswordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();
        if(TextUtils.isEmpty(newPassword)){
            newPasswordEdit.requestFocus();
            newPasswordEdit.setError("不能为空  ");
        }else if(TextUtils.isEmpty(confirmPassword)){
            confirmPasswordEdit.requestFocus();
            confirmPasswordEdit.setError("不能为空  ");
        }else if(!newPassword.equals(confirmPassword)){
            confirmPasswordEdit.requestFocus();
            confirmPasswordEdit.setError("两次密码输入不一致  ");
        }else{
            String confirmNum = confirmCodeEdit.getText().toString().trim();
            if(TextUtils.isEmpty(confirmNum)){
                confirmCodeEdit.requestFocus();
                confirmCodeEdit.setError("不能为空  ");
            }else{
                // String.equals returns false against null, so before any successful code request
                // every typed code ends in the error branch below.
                if(confirmNum.equals(confirmCode)){
                    progressDialog.show();
                    // The phone comes from the first stored UserBean; when none is stored, a newly
                    // created UserBean supplies it.
                    UserBean localUser = DataSupport.findFirst(UserBean.class);
                    UserBean userBean = null;
                    if(localUser == null){
                        userBean = new UserBean();
                    }else {
                        userBean = localUser;
                    }
                    String Phone = userBean.getPhone();

                    String password = newPassword;
                    // When AppUtils reports encryption enabled, the AppUtils.md5Digest value is
                    // sent in place of the raw password.
                    if(AppUtils.isEncryptionEnabled()){
                       password = AppUtils.md5Digest(newPassword);
                    }

                    // Stays disabled until one of the callbacks re-enables it, so a second submit
                    // cannot start while this one is pending.
                    submitButton.setEnabled(false);
                    OkHttpUtils
                            .post()
                            .url(ApiUrls.zhihuiServerAltUrl +"commonAction!modifyPassword.action")
                            .addParams("newpassword",password)
                            .addParams("mobile",Phone)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Log.i(TAG, "submit() Exception : " + e);
                                    e.printStackTrace();
                                    Toast.makeText(ModifyPasswordActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                    countdownSeconds = 60;
                                    submitButton.setEnabled(true);
                                }
                                @Override
                                public void onResponse(String response, int id) {
                                    Log.i(TAG, "submit() response = " + response);
                                    submitButton.setEnabled(true);
                                    progressDialog.dismiss();
                                    // Success is judged by the substring "success" anywhere in the
                                    // raw body, without parsing it.
                                    if(response.contains("success")){
                                        Toast.makeText(ModifyPasswordActivity.this,"修改成功,请重新登录",Toast.LENGTH_SHORT).show();
                                        //清空用户信息
                                        DataSupport.deleteAll(UserBean.class);
                                        DataSupport.deleteAll(InspectRiverListBean.RowsBean.class);
                                        AppUtils.clearCookies();
                                        //清空登录用户的token，用于在网络请求时使用
                                        MyApp.getInstance().setFavoriteList("");
                                        PrefUtil.remove(ModifyPasswordActivity.this, "isYPTUser");
                                        PrefUtil.remove(ModifyPasswordActivity.this, "token");
                                        PrefUtil.remove(ModifyPasswordActivity.this, "password");
                                        // Subscribers get a "modifyPWD" event before AppManager
                                        // finishes the tracked activities and the login screen
                                        // opens.
                                        EventBus.getDefault().post(new MessageEvent("modifyPWD"));
                                        AppManager.finishAll();
                                        Intent intent = new Intent(ModifyPasswordActivity.this,LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }else{
                                        // Any other body is parsed as a UserBean whose message is
                                        // URL-decoded as UTF-8 and shown; a parse error or a
                                        // missing message shows nothing.
                                        try {
                                            UserBean userBean = new Gson().fromJson(response, UserBean.class);
                                            String msg = userBean == null ? null : userBean.getMessage();
                                            if (msg != null) {
                                                msg = URLDecoder.decode(msg, "utf-8");
                                                Toast.makeText(ModifyPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                }else{
                    confirmCodeEdit.requestFocus();
                    confirmCodeEdit.setError("请输入正确的验证码  ");
                }
            }
        }
    }

    //发送网络请求，获取验证码
    private void requestConfirmCode(){
        // A separate dialog covers this request and is dismissed in both callbacks.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.show();
        confirmCodeEdit.requestFocus();
        // Uses the same phone lookup as submit: the first stored UserBean, or a new one when none
        // exists.
        UserBean localUser = DataSupport.findFirst(UserBean.class);
        UserBean userBean = null;
        if(localUser == null){
            userBean = new UserBean();
        }else {
            userBean = localUser;
        }
        String Phone = userBean.getPhone();
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commonCode.action")// 获取验证码
                .addParams("mobile", Phone)// 手机号
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "getConfirmNum() Exception : " + e);
                        e.printStackTrace();
                        Toast.makeText(ModifyPasswordActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // 响应中含有验证码，不写入日志
                        Log.i(TAG, "getConfirmNum() response received");
                        dialog.dismiss();
                        // A null bean leaves confirmCode unchanged and shows nothing.
                        ConfirmBean confirmBean = AppUtils.fromJsonOrNull(response, ConfirmBean.class);

                        if (confirmBean != null) {
                            if ("success".equals(confirmBean.getResult())) {
                                //验证码
                                confirmCode = confirmBean.getNum() + "";
                            } else {
                                AppUtils.handleRequestError(MyApp.getAppContext(), confirmBean.getMessage());
                            }
                        }
                    }
                });

        //本地记录时间戳，下次点开activity使用
        SPUtil.putString(this,"configData","confirmTimeModifyPassword",System.currentTimeMillis() + "");
        //发送网络请求后，修改可点击状态
        getConfirmButton.setEnabled(false);
        // Starting at 60, the thread decrements before each post, so the button shows 59s first,
        // reaches 0s, and is enabled one second later.
        countdownSeconds = 60;
        startCountdown();
    }

    /**
     * Returns at once if an earlier thread is still alive, so a repeated request or onStart does
     * not start a second countdown.
     */
    private void startCountdown(){
        if (countdownThread != null && countdownThread.isAlive()) {
            return;
        }
        countdownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Loops only while the button is disabled and leaves after posting
                // MSG_ENABLE_BUTTON once the count reaches zero.
                while (!getConfirmButton.isEnabled()){
                    if(countdownSeconds <= 0){
                        countdownHandler.sendEmptyMessage(MSG_ENABLE_BUTTON);
                        break;
                    }
                    countdownSeconds--;
                    countdownHandler.sendEmptyMessage(MSG_COUNTDOWN);
                    SystemClock.sleep(1000);
                }

            }
        });
        countdownThread.start();
    }

    /**
     * Created during construction on the main thread with no Looper argument, so its messages run
     * on the main looper and can change the button.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_COUNTDOWN:
                    // Reads countdownSeconds when the message is handled, so the latest value is
                    // shown.
                    getConfirmButton.setText(countdownSeconds + "s");
                    break;
                case MSG_ENABLE_BUTTON:
                    getConfirmButton.setEnabled(true);
                    getConfirmButton.setText("获取验证码");
                    break;
            }
        }
    };

    //上次获取验证码的时间未超过60秒时，按钮保持禁止状态并继续倒计时
    @Override
    protected void onStart() {
        super.onStart();
        // Example: a request made 20 000 ms ago gives expiryTime = 20 000 - 60 000 = -40 000, so
        // the button stays disabled and countdownSeconds becomes 60 - 20 = 40. At 60 000 ms or
        // more nothing changes here.
        String data = SPUtil.getString(this,"configData","confirmTimeModifyPassword");
        if(!TextUtils.isEmpty(data)){
            long time = Long.parseLong(data);
            long currentTime = System.currentTimeMillis();
            long expiryTime = currentTime - time - 60000;
            if(expiryTime < 0){
                getConfirmButton.setEnabled(false);
                countdownSeconds = 60 - (currentTime - time)/1000;
                startCountdown();
            }
        }
    }

    /**
     * onResume and onPause only forward to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
}
