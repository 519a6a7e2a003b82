/*
 * Lays tabs out in a horizontal row, each one visibleTabCount-th of the view's width, and draws an
 * indicator line under a fractional position. Callers add tabs with setTabItemTitles, then drive
 * scroll as the pager moves. scroll stores the position, scrolls the row and triggers a redraw in
 * which dispatchDraw paints the line over the tabs.
 */
package com.zensalio.drug.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of tabs, visibleTabCount of them across its width. Under the indicated tab it draws a
 * line radio times the tab width (0 draws none). A tab's text is its root or the root's first
 * child.
 */
public class PageIndicator extends LinearLayout {

    public interface ItemClickListener {
        void itemClick(View v, int position);
    }

    private final Paint paint = new Paint();
    private ItemClickListener itemClickListener;
    /**
     * Defaults to 4 tabs across; onMeasure, scroll and dispatchDraw all divide the width by it.
     */
    private int visibleTabCount = 4;
    /**
     * Starts at 0, so no line is drawn until setRadio gives a positive fraction.
     */
    private float radio;
    /**
     * Page position plus the drag offset, e.g. 1.5 when halfway from tab 1 to tab 2.
     */
    private float position;
    /**
     * Defaults to 2dp; subclasses may change it through setUnderLineHeight.
     */
    protected int lineHeight;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        paint.setColor(0xFF3990F1);
        lineHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setVisibleTabCount(int count) {
        visibleTabCount = count;
        requestLayout();
    }

    public void setRadio(float radio) {
        this.radio = radio;
        invalidate();
    }

    public void setTabItemTitles(List<String> titles, @LayoutRes int itemLayout) {
        // Earlier tabs are removed, and each new tab reports its index p to the listener in effect
        // at click time.
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            View tab = LayoutInflater.from(getContext()).inflate(itemLayout, this, false);
            ((TextView) (tab instanceof TextView ? tab : ((ViewGroup) tab).getChildAt(0))).setText(titles.get(i));
            final int p = i;
            tab.setOnClickListener(v -> {
                if (itemClickListener != null) itemClickListener.itemClick(v, p);
            });
            addView(tab);
        }
    }

    /**
     * Moves the line to the tab at position plus offset (0..1 towards the next one) and scrolls
     * the row when it has more tabs than fit.
     */
    public void scroll(int position, float offset) {
        this.position = position + offset;
        int tabWidth = getWidth() / visibleTabCount;
        int max = (getChildCount() - visibleTabCount) * tabWidth;
        // The row keeps the current tab at visible slot visibleTabCount - 2, clamped to 0..max.
        // With width 400, 4 visible tabs and 6 tabs in all, tabWidth is 100 and max is 200;
        // position 3.5 gives (3.5 - 4 + 2) * 100 = 150. With fewer tabs than slots, max is
        // negative and the clamp gives 0.
        scrollTo(Math.max(0, Math.min(max, (int) ((this.position - visibleTabCount + 2) * tabWidth))), 0);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each tab gets a fixed width and no weight, so the row can be wider than the view and
        // scroll.
        int tabWidth = MeasureSpec.getSize(widthMeasureSpec) / visibleTabCount;
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            lp.width = tabWidth;
            lp.weight = 0;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (radio <= 0 || getChildCount() == 0) return;
        float tabWidth = getWidth() / visibleTabCount;
        // Centres a line radio tabs wide under the position. With radio 0.6, position 1 and
        // tabWidth 100, left is (1 + 0.2) * 100 = 120 and right is 180, inside tab 1's 100 to 200.
        float left = (position + (1 - radio) / 2) * tabWidth;
        canvas.drawRect(left, getHeight() - lineHeight, left + radio * tabWidth, getHeight(), paint);
    }
}
