// Stands in for TalkingData's TCAgent: nothing is reported from here.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class TCAgent {
    public static boolean LOG_ON;

    public static void init(Context context) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onError(Context context, Throwable t) {
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, String> map) {
    }

    public static void onPageStart(Context context, String name) {
    }

    public static void onPageEnd(Context context, String name) {
    }

    /**
     * Ignored in this stub, unlike TalkingData's TCAgent, where this switches reporting of
     * uncaught exceptions.
     */
    public static void setReportUncaughtExceptions(boolean report) {
    }
}
