package com.pelroza.android.common.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class SystemUtil {

    /** A random id made on first use and kept in the preferences, so it stays the same per install. */
    public static String getUUID(Context context) {
        String uuid = (String) SPUtil.get(context, "uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SPUtil.put(context, "uuid", uuid);
        }
        return uuid;
    }
}
