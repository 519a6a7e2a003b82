/*
 * Opens the About screen from the fourth row of the Me tab and checks its title and that its
 * WebView loads ZensalioApi.SERVICE_ABOUT. It fetches that address through the app's OkHttp client
 * to check the page content. It then checks that back first steps back in the WebView's history
 * and only then closes the screen.
 */
package com.zensalio.drug.ui.tab3;

import static com.zensalio.drug.ui.tab3.FavoriteActivityTest.follow;
import static com.zensalio.drug.ui.tab3.FavoriteActivityTest.tapMeRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.pelroza.android.api.ZensalioApi;
import com.pelroza.android.http.okhttp.okHttp;
import com.zensalio.ServerTest;
import com.zensalio.drug.en_pro.R;

import okhttp3.Request;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class AboutActivityTest extends ServerTest {
  @Test public void showsTheAboutPageAndBackWalksItsHistory() throws Exception {
    AboutActivity about = follow(tapMeRow(3));
    assertTrue(texts(about.findViewById(R.id.app_navbar)).contains("About"));
    ShadowWebView web = shadowOf((WebView) about.findViewById(R.id.static_webview));
    assertEquals(ZensalioApi.SERVICE_ABOUT, web.getLastLoadedUrl());
    Request page = new Request.Builder().url(web.getLastLoadedUrl()).build();
    assertTrue(okHttp.INSTANCE.getOkHttpClient().newCall(page).execute().body().string().contains("About Drug A-Z"));
    // Two history entries give the WebView one step back, so the first back press goes back and
    // only the second finishes.
    web.pushEntryToHistory(ZensalioApi.SERVICE_ABOUT);
    web.pushEntryToHistory(ZensalioApi.SERVICE_PRIVACY);
    about.onBackPressed();
    assertEquals(1, web.getGoBackInvocations());
    assertFalse(about.isFinishing());
    about.onBackPressed();
    assertTrue(about.isFinishing());
  }
}
