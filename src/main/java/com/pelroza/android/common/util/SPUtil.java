/*
 * Every value lives in the one private preferences file. put writes asynchronously through apply,
 * and get must be given a default of the same kind that put stored.
 */
package com.pelroza.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helper: put stores by the value's type, get returns the type of the default.
 */
public class SPUtil {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Anything that is not an Integer, including a Long, a Boolean or null, is stored as
            // its String form, so null becomes the text "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Integer) {
            // Reading a String-stored key with an Integer default, or the reverse, makes
            // SharedPreferences throw ClassCastException.
            return sp.getInt(key, (Integer) defaultValue);
        }
        // Any default that is not an Integer must be a String or null, otherwise this cast throws.
        return sp.getString(key, (String) defaultValue);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
