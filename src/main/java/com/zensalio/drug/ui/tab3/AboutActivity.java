/*
 * Shows the About page as static HTML inside StaticHTMLActivity, with a title taken from resources
 * and content loaded from the SERVICE_ABOUT address.
 */
package com.zensalio.drug.ui.tab3;

import android.os.Bundle;

import com.pelroza.android.api.ZensalioApi;
import com.zensalio.drug.activity.StaticHTMLActivity;
import com.zensalio.drug.en_pro.R;

public class AboutActivity extends StaticHTMLActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationBar.setCenterTitle(getResources().getString(R.string.settings_aboutbtn_text));
        loadData(ZensalioApi.SERVICE_ABOUT);
    }

    @Override public void onBackPressed() {
        // Back first steps through the web view's history and closes the screen only when there is
        // no earlier page.
        if (_webview.canGoBack()) {
            _webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
