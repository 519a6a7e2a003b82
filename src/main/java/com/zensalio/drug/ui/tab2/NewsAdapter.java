/*
 * Supplies one news-list page per navigation entry to a view pager. Each page's tab title is the
 * entry's English name, and the entry's url is handed to that page's fragment.
 */
package com.zensalio.drug.ui.tab2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;

import com.pelroza.android.api.requestmodel.NewsModel;

public class NewsAdapter extends FragmentPagerAdapter {

    /**
     * Entries are looked up by position while the count is the array's size, so keys must run from
     * 0 to size minus one. A gap makes get return null.
     */
    private SparseArray<NewsModel.User.AppNavs.AppNavsInfo> navsInfos;

    public NewsAdapter(FragmentManager fm, SparseArray<NewsModel.User.AppNavs.AppNavsInfo> navsInfos) {
        super(fm);
        this.navsInfos = navsInfos;
    }




    @Override public CharSequence getPageTitle(int position) {
        return TextUtils.isEmpty(navsInfos.get(position).navNameEn)?"Default":navsInfos.get(position).navNameEn;
    }

    @Override public Fragment getItem(int position) {
        return NewsListFragment.newInstance(navsInfos.get(position).navUrl);
    }

    @Override public int getCount() {
        return navsInfos.size();
    }


}
