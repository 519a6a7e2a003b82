package com.zensalio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class ActivityUtil {

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * Opens the system's network settings.
     */
    public static void startSetActivity(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /**
     * Brings the home screen back to the top; CLEAR_TOP closes every screen above it.
     */
    public static void toHomeTop(Activity activity, Class<?> home) {
        Intent intent = new Intent(activity, home);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
