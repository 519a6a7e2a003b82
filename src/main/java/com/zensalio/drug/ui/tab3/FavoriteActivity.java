/*
 * Shows the favorites screen as tabs over a ViewPager: the tab titles and the adapter both come
 * from the favorite_titles array, and the navigation bar gets a title from resources.
 */
package com.zensalio.drug.ui.tab3;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindArray;
import butterknife.BindView;

import com.pelroza.android.common.util.UIUtil;
import com.example.customview.indicator.TabIndicator;
import com.zensalio.drug.base.BaseActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.widget.CommonNavBarView;

import java.util.Arrays;

public class FavoriteActivity extends BaseActivity {
    @BindArray(R.array.favorite_titles) String[] favorite_titles;
    @BindView(R.id.hot_search_tabs) TabIndicator hot_search_tabs;
    @BindView(R.id.new_msg_viewpager) ViewPager new_msg_viewpager;
    @BindView(R.id.app_navbar) CommonNavBarView navigationBar;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView and initVp dereference the bound fields, so they run only after the content
        // view is set.
        setContentView(R.layout.activity_new_msg);

        initView();
        initVp();
    }

    private void initView() {
        navigationBar.setCenterTitle(UIUtil.getString(R.string.activity_favorites_nav_title_text));
    }

    private void initVp() {
        // The adapter is set before setViewPager, so the indicator is linked to a pager that
        // already has its pages.
        hot_search_tabs.setTitles(Arrays.asList(favorite_titles));
        new_msg_viewpager.setAdapter(new NewMsgAdapter(getSupportFragmentManager(), favorite_titles));
        hot_search_tabs.setViewPager(new_msg_viewpager);
    }

    /**
     * This only delegates to the superclass, so transitions behave exactly as in BaseActivity.
     */
    @Override public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(enterAnim, exitAnim);
    }
}
