/*
 * Shows one web page in a WebView with a progress bar and lets the page close the hosting
 * activity. newInstance stores the URL in the arguments, and onCreate reads it back and registers
 * this fragment with the activity as its back handler. onViewCreated applies shared WebView
 * settings, exposes this fragment to page scripts as JsInterface and loads the URL. Back presses
 * reach canGoBack, which walks the web history before the activity handles them.
 */
package com.zensalio.drug.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.pelroza.android.common.util.UIUtil;
import com.zensalio.drug.base.BaseFragment;
import com.zensalio.drug.en_pro.R;
import com.zensalio.interfaces.BackHandledInterface;
import com.zensalio.webviews.WebViewUtil;

/**
 * des:问卷web的fragment
 */
public class AdWebViewFragment extends BaseFragment implements BackHandledInterface.CanGoBack {
    @BindView(R.id.webView_progress) ProgressBar webViewProgress;
    @BindView(R.id.id_webview) WebView idWebview;
    private String url;

    public static AdWebViewFragment newInstance(String url) {

        AdWebViewFragment fragment = new AdWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BackHandledInterface) activity).setCanGoBack(this);
        // Relies on the arguments bundle set by newInstance.
        url = getArguments().getString("url");
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ad_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Settings and the script bridge are set up before loadUrl, so the first page load already
        // has them.
        WebViewUtil.basicSetting(activity, idWebview);

        // 与JS交互
        idWebview.addJavascriptInterface(this, "JsInterface");
        idWebview.loadUrl(url);
    }


    @Override
    public boolean canGoBack() {
        // Returns true after going back one page, so the press is consumed; false when the view is
        // gone or has no history, leaving the press to the caller.
        boolean result = false;
        if (idWebview != null && idWebview.canGoBack()) {
            idWebview.goBack();
            result = true;
        }
        return result;
    }

    public WebView getWebView() {
        return idWebview;
    }

    public ProgressBar getWebProgress() {
        return webViewProgress;
    }

    /**
     * JS调用 问卷调查回调
     */
    @JavascriptInterface
    public void questionareComplete() {
        // WebView calls interface methods on a thread other than the UI thread, so finishing the
        // activity goes through UIUtil.post instead of being called here.
        UIUtil.post(() -> {
            activity.finish();
        });
    }
}
