package com.example.customview.overscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView that can be pulled past its ends by up to offsetY pixels, at half the finger's
 * speed, and springs back on release. The header goes first into its content, which must be a
 * vertical ViewGroup such as a LinearLayout.
 */
public class OverScrollView extends ScrollView {

    private int offsetY;

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverScrollOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setOverscrollHeaderView(View header) {
        ((ViewGroup) getChildAt(0)).addView(header, 0);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (isTouchEvent) {
            if (scrollY < 0 || scrollY > scrollRangeY) deltaY /= 2;
            maxOverScrollY = offsetY;
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
