// Stand-in for Umeng's common SDK set-up (an outside push service, not rebuilt): nothing is sent
// anywhere; the push registration that follows it fails (see com.umeng.message.PushAgent).
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
