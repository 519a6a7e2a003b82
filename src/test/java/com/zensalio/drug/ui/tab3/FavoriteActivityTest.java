/*
 * Tests of FavoriteActivity, reached from the first row of the Me tab: paging and refreshing of
 * favourite drugs and bookmarked news, opening a row's detail, and removal from the list or from
 * the detail screen. They also cover the empty dialog and a session taken over by a second login.
 * fresh registers and logs in a new account with its favourites set on the server, and list builds
 * the favourite screen once per test and returns the drug or news ListView. tapMeRow and follow
 * are static so AboutActivityTest can reuse them.
 */
package com.zensalio.drug.ui.tab3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.pelroza.android.api.ZensalioApi;
import com.pelroza.android.api.ZensalioService;
import com.pelroza.android.api.requestmodel.DrugModel;
import com.pelroza.android.api.requestmodel.UserModel;
import com.zensalio.ServerTest;
import com.zensalio.drug.activity.DrugDetailsActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.fragment.LatestApprovalFragment;
import com.zensalio.drug.ui.MainActivity;
import com.zensalio.drug.ui.tab2.NewsDetailActivity;
import com.zensalio.manager.UserManager;
import com.zensalio.user.user_login_regist.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public class FavoriteActivityTest extends ServerTest {
  /**
   * One API instance is shared by all helpers and tests.
   */
  static final ZensalioApi API = ZensalioService.INSTANCE.getZensalioApi();
  /**
   * Together with the nanoTime suffix, this counter keeps account names from repeating.
   */
  static int seq;

  /** A new account, logged in, with these drug favourites and news bookmarks (comma-separated ids). */
  static UserModel fresh(String drugs, String news) {
    String name = "i15u" + ++seq + "x" + System.nanoTime() % 100000;
    API.drugregistration(name, name + "@example.com", "pass99", "2.0.1").toBlocking().first();
    UserModel u = API.druglogin(name, "pass99", "2.0.1").toBlocking().first();
    UserManager.getInstance().userLogin(u);
    // Empty ids are skipped because splitting "" gives one empty element, so fresh("", "") creates
    // no favourites at all.
    for (String nid : drugs.split(",")) if (!nid.isEmpty()) API.bookmark(nid, "1", u.user.uid, u.session_name).toBlocking().first();
    for (String id : news.split(",")) if (!id.isEmpty()) API.bookmark_information(u.session_name, u.user.uid, id, "1").toBlocking().first();
    return u;
  }

  /** The rows of the Me tab, shown. */
  static ListView meRows(MainActivity main) {
    ((RadioGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(2).performClick();
    // The Me tab's list has the platform id android.R.id.list and is found under the parent of the
    // sign-out button.
    return (ListView) ((View) main.findViewById(R.id.signout_button).getParent()).findViewById(android.R.id.list);
  }

  static void tap(ListView rows, int position) {
    // Passes the row view, its position and, as the id, the position again to the list's item
    // listener.
    rows.performItemClick(rows.getChildAt(position), position, position);
  }

  /** Taps a row of the Me tab of a new MainActivity. */
  static MainActivity tapMeRow(int position) {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    tap(meRows(main), position);
    return main;
  }

  /** Opens the activity that the given one started last. */
  @SuppressWarnings("unchecked")
  static <T extends Activity> T follow(Activity from) throws Exception {
    await(() -> shadowOf(from).peekNextStartedActivity() != null);
    Intent intent = shadowOf(from).getNextStartedActivity();
    // The class comes from the intent's component and the cast is unchecked, so an assignment to
    // the wrong type fails with ClassCastException in the caller.
    return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
  }

  static Dialog dialog(int text) {
    // Only the latest dialog is examined, matched by the text of the string resource.
    await(() -> ShadowDialog.getLatestDialog() != null
        && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(RuntimeEnvironment.getApplication().getString(text)));
    return ShadowDialog.getLatestDialog();
  }

  /**
   * JUnit makes a new test instance for each test method, so this is null at the start of every
   * test.
   */
  FavoriteActivity fav;

  ListView list(int tab) throws Exception {
    // The first call builds the screen, so fresh must run before it for the lists to show the new
    // account's data.
    if (fav == null) fav = follow(tapMeRow(0));
    // Tab 0 picks the drug list; any other value picks the LatestApprovalFragment list, and null
    // comes back if that fragment is not attached.
    Class<? extends Fragment> cls = tab == 0 ? FavoriteListFragment.class : LatestApprovalFragment.class;
    for (Fragment f : fav.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return (ListView) f.getView().findViewById(android.R.id.list);
    return null;
  }

  static BGARefreshLayout refresh(ListView list) {
    // The refresh layout is the ListView's direct parent.
    return (BGARefreshLayout) list.getParent();
  }

  static void count(ListView list, int n) {
    // Rows must be laid out as well as counted, so getChildAt calls after this have views to tap.
    await(() -> list.getAdapter().getCount() == n && list.getChildCount() > 0);
  }

  @Test public void drugsComeInPagesAndPullDownReloadsTheFirst() throws Exception {
    fresh("1001,1002,1003,1004,1005,1006", "");
    ListView drugs = list(0);
    // Six favourites come five to a page, and Zenvatinib is not on the first page.
    count(drugs, 5);
    assertFalse(texts(drugs).contains("Zenvatinib"));
    refresh(drugs).beginLoadingMore();
    await(() -> drugs.getAdapter().getCount() == 6 && ((DrugModel) drugs.getAdapter().getItem(5)).title.equals("Zenvatinib"));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    refresh(drugs).beginLoadingMore();
    // With all six shown, the next pull-up starts no load.
    assertFalse(refresh(drugs).isLoadingMore());
    refresh(drugs).beginRefreshing();
    count(drugs, 5);
  }

  @Test public void aDrugPageThatFailedToLoadIsAskedForAgain() throws Exception {
    fresh("1001,1002,1003,1004,1005,1006", "");
    ListView drugs = list(0);
    count(drugs, 5);
    serverDown(() -> {
      refresh(drugs).beginLoadingMore();
      await(() -> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the footer closes 300 ms after the end
        return !refresh(drugs).isLoadingMore();
      });
    });
    refresh(drugs).beginLoadingMore();
    count(drugs, 6);
  }

  @Test public void drugRowOpensItsDetail() throws Exception {
    fresh("1001,2002", "");
    ListView drugs = list(0);
    count(drugs, 2);
    // Row 1's structure view is tapped, and the detail opened must be for nid 1001.
    drugs.getChildAt(1).findViewById(R.id.drug_smiles).performClick();
    DrugDetailsActivity detail = follow(fav);
    assertEquals("1001", ((DrugModel) detail.getIntent().getSerializableExtra("_drugModel")).nid);
  }

  @Test public void heartRemovesTheDrugAfterAsking() throws Exception {
    UserModel u = fresh("1001,1002", "");
    ListView drugs = list(0);
    count(drugs, 2);
    drugs.getChildAt(0).findViewById(R.id.drug_favorites_icon).performClick();
    // The row is removed only after the dialog's positive button is pressed.
    dialog(R.string.remove_fav).findViewById(R.id.uialertdialog_positive).performClick();
    count(drugs, 1);
    assertEquals("[Zenvatinib]", String.valueOf(texts(drugs).subList(0, 1)));
    // The server's favourite list is checked as well, so the removal must have reached the server
    // and not only the adapter.
    assertFalse(API.favorite(u.user.uid, u.session_name, "0").toBlocking().first().contains("Lorexaban"));
  }

  @Test public void noFavouritesShowsItsDialog() throws Exception {
    fresh("", "");
    list(0);
    assertTrue(dialog(R.string.activirty_favorites_nodata_title).isShowing());
  }

  @Test public void sessionTakenElsewhereLogsOutAndANewLoginReloads() throws Exception {
    UserModel u = fresh("1001,1002", "");
    ListView drugs = list(0);
    count(drugs, 2);
    // A second login of the same account gives another session; the bookmark made with it adds
    // 1003, so the reload after the new login shows 3 rows.
    UserModel other = API.druglogin(u.user.name, "pass99", "2.0.1").toBlocking().first();
    API.bookmark("1003", "1", u.user.uid, other.session_name).toBlocking().first();
    refresh(drugs).beginRefreshing();
    dialog(R.string.other_is_login).findViewById(R.id.uialertdialog_positive).performClick();
    // Confirming the taken-session dialog logs the app out, and follow then opens the login screen
    // it started.
    assertFalse(UserManager.getInstance().isUserLogin());
    UserLoginActivity login = follow(fav);
    ((EditText) login.findViewById(R.id.username_edittext)).setText(u.user.name);
    ((EditText) login.findViewById(R.id.userpwd_edittext)).setText("pass99");
    login.findViewById(R.id.loginBtn).performClick();
    count(drugs, 3);
  }

  @Test public void refreshWhileLoggedOutAsksAgainAndANewLoginReloadsTheNews() throws Exception {
    UserModel u = fresh("1001", "201,202");
    ListView drugs = list(0), news = list(1);
    count(news, 2);
    UserModel other = API.druglogin(u.user.name, "pass99", "2.0.1").toBlocking().first();
    API.bookmark_information(other.session_name, u.user.uid, "203", "1").toBlocking().first();
    refresh(drugs).beginRefreshing();
    Dialog taken = dialog(R.string.other_is_login);
    taken.findViewById(R.id.uialertdialog_positive).performClick();
    // A second refresh while logged out must show a new dialog, distinct from the dismissed one.
    refresh(drugs).beginRefreshing();
    await(() -> ShadowDialog.getLatestDialog() != taken && ShadowDialog.getLatestDialog().isShowing());
    UserLoginActivity login = follow(fav);
    ((EditText) login.findViewById(R.id.username_edittext)).setText(u.user.name);
    ((EditText) login.findViewById(R.id.userpwd_edittext)).setText("pass99");
    login.findViewById(R.id.loginBtn).performClick();
    // The news list, not the drug list that was refreshed, must reload to include 203 after login.
    count(news, 3);
  }

  @Test public void removalOnTheDetailScreenLeavesTheList() throws Exception {
    List<Throwable> errors = new CopyOnWriteArrayList<>();
    // RxJava errors routed to the plugin handler are collected so that a
    // ConcurrentModificationException off the test's path can be asserted. Resetting first lets a
    // handler be registered, and resetting in finally keeps this handler from affecting other
    // tests.
    RxJavaPlugins.getInstance().reset();
    RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
      @Override public void handleError(Throwable e) {
        errors.add(e);
      }
    });
    try {
      fresh("1001,1002,1003", "");
      ListView drugs = list(0);
      count(drugs, 3);
      drugs.getChildAt(0).findViewById(R.id.drug_smiles).performClick();
      DrugDetailsActivity detail = follow(fav);
      // Removal on the detail screen must also drop the row from the favourite list that is still
      // open behind it.
      detail.findViewById(R.id.drug_favorites_icon).performClick();
      dialog(R.string.remove_fav).findViewById(R.id.uialertdialog_positive).performClick();
      count(drugs, 2);
      assertFalse(texts(drugs).contains("Ceftaloxime"));
      assertFalse(errors.stream().anyMatch(e -> e instanceof ConcurrentModificationException));
    } finally {
      RxJavaPlugins.getInstance().reset();
    }
  }

  @Test public void bookmarkedNewsComeInPages() throws Exception {
    fresh("", "201,202,203,204,205,206");
    ListView news = list(1);
    count(news, 5);
    // The sixth bookmark arrives with the second page.
    refresh(news).beginLoadingMore();
    await(() -> news.getAdapter().getCount() == 6);
  }

  @Test public void newsRowOpensTheArticle() throws Exception {
    fresh("", "201");
    ListView news = list(1);
    count(news, 1);
    // The row is tapped through the list's item listener.
    news.performItemClick(news.getChildAt(0), 0, 0);
    NewsDetailActivity detail = follow(fav);
    assertEquals(server.url() + "zensalio-server/news/detail?id=201", detail.getIntent().getStringExtra("DetailUrl"));
  }

  @Test public void newsHeartRemovesTheBookmarkOnTheFirstTap() throws Exception {
    fresh("", "202,203");
    ListView news = list(1);
    count(news, 2);
    // The first row's heart is tapped once and the remove dialog confirmed, leaving one row whose
    // title is checked.
    news.getChildAt(0).findViewById(R.id.img_favorites_zixun).performClick();
    dialog(R.string.remove_fav).findViewById(R.id.uialertdialog_positive).performClick();
    count(news, 1);
    await(() -> texts(news).contains("Brivatinib gains US approval for T790M-positive NSCLC"));
  }
}
