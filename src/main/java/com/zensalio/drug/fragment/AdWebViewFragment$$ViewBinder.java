/*
 * Binds and releases the two views of AdWebViewFragment. bind finds the progress bar and the web
 * view in the source by resource id, casts each one and stores it in the fragment's field, then
 * returns an unbinder that keeps the fragment. unbind nulls both fields and drops the fragment,
 * and createUnbinder is the hook a subclass binder overrides to return its own unbinder.
 */
package com.zensalio.drug.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zensalio.drug.en_pro.R;

public class AdWebViewFragment$$ViewBinder<T extends AdWebViewFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before any lookup, so a subclass can supply its own type and still get
    // these fields set.
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.webView_progress, "field 'webViewProgress'");
    target.webViewProgress = finder.castView(view, R.id.webView_progress, "field 'webViewProgress'");

    view = finder.findRequiredView(source, R.id.id_webview, "field 'idWebview'");
    target.idWebview = finder.castView(view, R.id.id_webview, "field 'idWebview'");

    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AdWebViewFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here instead of clearing
      // the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.webViewProgress = null;
      target.idWebview = null;
    }
  }
}
