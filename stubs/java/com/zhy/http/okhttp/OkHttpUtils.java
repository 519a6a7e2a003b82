// Stands in for okhttputils 2.5's OkHttpUtils: requests on the client given to initClient, results on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static volatile OkHttpUtils instance;
    private final OkHttpClient client;

    private OkHttpUtils(OkHttpClient client) {
        this.client = client;
    }

    public static synchronized OkHttpUtils initClient(OkHttpClient client) {
        instance = new OkHttpUtils(client == null ? new OkHttpClient() : client);
        return instance;
    }

    public static OkHttpUtils getInstance() {
        return instance != null ? instance : initClient(null);
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** Runs each task on the main thread. */
    public Executor getDelivery() {
        return task -> new Handler(Looper.getMainLooper()).post(task);
    }
}
