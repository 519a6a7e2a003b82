/*
 * Tests the drug detail screen against the stub server. It covers marketed and in-research drugs,
 * similar-drug tiles routed by status and login, the close and feedback buttons, and sharing a
 * screenshot. It also covers synthesis-document links, which need login, ask before downloading,
 * send other hosts elsewhere and send an expired session back to login. The static helpers are
 * shared with other tests. open fetches the drug as the current user (or none) and builds the
 * activity from the recorded Intent, next waits for io work to start the following screen, and
 * find and tab locate views by their shown text.
 */
package com.zensalio.drug.activity;

import static com.zensalio.user.user_login_regist.UserLoginActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelroza.android.api.ZensalioApi;
import com.pelroza.android.api.ZensalioService;
import com.pelroza.android.api.requestmodel.DrugModel;
import com.pelroza.android.api.requestmodel.UserModel;
import com.zensalio.ServerTest;
import com.zensalio.appconfig.Constant;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.ui.MainActivity;
import com.zensalio.drug.ui.tab3.FeedBackActivity;
import com.zensalio.manager.UserManager;
import com.zensalio.stubserver.StubServer;
import com.zensalio.user.user_login_regist.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DrugDetailsActivityTest extends ServerTest {

  /** Fetches the drug as the app does and opens its detail with the Intent DrugDetailsActivity.actionStart builds. */
  public static DrugDetailsActivity open(String nid, Consumer<DrugModel> change) {
    UserModel user = UserManager.getInstance().getUser();
    // The user's uid is sent when someone is logged in; otherwise null is sent.
    DrugModel drug = ZensalioService.INSTANCE.getZensalioApi().drugtobean(nid, user == null ? null : user.user.uid)
        .toBlocking().first().nodes.get(0).node;
    // change lets a caller alter the drug before the screen starts; every caller here passes a
    // no-op.
    change.accept(drug);
    DrugDetailsActivity.actionStart(RuntimeEnvironment.getApplication(), drug, 1, 0);
    // The Intent was started from the application context, and next reads the application's queue;
    // its argument is unused.
    return Robolectric.buildActivity(DrugDetailsActivity.class, next(null)).setup().get();
  }

  /** The next Intent started, once io work has started one. */
  public static Intent next(Activity a) {
    Intent[] next = new Intent[1];
    // A one-slot array lets the lambda keep the Intent it polled. Each poll consumes an Intent, so
    // successive calls return successive starts.
    await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
    return next[0];
  }

  /** The shown view with this text (or its clickable parent), found under root. */
  public static View find(View root, String text) {
    // Only a visible TextView whose whole text equals the wanted string matches.
    if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
      return root;
    }
    // Hidden groups are not searched.
    for (int i = 0; root instanceof ViewGroup && root.getVisibility() == View.VISIBLE && i < ((ViewGroup) root).getChildCount(); i++) {
      View v = find(((ViewGroup) root).getChildAt(i), text);
      // On the way back up, a match without a listener is replaced by the parent when the parent
      // has one. Example: a plain TextView inside a clickable row inside a non-clickable list
      // returns the row.
      if (v != null) return v.hasOnClickListeners() || !root.hasOnClickListeners() ? v : root;
    }
    return null;
  }

  public static void tab(Activity a, int title) {
    find(a.findViewById(R.id.tabs), a.getString(title)).performClick();
  }

  @Test public void marketedDrugDetail() {
    UserManager.getInstance().userLogout();
    DrugDetailsActivity a = open("1006", d -> { });
    View root = a.findViewById(R.id.drugdetails_scroll_view);
    assertEquals(View.GONE, a.findViewById(R.id.tabs).getVisibility()); // no routes nor impurities: one tab
    // The approvals share one TextView, one line per region, each ending in a newline.
    assertTrue(texts(root).containsAll(Arrays.asList("Brivatinib", "Brivaq", "First approval", "2018 (US)\n2018 (CN)\n",
        "Oral", "40 mg; 80 mg", "1501871-02-1", "2033/07/19", "2033/02/11")));
    assertEquals(View.VISIBLE, a.findViewById(R.id.drug_exist_orphan).getVisibility());
    assertEquals(View.GONE, a.findViewById(R.id.drug_exist_pediatridrug).getVisibility());
    // Both images load asynchronously, so the looper is run until each has a drawable.
    await(() -> ((ImageView) a.findViewById(R.id.drug_smiles)).getDrawable() != null
        && ((ImageView) a.findViewById(R.id.drug_logo)).getDrawable() != null);

    a.findViewById(R.id.drugdetails_global_btn).performClick();
    await(() -> ShadowDialog.getLatestDialog() != null);
    assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(a.getString(R.string.global_sales_text)));

    View target = a.findViewById(R.id.ll_recycle_target), indication = a.findViewById(R.id.ll_recycle_indication);
    await(() -> indication.getVisibility() == View.VISIBLE);
    // Similar-by-target shows one tile. Similar-by-indication shows four tiles with name and year
    // or phase, then "More".
    assertEquals(Arrays.asList("Zenvatinib", "2016"), texts(target));
    assertEquals(Arrays.asList("Zenvatinib", "2016", "Pembralumab", "2014", "Trastazumab emtansine", "2013",
        "Velorasib", "Phase III", "More"), texts(indication));
    find(target, "Zenvatinib").performClick();
    // A marketed drug's tile opens its detail directly, with the drug under "_drugModel".
    assertEquals("1001", ((DrugModel) next(a).getSerializableExtra("_drugModel")).nid);
    find(indication, "Velorasib").performClick(); // in research, logged out
    Intent login = next(a);
    assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
    // The in-research tile, tapped while logged out, goes to login and carries the drug along.
    assertEquals("3001", ((DrugModel) login.getSerializableExtra("_drugModel")).nid);
    find(indication, "More").performClick();
    Intent more = next(a);
    assertEquals(MyFliterListActivity.class.getName(), more.getComponent().getClassName());
    Bundle search = more.getBundleExtra("bundle");
    // "More" opens the filter list with a search bundle whose three values must be these.
    assertEquals(Arrays.asList(9, "Neoplasms", 3), Arrays.asList(search.getInt(Constant.ITEM_TYPE), search.getString(Constant.NAME), search.getInt(Constant.TYPE)));
  }

  @Test public void similarDrugOfAnotherStatusWithoutAYearShowsItsTile() {
    // Changing the record the stub server serves gives this similar drug status 0. The finally
    // block puts back 2, because later tests share the static server.
    JsonObject tezolimab = server.drugRecord("3002");
    tezolimab.addProperty("higheststatusId", 0);
    try {
      View indication = open("3003", d -> { }).findViewById(R.id.ll_recycle_indication); // similar by indication
      await(() -> texts(indication).contains("Tezolimab"));
    } finally {
      tezolimab.addProperty("higheststatusId", 2);
    }
  }

  @Test public void inResearchDrugDetailAndClose() {
    UserManager.getInstance().userLogout();
    DrugDetailsActivity a = open("3001", d -> { });
    // This drug has routes but no impurities, so exactly two tabs show.
    assertEquals(Arrays.asList("Details", "Synthesis"), texts(a.findViewById(R.id.tabs)));
    assertTrue(texts(a.findViewById(R.id.drugdetails_scroll_view)).containsAll(Arrays.asList("Velorasib", "Phase III",
        "ZS-3001", "KRAS G12C", "KRAS G12C-mutated non-small cell lung cancer", "2037/05/04", "2036/12/12")));
    assertEquals(View.GONE, a.findViewById(R.id.ll_brand_layout).getVisibility());
    assertEquals(View.GONE, a.findViewById(R.id.rl_dosage_s_r).getVisibility());

    find(a.findViewById(R.id.app_navbar), "Close").performClick();
    Intent home = next(a);
    assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    // CLEAR_TOP makes Close return to an existing main activity instead of stacking a new one.
    assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

    a.findViewById(R.id.drug_exist_feedback).performClick();
    assertEquals(FeedBackActivity.class.getName(), next(a).getComponent().getClassName());
  }

  @Test public void shareScreenshotOfShownTabWhenSynthesisIsLeftOut() {
    DrugDetailsActivity a = open("1005", d -> { });
    // Drug 1005 has impurities but no routes, so the Synthesis tab is left out.
    assertEquals(Arrays.asList("Details", "Impurities"), texts(a.findViewById(R.id.tabs)));
    tab(a, R.string.Impurity);
    await(() -> texts(a.findViewById(R.id.drug_zazhi_scroll)).contains("Dulagliflozin alpha-anomer"));
    int before = server.recorded("AppNavshare").size();
    a.findViewById(R.id.right_image).performClick();
    File shot = new File(ZensalioApi.appPath, "drug_info_share.jpg");
    // The screenshot file is written when share is tapped, before any channel is chosen.
    assertTrue(shot.length() > 0);
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4); // Email
    await(() -> server.recorded("AppNavshare").size() > before);
    // Choosing Email must report share channel "6" to the server; the app then confirms with a
    // toast.
    assertEquals("6", server.recorded("AppNavshare").get(before).get("channel"));
    assertEquals(a.getString(R.string.ssdk_oks_share_completed), ShadowToast.getTextOfLatestToast());
  }

  static String documentLink(DrugDetailsActivity a, int route) {
    tab(a, R.string.Synthesis);
    // The web view only exists after the synthesis data has loaded into the pager.
    await(() -> a.findViewById(R.id.drugmake_webview) != null);
    ViewGroup pager = (ViewGroup) a.findViewById(R.id.drugmake_viewpager);
    WebView web = (WebView) pager.getChildAt(route).findViewById(R.id.drugmake_webview);
    // The first href in the HTML given to loadDataWithBaseURL is the route's document link.
    Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
    assertTrue(m.find());
    return m.group(1);
  }

  static void tapLink(DrugDetailsActivity a, String url) {
    WebView web = (WebView) a.findViewById(R.id.drugmake_webview);
    // The WebView's client is called directly, as a tapped link would call it.
    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
  }

  @Test public void downloadDocumentAfterLogin() {
    UserManager.getInstance().userLogout();
    DrugDetailsActivity a = open("1001", d -> { });
    String url = documentLink(a, 0);
    File saved = new File(ZensalioApi.appPath, "WO2011012345.pdf");
    // Deleting the file first means its size at the end can only come from this download.
    saved.delete();
    tapLink(a, url);
    Intent toLogin = next(a);
    // The link travels with the login Intent under "_downloadUrl", so the download can resume
    // after login.
    assertEquals(url, toLogin.getStringExtra("_downloadUrl"));
    UserLoginActivity login = logIn(toLogin, "tester", "secret1");
    // The login result is delivered back to the detail screen as the system would, which then
    // shows the confirm dialog.
    shadowOf(a).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

    Dialog confirm = confirmDialog(a);
    String message = ((TextView) confirm.findViewById(R.id.uialertdialog_message)).getText().toString();
    // The message is the file name, a newline, and the size in MB with two decimals, below one.
    assertTrue(message, message.matches("WO2011012345.pdf\nFile size: 0\\.\\d\\dMB"));
    confirm.findViewById(R.id.uialertdialog_positive).performClick();
    NotificationManager notes = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
    // Success means more than 3072 bytes on disk and exactly one notification, titled with
    // download_success.
    await(() -> saved.length() > 3072 && shadowOf(notes).size() == 1
        && a.getString(R.string.download_success).equals(shadowOf(shadowOf(notes).getAllNotifications().get(0)).getContentTitle()));
  }

  static Dialog confirmDialog(DrugDetailsActivity a) {
    // The confirm dialog is a DialogFragment added asynchronously, so the helper waits until its
    // tag is found.
    await(() -> a.getSupportFragmentManager().findFragmentByTag("downloadConfirmDialog") != null);
    return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("downloadConfirmDialog")).getDialog();
  }

  @Test public void linkRulesDeclineAndExpiredSession() {
    logIn(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class), "tester", "secret1");
    DrugDetailsActivity a = open("1001", d -> { });
    String url = documentLink(a, 1);
    // A link to another host opens as ACTION_VIEW. A page on the document server's host outside
    // the document path opens StaticHTMLActivity.
    tapLink(a, "http://journals.example.org/paper.pdf");
    assertEquals(Intent.ACTION_VIEW, next(a).getAction());
    tapLink(a, StubServer.DOCS.replace("zensalio-server/document/", "news/today.html"));
    assertEquals(StaticHTMLActivity.class.getName(), next(a).getComponent().getClassName());

    File declined = new File(ZensalioApi.appPath, "OPRD-2015-812.pdf");
    declined.delete();
    tapLink(a, url);
    confirmDialog(a).findViewById(R.id.uialertdialog_negative).performClick();
    // Declining writes no file and posts no notification.
    assertFalse(declined.exists());
    assertTrue(shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());

    UserManager.getInstance().getUser().session_name = "expired"; // the server no longer knows this session
    tapLink(a, url);
    Intent toLogin = next(a);
    assertEquals(UserLoginActivity.class.getName(), toLogin.getComponent().getClassName());
    // With a session the server rejects, the tap leads to plain login with no extras, so nothing
    // resumes afterwards.
    assertNull(toLogin.getExtras());
  }
}
