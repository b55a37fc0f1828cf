// Part of the stand-in for Umeng share (an outside share/sign-in service, not rebuilt): the failure
// every call reports, delivered on the main thread as the service's answers would be.
package com.umeng.socialize;

import android.os.Handler;
import android.os.Looper;

final class ServiceUnreachable {

    static final String REASON = "service not reachable";

    private ServiceUnreachable() {
    }

    static Throwable error() {
        return new IllegalStateException(REASON);
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
