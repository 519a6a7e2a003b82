/*
 * Pages through an array of DrugMakeData. Each page inflates a view with a numbered route label, a
 * structure image and a WebView filled with that entry's HTML. Tapping the image opens a detail
 * screen after a 300 ms delay. Links tapped in the WebView are handed to an optional WebUrlClick
 * callback instead of loading. setPrimaryItem records the current page's root view and WebView for
 * the getters, and changeToLand passes the whole array to a landscape screen.
 */
package com.zensalio.drug.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.androidquery.AQuery;
import com.pelroza.android.common.util.UIUtil;
import com.bumptech.glide.Glide;
import com.zensalio.drug.activity.DrugMakeDetailActivity;
import com.zensalio.drug.activity.DrugMakeLandSpaceActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.webviews.WebClient;
import com.zensalio.webviews.WebViewUtil;

public class DrugMakeAdapter extends MyBasePagerAdapter {

    private ScrollView mCurrentView;

    private WebUrlClick webUrlClick;

    public interface WebUrlClick {
        void click(String url);
    }

    public void setWebUrlClick(WebUrlClick webUrlClick) {
        this.webUrlClick = webUrlClick;
    }

    public DrugMakeAdapter(Context context, Object[] objects) {
        super(context, objects);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_drug_make, container, false);

        if (view != null) {
            AQuery aq = new AQuery(view);
            // Route numbers start at one, so position 0 is labeled with the route string followed
            // by "1".
            aq.id(R.id.route).text(
                    context.getResources().getString(R.string.search_synthesis_route) + (position + 1));
            aq.id(R.id.refrence).text(
                    context.getResources().getString(R.string.search_synthesis_reference));

            final DrugMakeData data = (DrugMakeData) objects[position];
            final String imageUrl = data.imageUrl;
            final ImageView iv = (ImageView) aq.id(R.id.drugmake_image)
                    .visible()
                    .clicked(v -> UIUtil.postDelayed(() -> {
                        // The URL is read back from the view's tag when the delayed action runs,
                        // which gives the imageUrl tagged on this page.
                        DrugMakeDetailActivity.actionStart(context, (String) v.getTag(R.id.IMAGE_TAG));
                    }, 300L))
                    .tag(R.id.IMAGE_TAG, imageUrl)
                    .getView();
            Glide.with(context)
                    .load(imageUrl)
                    .fitCenter()
                    .into(iv);

            WebView webView = (WebView) aq.id(R.id.drugmake_webview).getView();
            initWebView(webView);
            // data.webUrl is loaded as HTML content, not fetched as an address, and the base and
            // history URLs are empty.
            webView.loadDataWithBaseURL("", data.webUrl, "text/html", "UTF-8", "");
            container.addView(view);
        }

        return view;
    }

    private void initWebView(WebView webView) {
        WebViewUtil.basicSetting(context, webView);
        webView.setWebViewClient(new WebClient(context) {
            @Override
            public void reloadUrl(WebView view, String url) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true blocks every navigation inside the WebView. With no WebUrlClick
                // set, tapped links do nothing.
                if (webUrlClick != null) {
                    webUrlClick.click(url);
                }
                return true;
            }
        });
    }

    private WebView mCurrentWebView;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The page object is cast to ScrollView, so the root of item_drug_make must be a
        // ScrollView. Both current-view fields stay null until the pager first sets a primary
        // item.
        mCurrentView = (ScrollView) object;
        mCurrentWebView = (WebView) mCurrentView.findViewById(R.id.drugmake_webview);
    }

    public void changeToLand(int position) {
        // The objects field is cast to DrugMakeData[], so the adapter must be built with an array
        // of that exact type, not just an Object[] that holds such entries.
        DrugMakeLandSpaceActivity.actionStart(context, position, (DrugMakeData[]) objects);
    }

    public WebView getCurrentWebView() {
        return mCurrentWebView;
    }

    public ScrollView getCurrentRootView() {
        return mCurrentView;
    }

}
