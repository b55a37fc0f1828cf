/*
 * Initialises the push SDK for a phone device and registers it. The outcome only goes to the log,
 * and the device token from a successful registration is not kept.
 */
package project.jw.android.riverforpublic.b;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * Registers the device for push messages; called once the user has agreed to the privacy policy.
 */
public class PushHelper {

    private static final String TAG = "PushHelper";

    public static void register(Context context) {
        UMConfigure.init(context, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
        // Registration completes asynchronously, so register returns before either callback runs;
        // a failure is logged and not retried.
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "push registered");
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                Log.e(TAG, "push register failed: " + errCode + " " + errDesc);
            }
        });
    }
}
