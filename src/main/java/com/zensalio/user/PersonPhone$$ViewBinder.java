/*
 * Wires PersonPhone's views to its fields through Butter Knife. bind looks up each required view
 * by id in the source and casts it into the matching target field. It also puts a click listener
 * on the round avatar image that calls the target's IOSsheetDiaolog. The returned InnerUnbinder
 * keeps that avatar view so unbind can detach the listener and null every bound field. unbind may
 * be called only once.
 */
package com.zensalio.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.widget.CommonNavBarView;

public class PersonPhone$$ViewBinder<T extends PersonPhone> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder=createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.app_navbar, "field 'navigationBar'");
    target.navigationBar = finder.castView(view, R.id.app_navbar, "field 'navigationBar'");
    view = finder.findRequiredView(source, R.id.rl_custom_image, "field 'rl_custom_image'");
    target.rl_custom_image = finder.castView(view, R.id.rl_custom_image, "field 'rl_custom_image'");
    view = finder.findRequiredView(source, R.id.background, "field 'background'");
    target.background = finder.castView(view, R.id.background, "field 'background'");
    view = finder.findRequiredView(source, R.id.circle_custom_image, "field 'circle_custom_image' and method 'IOSsheetDiaolog'");
    target.circle_custom_image = finder.castView(view, R.id.circle_custom_image, "field 'circle_custom_image'");
    // The view is stored on the unbinder so the listener can be removed later without going
    // through the target's field.
    unbinder.circleCustomImageView=view;
    // A debouncing listener drops a repeat tap that comes before the earlier one is handled, so
    // quick double taps do not open two action sheets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.IOSsheetDiaolog();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PersonPhone> implements Unbinder {
    private T target;

    View circleCustomImageView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call fails here because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.navigationBar = null;
      target.rl_custom_image = null;
      target.background = null;
      circleCustomImageView.setOnClickListener(null);
      target.circle_custom_image = null;

    }
  }
}
