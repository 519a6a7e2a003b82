/*
 * Binds the navigation bar, list and refresh layout of MessageListActivity into its fields; no
 * listeners are attached. The unbinder clears those three fields once, and a second unbind throws.
 */
package com.zensalio.drug.ui.tab1;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.widget.CommonNavBarView;

public class MessageListActivity$$ViewBinder<T extends MessageListActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Each findRequiredView call fails when the id is missing from the source, so the
        // activity's layout must contain all three views.
        view = finder.findRequiredView(source, R.id.app_navbar, "field 'navigationBar'");
        target.navigationBar = finder.castView(view, R.id.app_navbar, "field 'navigationBar'");
        view = finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = finder.castView(view, R.id.list, "field 'list'");
        view = finder.findRequiredView(source, R.id.rl_listview_refresh, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.rl_listview_refresh, "field 'mRefreshLayout'");
        return unbinder;
    }

    /**
     * Protected so a binder subclass can supply an InnerUnbinder that clears extra fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends MessageListActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is set to null after the first unbind, so this guard rejects repeated
            // calls.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Only fields are cleared, because bind set no listeners that would need removing.
         */
        protected void unbind(T target) {
            target.navigationBar = null;
            target.list = null;
            target.mRefreshLayout = null;
        }
    }
}
