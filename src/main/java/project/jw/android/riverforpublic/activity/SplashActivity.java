/*
 * Shows a welcome image, then routes the user onward by one of three paths. A launch carrying a
 * URI forwards its token and manholeId to the manhole preview screen and ends the splash.
 * Otherwise, until the user has agreed to the privacy policy, a dialog is shown: agreeing records
 * consent, registers push and moves on after one second, and refusing closes the app screen. When
 * consent is already stored, the main screen opens after two seconds. The move to the main screen
 * always goes through a delayed handler message, which onDestroy cancels.
 */
package project.jw.android.riverforpublic.activity;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.stealemission.ManholeMonitorPreviewActivity;
import project.jw.android.riverforpublic.dialog.PrivacyPolicyDialog;
import project.jw.android.riverforpublic.b.PushHelper;
import project.jw.android.riverforpublic.util.PrefUtil;

public class SplashActivity extends AppCompatActivity {
    /**
     * Message code the handler turns into opening the main screen.
     */
    public static final int MSG_NAVIGATE_MAIN=1;

    private ImageView backgroundView;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case MSG_NAVIGATE_MAIN:
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    // The splash finishes after starting the main screen, so Back does not return
                    // to it.
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        backgroundView = findViewById(R.id.iv_background);

        // random query parameter keeps the image from being served from cache; the "welcomeAddress"
        // setting points it at another server, as serverAddress does for the rest
        String url = PrefUtil.getString(this, "welcomeAddress", "http://www.river-portal.example/") + "upload/images/welcome.png?rmd=" + Math.random();
        Glide.with(this).load(url).into(backgroundView);

        // A URI is present only when the activity was started with data, such as from a link.
        Uri uri = getIntent().getData();
        if (uri != null) {
            Intent intent = new Intent(this, ManholeMonitorPreviewActivity.class);
            // getQueryParameter returns null for a missing parameter, so the preview screen may
            // receive null extras.
            String token = uri.getQueryParameter("token");
            String manholeid = uri.getQueryParameter("manholeId");
            intent.putExtra("token", token);
            intent.putExtra("manholeId", manholeid);
            startActivity(intent);
            finish();
            // Returning here skips both the privacy dialog and the timed navigation.
            return;
        }
        // The flag defaults to true, so a user who has never agreed sees the dialog.
        if (PrefUtil.getBoolean(this, "privacyPolicy", true)) {
            showPrivacyPolicy();
        }else {
            handler.sendEmptyMessageDelayed(MSG_NAVIGATE_MAIN, 2000);
        }
    }

    private void initSdk() {
        // initSdk is called only from the agree callback, so push registration happens only after
        // consent on this launch path.
        PushHelper.register(getApplicationContext());
    }
    private void showPrivacyPolicy() {
        PrivacyPolicyDialog.newInstance()
                .setOnAgreeListener(new PrivacyPolicyDialog.OnAgreeListener() {
                    @Override
                    public void onAgree(DialogFragment dialog) {
                        // Storing false makes later launches skip the dialog and take the
                        // two-second path.
                        PrefUtil.putBoolean(SplashActivity.this, "privacyPolicy", false);
                        initSdk();
                        dialog.dismiss();
                        handler.sendEmptyMessageDelayed(MSG_NAVIGATE_MAIN, 1000);
                    }
                })
                .setOnRefuseListener(new PrivacyPolicyDialog.OnRefuseListener() {
                    @Override
                    public void onRefuse(DialogFragment dialog) {
                        dialog.dismiss();
                        // Refusing stores nothing, so the dialog appears again on the next launch.
                        finish();
                    }
                })
                .setOnContentClickListener(new PrivacyPolicyDialog.OnContentClickListener() {
                    @Override
                    public void onContentClick(DialogFragment dialog) {
                        // Opens the bundled privacy text in another screen while the dialog stays
                        // up behind it.
                        Intent intent = new Intent(SplashActivity.this, SchemeActivity.class);
                        intent.putExtra("url", "file:///android_asset/user_privacy.html");
                        startActivity(intent);
                    }
                })
                .show(getFragmentManager(), "PrivacyPolicy");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pending delayed messages are removed so a destroyed splash cannot still open the main
        // screen.
        handler.removeCallbacksAndMessages(null);
        handler = null;

        super.onDestroy();
    }
}
