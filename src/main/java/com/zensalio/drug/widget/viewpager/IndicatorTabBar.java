/*
 * Ties PageIndicator's tab row to a LazyViewPager. Tab taps change the page. The pager's scroll
 * and selection callbacks move the line and recolour the titles, and an initial sync covers the
 * current page.
 */
package com.zensalio.drug.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.customview.viewpager.LazyViewPager;
import com.zensalio.drug.en_pro.R;

import java.util.List;

/**
 * Title tabs for a LazyViewPager with a full-width line under the current tab; a tap shows the
 * tab's page and the line follows the pager.
 */
public class IndicatorTabBar extends PageIndicator {

    public IndicatorTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A radio of 1 makes the line as wide as the tab.
        setRadio(1);
    }

    public void initView(List<String> titles, int count) {
        // The visible count must be set before the titles are added, because it fixes each tab's
        // width.
        setVisibleTabCount(count);
        setTabItemTitles(titles, R.layout.widget_tab_item);
    }

    public void setUnderLineHeight(int height) {
        lineHeight = height;
        invalidate();
    }

    public void setLazyViewPager(final LazyViewPager pager) {
        setItemClickListener((v, position) -> pager.setCurrentItem(position));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // The listener fires only on changes, so the line and colours are synced once here to the
        // page already shown.
        scroll(pager.getCurrentItem(), 0);
        select(pager.getCurrentItem());
    }

    /**
     * The current tab turns blue and the rest grey. Every child must be a TextView, so the tab
     * layout's root must be one.
     */
    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? 0xFF3990F1 : 0xFF333333);
        }
    }
}
