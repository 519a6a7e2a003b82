/*
 * Formats the device's current time in its default time zone.
 */
package com.pelroza.android.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** The current time as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentDate() {
        // A fresh formatter on each call because SimpleDateFormat is not thread-safe; Locale.US
        // keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
