/*
 * Tests of NewsDetailActivity: the loaded article address, the bookmark heart and its toasts,
 * in-page links, back, and sharing. open gets the intent from actionStart on a fresh main screen
 * and builds the detail screen from it. newReaderOf registers a user, logs in and bookmarks on the
 * server only; each test then logs the user in through UserManager or through the login screen.
 * The heart's state is read from the resource id its drawable was created from.
 */
package com.zensalio.drug.ui.tab2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelroza.android.api.ZensalioApi;
import com.pelroza.android.api.ZensalioService;
import com.pelroza.android.api.requestmodel.UserModel;
import com.zensalio.ServerTest;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.ui.MainActivity;
import com.zensalio.manager.UserManager;
import com.zensalio.user.user_login_regist.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class NewsDetailActivityTest extends ServerTest {

  private static String article(String id) {
    // The article address on the test server for an id; the same string is expected as the
    // WebView's loaded URL and as the DetailUrl extra.
    return server.url() + "zensalio-server/news/detail?id=" + id;
  }

  /** Opens the article through NewsDetailActivity.actionStart from the main screen. */
  private static NewsDetailActivity open(String id) {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Clears intents the main screen queued during setup, so the next started activity is the one
    // actionStart asks for.
    shadowOf(main).clearNextStartedActivities();
    NewsDetailActivity.actionStart(main, article(id));
    return Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
  }

  private static int image(ImageView view) {
    // Robolectric records the resource a drawable was built from, which lets the heart be compared
    // with favo_yes and favo_no.
    return shadowOf(view.getDrawable()).getCreatedFromResId();
  }

  /** A new user, password "pw1234", who has bookmarked the article; logged in on the server only. */
  private static UserModel newReaderOf(String id) {
    ZensalioApi api = ZensalioService.INSTANCE.getZensalioApi();
    // System.nanoTime makes each name unique, so registration does not collide with accounts from
    // earlier tests.
    String name = "i13n" + System.nanoTime();
    api.drugregistration(name, name + "@example.com", "pw1234", "2.0.1").toBlocking().first();
    UserModel user = api.druglogin(name, "pw1234", "2.0.1").toBlocking().first();
    api.bookmark_information(user.session_name, user.user.uid, id, "1").toBlocking().first();
    return user;
  }

  @Test public void detailLoadsTheArticleShowsItsBookmarkAndBackCloses() {
    // The reader is logged in locally before the screen opens, so the heart must show the
    // server-side bookmark.
    UserManager.getInstance().userLogin(newReaderOf("201"));
    NewsDetailActivity detail = open("201");
    WebView web = (WebView) detail.findViewById(R.id.webView_news_detail);
    assertEquals(article("201"), shadowOf(web).getLastLoadedUrl());
    ImageView heart = (ImageView) detail.findViewById(R.id.img_news_detail_collection);
    await(() -> image(heart) == R.drawable.favo_yes);

    // The WebView client is called directly with a second article address, which must start a new
    // screen with that address as DetailUrl.
    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, article("202"));
    assertEquals(article("202"), shadowOf(detail).getNextStartedActivity().getStringExtra("DetailUrl"));
    detail.findViewById(R.id.img_news_detail_back).performClick();
    assertTrue(detail.isFinishing());
  }

  @Test public void bookmarkAsksForLoginRequeriesThenRemovesAndAddsWithToasts() {
    String name = newReaderOf("203").user.name;
    // The account exists and holds the bookmark, but the app is logged out, so the first heart tap
    // asks for a login.
    UserManager.getInstance().userLogout();
    NewsDetailActivity detail = open("203");
    ImageView heart = (ImageView) detail.findViewById(R.id.img_news_detail_collection);
    heart.performClick();
    Intent login = shadowOf(detail).getNextStartedActivity();
    assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
    UserLoginActivity loginScreen = Robolectric.buildActivity(UserLoginActivity.class, login).setup().get();
    ((EditText) loginScreen.findViewById(R.id.username_edittext)).setText(name);
    ((EditText) loginScreen.findViewById(R.id.userpwd_edittext)).setText("pw1234");
    // Logging in on the login screen must make the still-open detail screen requery and show the
    // bookmark as set.
    loginScreen.findViewById(R.id.loginBtn).performClick();
    await(() -> image(heart) == R.drawable.favo_yes);

    heart.performClick();
    await(() -> image(heart) == R.drawable.favo_no);
    // Removal and addition are each confirmed by a toast whose view is an image, compared by its
    // drawable resource.
    assertEquals(R.drawable.cancel_collection, image((ImageView) ShadowToast.getLatestToast().getView()));
    heart.performClick();
    await(() -> image(heart) == R.drawable.favo_yes);
    assertEquals(R.drawable.favorite_alert, image((ImageView) ShadowToast.getLatestToast().getView()));
  }

  @Test public void firstShareTapListsPlatformsAndReportsTheChosenChannel() {
    NewsDetailActivity detail = open("205");
    detail.findViewById(R.id.img_news_detail_share).performClick();
    // Idling runs the work posted by the share tap, which evaluates a script in the page.
    shadowOf(Looper.getMainLooper()).idle();
    WebView web = (WebView) detail.findViewById(R.id.webView_news_detail);
    assertEquals("FX.getImg()", shadowOf(web).getLastEvaluatedJavascript());
    // The script callback is answered by hand with a JSON-quoted string, the form in which a
    // WebView returns a string result.
    shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + server.url() + "zensalio-server/img/news-205.png\"");

    AlertDialog platforms = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Facebook", shadowOf(platforms).getItems()[0].toString());
    // Choosing the first platform must show the completed toast and record a share on the server
    // for id 205 with channel 4.
    shadowOf(platforms).clickOnItem(0);
    assertEquals(detail.getString(R.string.ssdk_oks_share_completed), ShadowToast.getTextOfLatestToast());
    await(() -> server.recorded("AppNavshare").stream().anyMatch(r -> "205".equals(r.get("appnavid")) && "4".equals(r.get("channel"))));
  }
}
