/*
 * ButterKnife binder for GouMaiTishiActivity. bind finds the nav bar view and assigns it to the
 * activity's navigationBar field; the returned InnerUnbinder holds the target so unbind can null
 * that field later.
 */
package com.zensalio.drug.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zensalio.drug.en_pro.R;

public class GouMaiTishiActivity$$ViewBinder<T extends GouMaiTishiActivity> implements ViewBinder<T> {
  /**
   * findRequiredView throws when R.id.app_navbar is missing from the layout.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.app_navbar, "field 'navigationBar'");
    target.navigationBar = finder.castView(view, R.id.app_navbar, "field 'navigationBar'");
    return unbinder;
  }

  /**
   * Protected factory so a subclass binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends GouMaiTishiActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulling target makes unbinding one-time; calling unbind again throws IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.navigationBar = null;
    }
  }
}
