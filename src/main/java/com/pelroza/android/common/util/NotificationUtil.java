/*
 * Static helpers split a notification into steps. initService gets the manager and initBuilder a
 * builder. setNotify and, if wanted, setActivityIntent fill the builder. invalidate posts it and
 * clearNotify removes it, both keyed by the same id.
 */
package com.pelroza.android.common.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Wraps Notification.Builder for the download notifications.
 */
public class NotificationUtil {

    public static NotificationManager initService(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static Notification.Builder initBuilder(Context context) {
        return new Notification.Builder(context);
    }

    public static Notification.Builder setNotify(Notification.Builder builder, String contentTitle, int smallIcon,
                                                 String contentText, String ticker) {
        // Stamps the current time and turns on auto-cancel, so tapping the notification dismisses
        // it; the same builder is returned for chaining.
        return builder.setContentTitle(contentTitle)
                .setSmallIcon(smallIcon)
                .setContentText(contentText)
                .setTicker(ticker)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
    }

    /** Posts the builder's current state under the id, replacing what was shown there. */
    public static void invalidate(NotificationManager manager, Notification.Builder builder, int id) {
        manager.notify(id, builder.build());
    }

    /** Opens the intent's activity when the notification is tapped. */
    public static void setActivityIntent(Notification.Builder builder, Context context, Intent intent) {
        // With request code 0, intents that differ only in extras share one pending intent, and
        // FLAG_UPDATE_CURRENT replaces its extras with the latest ones; FLAG_IMMUTABLE stops other
        // apps from changing it.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    public static void clearNotify(NotificationManager manager, int id) {
        manager.cancel(id);
    }
}
