// Stands in for okhttputils 2.5's Callback (no id arguments).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /** On the worker thread; the body is left open. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);

    /** Progress from 0 to 1 of total bytes, on the main thread. */
    public void inProgress(float progress, long total) {
    }
}
