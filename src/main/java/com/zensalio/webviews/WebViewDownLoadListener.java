/*
 * Asks the user before a WebView download starts. It names the file, then shows a confirmation
 * dialog with the size. If the user confirms, it hands the URL to OtherDownload; if the user
 * refuses, it cancels the current download.
 */
package com.zensalio.webviews;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.pelroza.android.api.ZensalioApi;
import com.zensalio.drug.en_pro.R;
import com.zensalio.util.FileSizeUtil;

public class WebViewDownLoadListener implements DownloadListener {
  private final Context context;
  private final WebView webview;

  public WebViewDownLoadListener(Context context, WebView webview) {
    this.context = context;
    this.webview = webview;
  }

  @Override
  public void onDownloadStart(String url, String userAgent,
      String contentDisposition, String mimetype,
      long contentLength) {
    String name = DownloadUtil.INSTANCE.getName(url, mimetype);
    // The message joins a resource string with the content length as formatted by FileSizeUtil.
    String message = context.getResources().getString(R.string.file_big_smile) + FileSizeUtil.formatFileSize(contentLength, 3);
    // The context must be an AppCompatActivity, because the dialog is added through its support
    // fragment manager; commitAllowingStateLoss lets the add go through even after the activity
    // has saved its state.
    DownloadConfirmDialog downloadConfirmDialog =
        DownloadConfirmDialog.newInstance(message, name);
    ((AppCompatActivity) context).getSupportFragmentManager()
        .beginTransaction()
        .add(downloadConfirmDialog, "downloadConfirmDialog")
        .commitAllowingStateLoss();
    downloadConfirmDialog.setConfirmCallback(confirmed -> {
      if (confirmed) {
        // The file is saved under ZensalioApi.appPath with the derived name, and the page reloads
        // right after the request is started.
        OtherDownload.INSTANCE.download(context,  ZensalioApi.appPath, name, url);
        webview.reload();
      } else {
        OtherDownload.INSTANCE.cancel();
      }
    });
  }
}
