/*
 * Binds the six views of the floating fragment by resource id into its fields, then returns an
 * unbinder that clears them. Each view is looked up as required, so a layout missing any id fails
 * at once with the field name in the error, and is then cast to the field's type. The unbinder
 * keeps the target only until the first unbind.
 */
package com.zensalio.drug.floatwindow;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zensalio.drug.en_pro.R;

// Generated code from Butter Knife. Do not modify!
public class FloatFrameFragment$$ViewBinder<T extends FloatFrameFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.activity_main_float_image, "field 'activityMainFloatImage'");
    target.activityMainFloatImage = finder.castView(view, R.id.activity_main_float_image, "field 'activityMainFloatImage'");
    view = finder.findRequiredView(source, R.id.activity_main_float_image_close, "field 'activityMainFloatImageClose'");
    target.activityMainFloatImageClose = finder.castView(view, R.id.activity_main_float_image_close, "field 'activityMainFloatImageClose'");
    view = finder.findRequiredView(source, R.id.rl_float_image, "field 'rlFloatImage'");
    target.rlFloatImage = finder.castView(view, R.id.rl_float_image, "field 'rlFloatImage'");
    view = finder.findRequiredView(source, R.id.activity_main_float_webView, "field 'activityMainFloatWebView'");
    target.activityMainFloatWebView = finder.castView(view, R.id.activity_main_float_webView, "field 'activityMainFloatWebView'");
    view = finder.findRequiredView(source, R.id.activity_main_float_webView_close, "field 'activityMainFloatWebViewClose'");
    target.activityMainFloatWebViewClose = finder.castView(view, R.id.activity_main_float_webView_close, "field 'activityMainFloatWebViewClose'");
    view = finder.findRequiredView(source, R.id.rl_float_webView, "field 'rlFloatWebView'");
    target.rlFloatWebView = finder.castView(view, R.id.rl_float_webView, "field 'rlFloatWebView'");
    return unbinder;
  }

  /**
   * Protected, so a subclass can return its own unbinder in place of this one.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FloatFrameFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulling target after clearing drops the reference to the fragment and makes a repeated
     * unbind throw rather than succeed silently.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the fields are nulled; the views themselves and their listeners are left as they are.
     */
    protected void unbind(T target) {
      target.activityMainFloatImage = null;
      target.activityMainFloatImageClose = null;
      target.rlFloatImage = null;
      target.activityMainFloatWebView = null;
      target.activityMainFloatWebViewClose = null;
      target.rlFloatWebView = null;
    }
  }
}
