package com.pelroza.android.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /** Shows a short toast; may be called from any thread. */
    public static void show(final Context context, final String msg) {
        UIUtil.runInMainThread(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }
}
