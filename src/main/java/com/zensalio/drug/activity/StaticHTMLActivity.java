package com.zensalio.drug.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zensalio.drug.base.BaseActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.widget.CommonNavBarView;
import com.zensalio.util.Utility;
import com.zensalio.webviews.WebViewUtil;

/**
 * A web page under the nav bar. Subclasses set the title and call loadData; started by
 * Utility.toWebUrl it shows the "url" extra under the page's own title, and a nonzero "tag"
 * makes back return to the main screen.
 */
public class StaticHTMLActivity extends BaseActivity {

    protected CommonNavBarView navigationBar;

    protected WebView _webview;

    private int tag;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_static_html);
        navigationBar = (CommonNavBarView) findViewById(R.id.app_navbar);
        _webview = (WebView) findViewById(R.id.static_webview);
        WebViewUtil.basicSetting(this, _webview);
        // Links open inside this view, so they build the history that back can walk.
        _webview.setWebViewClient(new WebViewClient());

        tag = getIntent().getIntExtra("tag", 0);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            _webview.setWebChromeClient(new WebChromeClient() {
                @Override public void onReceivedTitle(WebView view, String title) {
                    navigationBar.setCenterTitle(title);
                }
            });
            loadData(url);
        }
    }

    protected void loadData(String url) {
        _webview.loadUrl(url);
    }

    @Override public void onBackPressed() {
        if (tag != 0) {
            Utility.toMainAndFinish(this);
        } else {
            super.onBackPressed();
        }
    }
}
