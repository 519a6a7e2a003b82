/*
 * Shows each saved search as a row with its searchName text. The row's delete button is registered
 * as an item child click target, so taps on it go to the adapter's item child click listener
 * rather than counting as a row click.
 */
package com.zensalio.drug.adapter;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.zensalio.drug.en_pro.R;
import com.zensalio.model.SearchHistoryModel;

/** 搜索历史record
 */
public class HistoryListAdapter extends BGAAdapterViewAdapter<SearchHistoryModel> {




    public HistoryListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int i, SearchHistoryModel s) {
        bgaViewHolderHelper.setText(R.id.search_item_text,s.searchName);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
        viewHolderHelper.setItemChildClickListener(R.id.delete);
    }
}
