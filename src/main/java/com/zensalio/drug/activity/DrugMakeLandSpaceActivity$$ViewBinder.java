/*
 * ButterKnife binder for DrugMakeLandSpaceActivity: bind looks up the pager and indicator views
 * and assigns them to the activity's fields, then wires the changelandspace view's click to the
 * activity method. The returned InnerUnbinder keeps the target and the clicked view, so unbind can
 * null the fields and remove the listener.
 */
package com.zensalio.drug.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zensalio.drug.en_pro.R;

public class DrugMakeLandSpaceActivity$$ViewBinder<T extends DrugMakeLandSpaceActivity> implements ViewBinder<T> {
  /**
   * findRequiredView throws if the id is absent from the layout, so bind fails fast instead of
   * leaving a null field.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.drugmake_viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.drugmake_viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.drugmake_indicator, "field 'pageIndexor'");
    target.pageIndexor = finder.castView(view, R.id.drugmake_indicator, "field 'pageIndexor'");
    view = finder.findRequiredView(source, R.id.changelandspace, "method 'changelandspace'");
    // The clicked view is kept because the target has no field for it, and unbind needs it to
    // clear the listener.
    unbinder.changelandspaceView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so changelandspace
    // is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changelandspace();
      }
    });
    return unbinder;
  }

  /**
   * Protected factory so a subclass binder can return its own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DrugMakeLandSpaceActivity> implements Unbinder {
    private T target;

    View changelandspaceView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulling target makes unbind one-shot; a second call throws IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly what bind set: both fields and the click listener.
     */
    protected void unbind(T target) {
      target.viewPager = null;
      target.pageIndexor = null;

      changelandspaceView.setOnClickListener(null);
    }
  }
}
