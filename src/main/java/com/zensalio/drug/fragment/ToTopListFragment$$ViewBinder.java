/*
 * Binds the scroll-to-top button of a ToTopListFragment. It looks up the required R.id.top view,
 * stores it in target.top, and wires a click to target.setTop(). The returned unbinder keeps the
 * view so unbind() can clear its listener and null the field. unbind() works once; a second call
 * throws.
 */
package com.zensalio.drug.fragment;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zensalio.drug.en_pro.R;

public class ToTopListFragment$$ViewBinder<T extends ToTopListFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // createUnbinder is a protected hook, so a binder subclass can return its own
        // InnerUnbinder subclass.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.top, "field 'top' and method 'setTop'");
        target.top = finder.castView(view, R.id.top, "field 'top'");
        // The raw view is kept here because unbind clears the listener through this reference, not
        // through target.top.
        unbinder.topView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setTop();
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    public static class InnerUnbinder<T extends ToTopListFragment> implements Unbinder {
        private T target;

        View topView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            // Nulling the target after the first unbind makes the guard above throw on any later
            // call.
            target = null;
        }

        protected void unbind(T target) {
            topView.setOnClickListener(null);
            target.top = null;
        }
    }
}
