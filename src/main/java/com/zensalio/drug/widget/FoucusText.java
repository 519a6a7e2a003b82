/*
 * A TextView that reports itself focused at all times, so a marquee set on it keeps scrolling
 * whichever view really holds focus.
 */
package com.zensalio.drug.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 只能使用 marquee 使用
 */
public class FoucusText extends TextView {

    public FoucusText(Context context) {
        this(context,null);
    }

    public FoucusText(Context context, AttributeSet attrs) {
        // Each shorter constructor passes null attributes or a zero style on to the next one.
        this(context,attrs,0);
    }

    public FoucusText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Callable only from API 21, where TextView gained this four-argument constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FoucusText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override public boolean isFocused() {//返回true才能滚动
        return true;
    }
}
