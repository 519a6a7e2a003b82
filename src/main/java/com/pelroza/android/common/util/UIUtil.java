/*
 * Every helper reads the application and Handler that BaseApplication stores in its constructor,
 * so these helpers work without an Activity but only once the application object exists. The post
 * helpers queue work on the main looper, and runInMainThread skips the queue when the caller is
 * already there.
 */
package com.pelroza.android.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.pelroza.android.common.app.BaseApplication;

/**
 * App-wide helpers on the application context and the main-thread Handler.
 */
public class UIUtil {

    public static Context getContext() {
        return BaseApplication.getBaseApplication();
    }

    public static Handler getMainThreadHandler() {
        return BaseApplication.getMainHandler();
    }

    public static String getString(int resId) {
        return getContext().getResources().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return getContext().getResources().getStringArray(resId);
    }

    public static View inflate(int layoutId) {
        return View.inflate(getContext(), layoutId, null);
    }

    public static void post(Runnable runnable) {
        getMainThreadHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getMainThreadHandler().postDelayed(runnable, delayMillis);
    }

    /** Runs at once on the main thread, otherwise posts to it. */
    public static void runInMainThread(Runnable runnable) {
        // Comparing loopers tells whether the caller is on the main thread; a thread with no
        // looper gets null and posts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public static void showToastSafe(final int resId) {
        // A toast must be made on a thread with a looper, hence the hop to the main thread.
        runInMainThread(() -> Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show());
    }
}
