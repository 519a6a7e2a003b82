/*
 * Builds one pager page per element of objects, each page a grid filled by MultiSearchGridAdapter
 * from that element's list. Page titles come from titles at the same index.
 */
package com.zensalio.drug.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.example.customview.gridview.InnerGridView;
import com.zensalio.drug.en_pro.R;

import java.util.List;

public class MultiSearchPagerAdapter<Z> extends MyBasePagerAdapter<Z> {

    String[] titles;

    public MultiSearchPagerAdapter(Context context, Z[] objects, String[] titles) {
        super(context, objects);
        this.titles = titles;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The root view of item_reci_gridview_in_viewpager must be an InnerGridView, or this cast
        // throws.
        InnerGridView gv = (InnerGridView) View.inflate(context, R.layout.item_reci_gridview_in_viewpager, null);

        Z t = objects[position];

        initGridView(gv, t);

        container.addView(gv);

        return gv;

    }

    @Override
    public CharSequence getPageTitle(int position) {

        return titles[position];
    }


    private <T> void initGridView(GridView gv, T t) {

        // The element is cast to List without a check, and the grid adapter uses that same list as
        // its data.
        MultiSearchGridAdapter<T> gridViewAdapter = new MultiSearchGridAdapter<>(context, R.layout.tv_reci_in_gridview, (List<T>) t);

        gv.setAdapter(gridViewAdapter);

    }

}
