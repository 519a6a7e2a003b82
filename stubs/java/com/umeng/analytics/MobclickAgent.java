// Stands in for Umeng analytics' MobclickAgent (old SDK with onError(Context)): nothing is reported from here.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onError(Context context) {
    }

    public static void reportError(Context context, String error) {
    }

    public static void reportError(Context context, Throwable error) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }
}
