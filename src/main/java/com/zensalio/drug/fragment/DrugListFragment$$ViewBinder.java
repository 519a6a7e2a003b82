/*
 * Adds the refresh layout of DrugListFragment to the bindings of the ToTopListFragment binder.
 * bind lets super.bind set the parent's fields first and then binds mRefreshLayout; the cast of
 * its result relies on the parent creating the unbinder through the overridden createUnbinder.
 * unbind clears the parent's fields through super.unbind and then nulls mRefreshLayout.
 */
package com.zensalio.drug.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zensalio.drug.en_pro.R;

public class DrugListFragment$$ViewBinder<T extends DrugListFragment> extends ToTopListFragment$$ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rl_listview_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.rl_listview_refresh, "field 'mRefreshLayout'");

    return unbinder;
  }

  /**
   * Returns this class's unbinder so its unbind also clears mRefreshLayout.
   */
  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DrugListFragment> extends ToTopListFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);
      target.mRefreshLayout = null;
    }
  }
}
