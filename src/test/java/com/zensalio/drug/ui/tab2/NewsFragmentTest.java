/*
 * Tests of the News tab. The server's tab list sets the page titles, and each page's WebView loads
 * either a list address under the server base or the tab's own navUrl. A link in a page opens
 * NewsDetailActivity, and a failed tab request shows a retry hint that reloads on tap. openNewsTab
 * taps the second child of the tab bar and finds the NewsFragment among the activity's fragments.
 */
package com.zensalio.drug.ui.tab2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.zensalio.ServerTest;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.fragment.AdWebViewFragment;
import com.zensalio.drug.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class NewsFragmentTest extends ServerTest {

  /** Taps the News tab of a new MainActivity and returns its fragment. */
  private static NewsFragment openNewsTab(MainActivity main) {
    ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
    for (Fragment f : main.getSupportFragmentManager().getFragments()) {
      if (f instanceof NewsFragment) return (NewsFragment) f;
    }
    throw new AssertionError("no news tab");
  }

  @Test public void newsTabShowsTheServersTabsAsPagesAndALinkOpensTheArticle() {
    // server.newsTab gives the JSON of one tab; navUrl is added for this test only and removed in
    // finally, so later tests see the tab without it.
    JsonObject pipeline = server.newsTab("12");
    pipeline.addProperty("navUrl", "https://news.drugserver.example/pipeline");
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    NewsFragment news;
    try {
      news = openNewsTab(main);
      await(() -> texts(news.getView().findViewById(R.id.it_news)).equals(Arrays.asList("Approvals", "Pipeline", "Industry")));
    } finally {
      pipeline.remove("navUrl");
    }
    // Pages are found by the tag FragmentPagerAdapter gives them: "android:switcher:", then the
    // pager id, then the page index.
    NewsListFragment list = (NewsListFragment) news.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_news + ":0");
    WebView page = ((AdWebViewFragment) list.getChildFragmentManager().findFragmentById(R.id.fragment_web_container)).getWebView();
    String base = server.url() + "zensalio-server/news/";
    // The first tab has no navUrl, so its page loads the list address under the server base.
    assertEquals(base + "list?nav=11", shadowOf(page).getLastLoadedUrl());
    NewsListFragment secure = (NewsListFragment) news.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_news + ":1");
    WebView securePage = ((AdWebViewFragment) secure.getChildFragmentManager().findFragmentById(R.id.fragment_web_container)).getWebView();
    // The second tab carries the navUrl set above and loads that address instead.
    assertEquals("https://news.drugserver.example/pipeline", shadowOf(securePage).getLastLoadedUrl());

    shadowOf(main).clearNextStartedActivities();
    shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, base + "detail?id=202");
    Intent detail = shadowOf(main).getNextStartedActivity();
    assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals(base + "detail?id=202", detail.getStringExtra("DetailUrl"));
  }

  @Test public void failedTabRequestShowsTheRetryHintAndATapRetries() {
    View hint;
    NewsFragment news;
    // Pointing the server property at an address with no server makes the tab request fail;
    // finally restores it before the retry, which must reach the real server.
    System.setProperty("zensalio.server", "http://127.0.0.1:1/");
    try {
      news = openNewsTab(Robolectric.buildActivity(MainActivity.class).setup().get());
      hint = news.getView().findViewById(R.id.tv_no_data);
      await(() -> hint.getVisibility() == View.VISIBLE);
    } finally {
      System.setProperty("zensalio.server", server.url());
    }
    hint.performClick();
    await(() -> texts(news.getView().findViewById(R.id.it_news)).contains("Pipeline"));
    // After a successful retry the hint is INVISIBLE, not GONE.
    assertEquals(View.INVISIBLE, hint.getVisibility());
  }
}
