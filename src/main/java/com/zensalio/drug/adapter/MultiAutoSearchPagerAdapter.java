/*
 * Builds one pager page per entry of objects, and each page is a GridView holding that entry's
 * list of keyword items. The tab title for a position is taken from tabs at the same index, so
 * tabs needs an entry for every page.
 */
package com.zensalio.drug.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zensalio.drug.en_pro.R;

import java.util.List;

public class MultiAutoSearchPagerAdapter extends MyBasePagerAdapter {
    private final List<String> tabs;

    public MultiAutoSearchPagerAdapter(Context context, Object[] objects, List<String> tabs) {
        super(context, objects);
        this.tabs = tabs;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView gv = (GridView) View.inflate(context, R.layout.item_reci_gridview_in_viewpager, null);

        Object t = objects[position];

        initGridView(gv, t);

        // The page must be added to the container here, because the pager only displays views that
        // instantiateItem attaches itself.
        container.addView(gv);
        
        return gv;



    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position);
    }

    private <T> void initGridView(GridView gv, T t) {


        MultiAutoSearchGridAdapter<T> gridViewAdapter = new MultiAutoSearchGridAdapter<>(context, R.layout.tv_reci_in_gridview);

        // This cast is unchecked, so each entry of objects must actually be a List. If it is not,
        // the failure shows up later, when the grid adapter reads its items.
        gridViewAdapter.setDatas((List<T>) t);

        gv.setAdapter(gridViewAdapter);
    }
}
