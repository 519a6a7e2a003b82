/*
 * Binds the favorites list's refresh layout onto mRefreshLayout and clears it on unbind. Both
 * steps first let the parent binder handle the views it knows about.
 */
package com.zensalio.drug.ui.tab3;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.fragment.ToTopListFragment$$ViewBinder;

public class FavoriteListFragment$$ViewBinder<T extends FavoriteListFragment> extends ToTopListFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast relies on the parent handing back an InnerUnbinder, which createUnbinder below
    // supplies for this target type.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;

    // Butter Knife's findRequiredView fails, naming this field, when the layout has no
    // rl_listview_refresh view.
    view = finder.findRequiredView(source, R.id.rl_listview_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = (BGARefreshLayout) finder.castView(view, R.id.rl_listview_refresh, "field 'mRefreshLayout'");

    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FavoriteListFragment> extends ToTopListFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);

      // Nulled after the parent's unbind, so the fragment keeps no reference to a destroyed view.
      target.mRefreshLayout = null;
    }
  }
}
