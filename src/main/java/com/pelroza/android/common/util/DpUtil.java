/*
 * Converts dp to pixels at the screen density, rounding half up: 7 dp at density 1.5 gives 10.5 +
 * 0.5, so 11.
 */
package com.pelroza.android.common.util;

import android.content.Context;

public class DpUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
