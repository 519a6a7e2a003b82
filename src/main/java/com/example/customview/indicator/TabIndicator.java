/*
 * Builds one clickable TextView per adapter page inside a horizontally scrolling LinearLayout and
 * keeps it in step with a ViewPager. The page listener stores position and offset for
 * dispatchDraw, which slides the underline from the current tab toward the next one. On page
 * selection, select recolours the titles and scrolls the chosen tab toward the centre.
 * setViewPager needs the pager's adapter already set, and titles are read only there, so setTitles
 * must come first.
 */
package com.example.customview.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A scrollable row of tab titles for a ViewPager, with a line under the current tab. Titles come
 * from setTitles, or else from the adapter's getPageTitle. Tapping a tab shows its page.
 */
public class TabIndicator extends HorizontalScrollView {

    private static final int SELECTED = 0xFF3990F1;
    private static final int NORMAL = 0xFF333333;

    private final LinearLayout tabs;
    private final Paint paint = new Paint();
    private List<String> titles;
    private int position;
    private float offset;

    /**
     * position and offset stay in step with the finger during a drag; the colours change only when
     * a page is settled as selected.
     */
    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            TabIndicator.this.position = position;
            offset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab row to at least the view's width, so weighted tabs
        // spread out when the titles are short.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        paint.setColor(SELECTED);
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public void setViewPager(final ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tabs.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            // Titles are looked up by page index, so a given list needs an entry for every page.
            tab.setText(titles != null ? titles.get(i) : adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(pad, 0, pad, 0);
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            // Each tab wraps its title, and weight 1 shares any leftover width; a row wider than
            // the view scrolls instead.
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        // Removing first keeps a repeated call from registering the listener twice.
        viewPager.removeOnPageChangeListener(pageListener);
        viewPager.addOnPageChangeListener(pageListener);
        position = viewPager.getCurrentItem();
        offset = 0;
        select(position);
    }

    private void select(int page) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == page ? SELECTED : NORMAL);
        }
        View tab = tabs.getChildAt(page);
        // Scroll x that centres the tab: a tab at left 400 and 100 wide in a 300 px view gives 400
        // - 100 = 300.
        if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the line sits on top of the tab views.
        super.dispatchDraw(canvas);
        View tab = tabs.getChildAt(position);
        if (tab == null) return;
        float left = tab.getLeft(), right = tab.getRight();
        View next = tabs.getChildAt(position + 1);
        // Interpolates both edges toward the next tab: tab 0 at 0-100, tab 1 at 100-250 and offset
        // 0.4 give a line from 40 to 160.
        if (next != null && offset > 0) {
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        // The line is 2 dp thick along the bottom edge.
        float h = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - h, right, getHeight(), paint);
    }
}
