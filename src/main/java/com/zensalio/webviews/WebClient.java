package com.zensalio.webviews;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands every link the user follows to reloadUrl instead of loading it in place.
 */
public abstract class WebClient extends WebViewClient {

  protected Context context;

  public WebClient(Context context) {
    this.context = context;
  }

  public abstract void reloadUrl(WebView view, String url);

  @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
    reloadUrl(view, url);
    return true;
  }
}
