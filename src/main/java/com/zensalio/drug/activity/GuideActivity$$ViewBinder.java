/*
 * Binds the two views a GuideActivity needs by looking them up by id and assigning them to its
 * package-visible fields. It returns an unbinder that later clears them. bind first creates the
 * InnerUnbinder, then fills viewPager and circle_indicator from source. The InnerUnbinder keeps
 * the target until unbind runs.
 */
package com.zensalio.drug.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.customview.indicator.CircleIndicator;
import com.zensalio.drug.en_pro.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ViewBinder<T> {
  @Override 
  public Unbinder bind(Finder finder, T target, Object source) {
    GuideActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is what the library reports if no view with this id exists in source.
    view = finder.findRequiredView(source, R.id.picslooper, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.picslooper, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.circle_indicator, "field 'circle_indicator'");
    target.circle_indicator = finder.castView(view, R.id.circle_indicator, "field 'circle_indicator'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends GuideActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call lands here and throws.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        unbind(target);
        target = null;
      }
    }

    /**
     * Clears exactly the two fields that bind assigned.
     */
    protected void unbind(T target) {
      target.viewPager = null;
      target.circle_indicator = null;
    }
  }
}
