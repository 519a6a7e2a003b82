/*
 * Lets a vertically scrolling ScrollView sit inside a parent that also handles touch, deciding per
 * gesture who gets it. On ACTION_DOWN the view records the touch point and asks the parent not to
 * intercept; on each ACTION_MOVE it compares the distance moved along each axis since that point
 * and lets the parent intercept only when the gesture is mostly horizontal. The downX and downY
 * fields carry the ACTION_DOWN point into later MOVE events, so a DOWN must come first.
 */
package com.example.customview.scrollview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 有滑动手势冲突的ScrollView，让父View跑
 */
public class ChildScrollView extends ScrollView {

    /**
     * Touch point of the last ACTION_DOWN, truncated to int view coordinates.
     */
    private int downX;
    private int downY;

    public ChildScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChildScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChildScrollView(Context context) {
        this(context, null);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 stops ScrollView from scrolling by itself to bring a focused or requested
        // child rectangle on screen, so focus changes never move the content.
        return 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // ViewGroup不拦截任何事件
                getParent().requestDisallowInterceptTouchEvent(true);
                // 记录按下时的坐标
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // 如果是上下滑动,ViewGroup不拦截事件,否则,ViewGroup拦截事件
                int currentMoveX = (int) ev.getX();
                int currentMoveY = (int) ev.getY();
                // 左右滑动
                if (Math.abs(currentMoveY - downY) < Math.abs(currentMoveX - downX)) {
                    // ViewGroup拦截事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // ViewGroup不拦截事件,交给子View处理
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
        }
        // The touch event is still passed on to ScrollView, so scrolling works whichever way the
        // parent request went.
        return super.dispatchTouchEvent(ev);
    }
}
