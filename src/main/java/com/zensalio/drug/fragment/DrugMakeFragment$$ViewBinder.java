/*
 * Binds and releases the five views of DrugMakeFragment: the pager, its circle indicator, the
 * button that switches a page to landscape, the layout shown when there is no content, and the
 * loading progress bar. bind finds each view in the source by resource id, casts it to the type of
 * the target field and stores it there, and then returns the unbinder. The unbinder keeps the
 * fragment until unbind runs, which nulls all five fields and drops the fragment, so the views are
 * not held after the fragment's view is gone.
 */
package com.zensalio.drug.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.customview.indicator.CircleIndicator;
import com.zensalio.drug.en_pro.R;

public class DrugMakeFragment$$ViewBinder<T extends DrugMakeFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder comes from the overridable createUnbinder before any lookup, so a subclass
    // binder can return its own unbinder that also clears its extra fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.drugmake_viewpager, "field 'drugmake_viewpager'");
    target.drugmake_viewpager = finder.castView(view, R.id.drugmake_viewpager, "field 'drugmake_viewpager'");

    view = finder.findRequiredView(source, R.id.drugmake_indicator, "field 'drugmake_indicator'");
    target.drugmake_indicator = finder.castView(view, R.id.drugmake_indicator, "field 'drugmake_indicator'");

    view = finder.findRequiredView(source, R.id.changelandspace, "field 'changelandspace'");
    target.changelandspace = finder.castView(view, R.id.changelandspace, "field 'changelandspace'");

    view = finder.findRequiredView(source, R.id.nodrugmake_layout, "field 'nodrugmake_layout'");
    target.nodrugmake_layout = finder.castView(view, R.id.nodrugmake_layout, "field 'nodrugmake_layout'");

    view = finder.findRequiredView(source, R.id.loading_progress, "field 'loading_progress'");
    target.loading_progress = finder.castView(view, R.id.loading_progress, "field 'loading_progress'");

    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DrugMakeFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind the target is null, so a second call throws instead of clearing
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * A subclass overriding this should call super so these five fields are still cleared.
     */
    protected void unbind(T target) {
      target.drugmake_viewpager = null;
      target.drugmake_indicator = null;
      target.changelandspace = null;
      target.nodrugmake_layout = null;
      target.loading_progress = null;
    }
  }
}
