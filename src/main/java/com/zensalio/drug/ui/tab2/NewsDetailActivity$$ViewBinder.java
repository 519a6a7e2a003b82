/*
 * Connects a NewsDetailActivity to its layout. bind looks up four views by id and stores the image
 * and web view in the activity's fields. It also routes clicks on the favourite, back and share
 * icons to the activity's methods. The returned unbinder keeps the clickable views so that unbind
 * can detach their listeners and null the fields, and it can run only once.
 */
package com.zensalio.drug.ui.tab2;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zensalio.drug.en_pro.R;

public class NewsDetailActivity$$ViewBinder<T extends NewsDetailActivity> implements ViewBinder<T> {

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required, so a layout missing one of these ids fails here instead of leaving
    // a null field. The quoted text names the field or method in that failure.
    view = finder.findRequiredView(source, R.id.img_news_detail_collection, "field 'mCollection' and method 'collection'");
    target.mCollection = finder.castView(view, R.id.img_news_detail_collection, "field 'mCollection'");
    unbinder.collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.collection();
      }
    });
    view = finder.findRequiredView(source, R.id.webView_news_detail, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView_news_detail, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.img_news_detail_back, "method 'back'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.img_news_detail_share, "method 'share'");
    unbinder.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.share(v);
      }
    });
    return unbinder;
  }

  /**
   * This is a protected, overridable hook, so a subclass can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends NewsDetailActivity> implements Unbinder {
    private T target;

    View collectionView;
    View backView;
    View shareView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call finds target already cleared and throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      collectionView.setOnClickListener(null);
      target.mCollection = null;
      // The web view has no listener, so only its field is cleared and no view reference is kept
      // for it.
      target.mWebView = null;
      backView.setOnClickListener(null);
      shareView.setOnClickListener(null);
    }
  }
}
