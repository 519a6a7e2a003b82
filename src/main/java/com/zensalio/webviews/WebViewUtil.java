package com.zensalio.webviews;

import android.content.Context;
import android.webkit.WebView;

public class WebViewUtil {

  /**
   * Turns JavaScript and DOM storage on and lets downloads go through WebViewDownLoadListener
   * (context must then be an AppCompatActivity).
   */
  public static void basicSetting(Context context, WebView webView) {
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.setDownloadListener(new WebViewDownLoadListener(context, webView));
  }
}
