// Stands in for okhttputils 2.5's RequestCall: parses on the worker thread, then reports on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * A null callback is not replaced here and fails with a NullPointerException on the main
     * thread, unlike okhttputils, which substitutes its do-nothing default callback.
     */
    public <T> void execute(final Callback<T> callback) {
        final Executor main = OkHttpUtils.getInstance().getDelivery();
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override public void onFailure(Call c, IOException e) {
                main.execute(() -> callback.onError(c, e));
            }

            @Override public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) throw new IOException("Canceled!");
                    if (!response.isSuccessful()) {
                        response.body().close();
                        throw new IOException("request failed, response code " + response.code());
                    }
                    T result = callback.parseNetworkResponse(response);
                    main.execute(() -> callback.onResponse(result));
                } catch (Exception e) {
                    main.execute(() -> callback.onError(c, e));
                }
            }
        });
    }

    public void cancel() {
        if (call != null) call.cancel();
    }
}
