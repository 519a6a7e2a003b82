package com.zensalio.drug.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that can be dragged past its ends by up to half the screen width and
 * springs back on release.
 */
public class BouncyHScrollView extends HorizontalScrollView {

    public BouncyHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getOverScrollDistance() {
        return getResources().getDisplayMetrics().widthPixels / 2;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                isTouchEvent ? getOverScrollDistance() : maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
