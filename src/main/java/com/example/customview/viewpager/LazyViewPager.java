/*
 * Wraps any adapter it is given in an inner adapter that makes real pages only at the pager's
 * current item and returns a shared EMPTY marker for other positions. When the pager makes an
 * EMPTY position primary, a posted notifyDataSetChanged makes getItemPosition report POSITION_NONE
 * for it. The pager then destroys the marker and calls instantiateItem again, this time with that
 * position current. Other calls pass straight through to the wrapped adapter, which never receives
 * the marker.
 */
package com.example.customview.viewpager;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager that builds only the current page. Neighbour pages stay empty placeholders until they
 * become current; then the placeholder is dropped and the real page is made.
 */
public class LazyViewPager extends ViewPager {

    /**
     * An identity marker, compared by reference only; its contents are never used.
     */
    private static final Object EMPTY = new Object();

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // A null adapter stays null instead of being wrapped.
        super.setAdapter(adapter == null ? null : new LazyAdapter(adapter));
    }

    private class LazyAdapter extends PagerAdapter {

        private final PagerAdapter adapter;

        LazyAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Off-screen neighbours get the marker, so the wrapped adapter builds no views for
            // them.
            return position == getCurrentItem() ? adapter.instantiateItem(container, position) : EMPTY;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != EMPTY) adapter.destroyItem(container, position, object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (object != EMPTY) {
                adapter.setPrimaryItem(container, position, object);
            } else {
                // Posted so the rebuild runs after the pager's current populate pass instead of
                // re-entering it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The marker matches no view, so a placeholder page shows nothing.
            return object != EMPTY && adapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop the placeholder and ask for the item again.
            return object == EMPTY ? POSITION_NONE : adapter.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return adapter.getPageTitle(position);
        }

        @Override
        public Parcelable saveState() {
            return adapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            adapter.restoreState(state, loader);
        }
    }
}
