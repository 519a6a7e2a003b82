/*
 * Hosts the web page for one news category by embedding an AdWebViewFragment loaded with the URL
 * passed to newInstance. When the fragment starts, resumes or pauses, it installs a WebClient on
 * the child's WebView, so that loads routed through reloadUrl open NewsDetailActivity. It
 * registers as a login-success observer in onCreate, removes itself in onStart, onResume and
 * onDestroy, and its notify does nothing.
 */
package com.zensalio.drug.ui.tab2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zensalio.drug.base.BaseFragment;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.fragment.AdWebViewFragment;
import com.zensalio.manager.ObserverManager;
import com.zensalio.webviews.WebClient;

public class NewsListFragment extends BaseFragment implements ObserverManager.MRObserver {

    private String webUrl;
    private AdWebViewFragment adWebViewFragment;

    public static NewsListFragment newInstance(@Nullable String navUrl) {
        Bundle args = new Bundle();

        NewsListFragment fragment = new NewsListFragment();
        // The URL travels in the arguments Bundle, which the framework keeps across fragment
        // recreation; onCreate reads it back under the same key, and a null navUrl gives a null
        // webUrl.
        args.putString("webUrl", navUrl);
        fragment.setArguments(args);

        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ObserverManager.getInstance().addObserver(EVENT_LOGIN_SUCCESS, this);

        webUrl = getArguments().getString("webUrl");
    }

    @Override public View initFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.news_fragment_web_layout, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adWebViewFragment = AdWebViewFragment.newInstance(webUrl);
        // commitAllowingStateLoss lets the replace run even after state has been saved, at the
        // cost of the transaction not being restored.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_web_container, adWebViewFragment)
                .commitAllowingStateLoss();
    }

    /**
     * This reads adWebViewFragment, which is created in onViewCreated, so it must only run after
     * that callback.
     */
    private void initWebView() {
        WebView mWebView = adWebViewFragment.getWebView();

        mWebView.setWebViewClient(new WebClient(getContext()) {
            @Override public void reloadUrl(WebView view, String url) {
                // The URL the page tried to load is passed to a new detail screen, started from
                // the activity field inherited from the base fragment.
                NewsDetailActivity.actionStart(NewsListFragment.this.activity, url);
            }
        });
    }

    @Override public void notify(String eventName, Object sender, Object obj) {

    }

    @Override public void onPause() {
        super.onPause();
        initWebView();
    }

    @Override public void onStart() {
        super.onStart();
        ObserverManager.getInstance().removeObserver(EVENT_LOGIN_SUCCESS, this);
        initWebView();
    }

    @Override public void onResume() {
        super.onResume();
        ObserverManager.getInstance().removeObserver(EVENT_LOGIN_SUCCESS, this);
        initWebView();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        ObserverManager.getInstance().removeObserver(EVENT_LOGIN_SUCCESS, this);
    }
}
