package com.zensalio.drug.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page per entry of objects. Subclasses build the page view in instantiateItem, add it to the
 * container and return it.
 */
public abstract class MyBasePagerAdapter<T> extends PagerAdapter {

    protected Context context;

    protected T[] objects;

    public MyBasePagerAdapter(Context context, T[] objects) {
        this.context = context;
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return objects.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
