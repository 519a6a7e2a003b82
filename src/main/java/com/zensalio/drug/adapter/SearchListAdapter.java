/*
 * Fills each row of a plain list of strings by putting the string into the row's search_item_text
 * view.
 */
package com.zensalio.drug.adapter;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.zensalio.drug.en_pro.R;

public class SearchListAdapter extends BGAAdapterViewAdapter<String> {
    public SearchListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);

    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int i, String s) {
        bgaViewHolderHelper.setText(R.id.search_item_text, s);
    }
    
}
