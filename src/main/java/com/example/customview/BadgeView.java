/*
 * Builds a small red pill-shaped count label and places it over the top-right corner of another
 * view. The constructor sets the look and the FrameLayout params, all scaled from dp by screen
 * density. setTargetView puts the badge in a FrameLayout beside its target, wrapping the target in
 * a new frame when its parent is some other ViewGroup. setBadgeCount updates the text and hides
 * the badge for any count below 1.
 */
package com.example.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A red count badge on the top right corner of a target view. A count of 0 hides it.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes below are dp values times density: at density 2 the 18 dp height becomes 36 px,
        // and the 9 dp corner radius gives fully round ends.
        float d = getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(9 * d);
        setBackgroundDrawable(bg);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (18 * d));
        setPadding((int) (5 * d), 0, (int) (5 * d), 0);
        // These params only position the badge inside a FrameLayout, which is why setTargetView
        // adds it to nothing else.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (18 * d), Gravity.RIGHT | Gravity.TOP));
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        // Negative counts are hidden too, though their text is still set.
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    /**
     * Puts the badge into the target's FrameLayout parent, or first wraps the target in one that
     * takes its place and layout params.
     */
    public void setTargetView(View target) {
        // Detaching first lets the badge move between targets, since addView throws for a view
        // that already has a parent.
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        // A target with no ViewGroup parent, for example one not yet attached, gets no badge.
        ViewParent p = target.getParent();
        if (p instanceof FrameLayout) {
            ((FrameLayout) p).addView(this);
        } else if (p instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) p;
            // The index and the target's layout params are read before removal so the frame takes
            // the target's exact slot and size.
            int index = group.indexOfChild(target);
            group.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            group.addView(frame, index, target.getLayoutParams());
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(this);
        }
    }
}
