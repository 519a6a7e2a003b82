/*
 * Subclasses supply getView. The base holds the list and answers count, item and id from it, with
 * the position serving as the row id.
 */
package com.zensalio.drug.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over dataList, which may be null (then it shows no rows).
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context context;

    protected List<T> dataList;

    public MyBaseAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setData(List<T> dataList) {
        this.dataList = dataList;
        // Also needed after editing the same list in place, since the ListView only redraws when
        // notified.
        notifyDataSetChanged();
    }

    public List<T> getData() {
        // Returns the list itself, not a copy, so edits made through it need notifyDataSetChanged.
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        // Throws on a null list, so call it only when getCount is above zero.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
