/*
 * Backs a fragment pager with one page per title; the page count is the title list's size, and
 * each page's fragment is built by DrugDetailFactory from the shared drug model and that
 * position's title.
 */
package com.zensalio.drug.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelroza.android.api.requestmodel.DrugModel;

import java.util.List;

public class DrugDetailAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private DrugModel drugModel;

    public DrugDetailAdapter(FragmentManager fm, List<String> titles, DrugModel drugModel) {
        super(fm);
        this.titles = titles;
        this.drugModel = drugModel;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return DrugDetailFactory.getFragment(drugModel, titles.get(position));
    }

}
