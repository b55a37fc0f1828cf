// A small replacement of the OkHttpUtils library (com.zhy.http.okhttp), written for this project:
// the answer to a request; parseNetworkResponse runs off the main thread, the rest on it.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {
    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /** Download progress: progress from 0 to 1 of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    /** Takes the parsed result; the subclasses hand it on typed. */
    public void onResponse(Object response, int id) {
    }
}
