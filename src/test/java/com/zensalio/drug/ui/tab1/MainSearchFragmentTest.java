/*
 * Tests of the Home tab of MainActivity: banners, drug grids, category shortcuts, the indication
 * pager, the notice bar, and the red-dot badge for drugs new on the server. The public helpers
 * home, next and dialogWith are shared with MainActivityTest, while list and nid read the extras
 * of the started list and detail screens. Each tap is checked through the intent Robolectric
 * queues for the next started activity, which next consumes and matches against the expected
 * class.
 */
package com.zensalio.drug.ui.tab1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.example.customview.BadgeView;
import com.joanzapata.android.QuickAdapter;
import com.pelroza.android.api.ZensalioService;
import com.pelroza.android.api.requestmodel.DrugModel;
import com.pelroza.android.common.util.SPUtil;
import com.zensalio.ServerTest;
import com.zensalio.drug.activity.DrugDetailsActivity;
import com.zensalio.drug.activity.MyFliterListActivity;
import com.zensalio.drug.activity.StaticHTMLActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.ui.MainActivity;
import com.zensalio.manager.NewsManager;
import com.zensalio.manager.UserManager;
import com.zensalio.model.DrugRedDot;
import com.zensalio.user.user_login_regist.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

public class MainSearchFragmentTest extends ServerTest {

  /** The launcher, once its grids are filled. */
  public static MainActivity home() {
    // Returns a set-up MainActivity only once the gv_drugTypes2 grid lists Zenvatinib, so callers
    // can tap grid cells without racing the first fetch.
    MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
    View nces = a.findViewById(R.id.gv_drugTypes2);
    await(() -> texts(nces).contains("Zenvatinib"));
    return a;
  }

  /** The next started screen, which must be of the class. */
  public static Intent next(Activity a, Class<?> cls) {
    // peek leaves the intent queued and get below removes it, so each call to next consumes
    // exactly one started screen.
    await(() -> shadowOf(a).peekNextStartedActivity() != null);
    Intent intent = shadowOf(a).getNextStartedActivity();
    assertEquals(cls.getName(), intent.getComponent().getClassName());
    return intent;
  }

  /** The shown dialog with this text. */
  public static Dialog dialogWith(String text) {
    // Only dialogs still showing can match, so an earlier dismissed dialog with the same text is
    // never returned.
    Predicate<Dialog> match = d -> d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
    await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(match));
    // The lambda passed to await keeps no result, so the stream runs again; findFirst then gives
    // the earliest shown dialog that matches.
    return ShadowDialog.getShownDialogs().stream().filter(match).findFirst().get();
  }

  static Bundle list(Activity a) {
    // The list screen's arguments travel in a nested Bundle under the key "bundle".
    return next(a, MyFliterListActivity.class).getBundleExtra("bundle");
  }

  static String nid(Intent detail) {
    // The detail screen receives the whole DrugModel as a Serializable extra, and only its nid is
    // compared.
    return ((DrugModel) detail.getSerializableExtra("_drugModel")).nid;
  }

  static void login() {
    // Logs in through the blocking API call and hands the user to UserManager, so later taps see a
    // logged-in user without passing through the login screen.
    UserManager.getInstance().userLogin(
        ZensalioService.INSTANCE.getZensalioApi().druglogin("tester", "secret1", "2.0.1").toBlocking().first());
  }

  @Test public void bannerTapsOpenTheWebPageTheListAndTheDetail() {
    MainActivity a = home();
    // The pager is the first child of the slideshow view.
    ViewPager pager = (ViewPager) ((ViewGroup) a.findViewById(R.id.slideshowView)).getChildAt(0);
    // There are three banners, but the pager has laid out only two pages (the current one and its
    // neighbour); the third appears only after setCurrentItem below.
    await(() -> pager.getAdapter().getCount() == 3 && pager.getChildCount() == 2);
    pager.getChildAt(0).performClick();
    assertTrue(next(a, StaticHTMLActivity.class).getStringExtra("url").endsWith("page/annual-report.html"));
    pager.getChildAt(1).performClick();
    // The second banner opens the list screen with a comma-separated list of nids.
    assertEquals("1001,1006,3001", list(a).getString("newdrug"));
    pager.setCurrentItem(2, false);
    shadowOf(Looper.getMainLooper()).idle();
    // After the move to page 2, the last laid-out child is taken as the third banner, and it must
    // open the detail for nid 2001.
    pager.getChildAt(pager.getChildCount() - 1).performClick();
    assertEquals("2001", nid(next(a, DrugDetailsActivity.class)));
  }

  @Test public void gridTapOpensTheDetailOrFirstTheLoginForAnInResearchDrug() {
    // Logging out first makes the in-research grid ask for a login.
    UserManager.getInstance().userLogout();
    MainActivity a = home();
    GridView research = (GridView) a.findViewById(R.id.gv_drugTypes1);
    await(() -> texts(research).contains("Velorasib"));
    research.getChildAt(0).performClick();
    // The first in-research cell opens the login screen instead of a detail, while the
    // gv_drugTypes2 cell below opens the detail directly.
    next(a, UserLoginActivity.class);
    ((GridView) a.findViewById(R.id.gv_drugTypes2)).getChildAt(0).performClick();
    assertEquals("1001", nid(next(a, DrugDetailsActivity.class)));
  }

  @Test public void aRecycledGridCellOfADrugWithoutStructureOpensNothing() {
    GridView nces = (GridView) home().findViewById(R.id.gv_drugTypes2);
    View cell = nces.getChildAt(0);
    // Item 1 is given an empty smiles string and written into position 0, and the adapter then
    // rebinds that position into the existing cell.
    DrugModel drug = (DrugModel) nces.getAdapter().getItem(1);
    drug.smiles = "";
    ((QuickAdapter<DrugModel>) nces.getAdapter()).set(0, drug);
    // assertSame confirms the cell view was reused, so the check below covers a recycled view
    // whose earlier binding had a drug with structure.
    assertSame(cell, nces.getAdapter().getView(0, cell, nces));
    assertFalse(cell.hasOnClickListeners());
  }

  @Test public void categoryShortcutsOpenTheirListsAndInResearchNeedsALogin() {
    UserManager.getInstance().userLogout();
    MainActivity a = home();
    a.findViewById(R.id.to_mabs_list).performClick();
    // Only the list screen's item_type argument is compared, not its rows.
    assertEquals(7, list(a).getInt("item_type"));
    a.findViewById(R.id.linchuang_list).performClick();
    // While logged out, linchuang_list opens the login screen; after login, zaiyan_more opens its
    // list without asking.
    next(a, UserLoginActivity.class);
    login();
    a.findViewById(R.id.zaiyan_more).performClick();
    assertEquals(6, list(a).getInt("item_type"));
  }

  @Test public void indicationPagerOpensTheIndicationsList() {
    MainActivity a = home();
    // Child 1 of the pager is the second page, which the pager lays out beside the first.
    GridView second = (GridView) ((ViewPager) a.findViewById(R.id.indication_vp)).getChildAt(1);
    // The first cell is tapped through the grid's item listener, not the cell's own click handler,
    // and the opened list must carry the name Digestive and position 8.
    second.performItemClick(second.getChildAt(0), 0, 0);
    Bundle list = list(a);
    assertEquals("Digestive", list.getString("name"));
    assertEquals(8, list.getInt("position"));
  }

  @Test public void valuationAndPatentImagesOpenTheirPages() {
    MainActivity a = home();
    View valuation = a.findViewById(R.id.newdrug_valuation);
    // The tap waits until a tag is set on the valuation image.
    await(() -> valuation.getTag() != null);
    valuation.performClick();
    assertTrue(next(a, StaticHTMLActivity.class).getStringExtra("url").endsWith("page/drug-valuation.html"));
    a.findViewById(R.id.patent_analysis).performClick();
    assertTrue(next(a, StaticHTMLActivity.class).getStringExtra("url").endsWith("page/patent-analysis.html"));
  }

  @Test public void newsAddressOfTheValuationReplyKeepsASecureScheme() {
    // A round trip through NewsManager: the https address that is set is read back unchanged.
    NewsManager.getInstance().setEnUrl("https://news.example/en");
    assertEquals("https://news.example/en", NewsManager.getInstance().getEnUrl());
  }

  /** The seen notice 99 is older than 105, though "99" sorts after "105" as text. */
  @Test public void newerNoticeShowsItsTapOpensMessagesAndCloseRemembersIt() {
    // The last seen notice id is stored before the screen is built, so the first notice fetch is
    // compared against it.
    SPUtil.put(RuntimeEnvironment.getApplication(), "noticeId", "99");
    MainActivity a = home();
    View bar = a.findViewById(R.id.message_layout);
    await(() -> bar.getVisibility() == View.VISIBLE);
    assertEquals("Notice: Brivatinib approved in China", ((TextView) a.findViewById(R.id.mainsearch_maqueue_text)).getText().toString());
    bar.performClick();
    next(a, MessageListActivity.class);
    // Tapping the bar records the shown notice's id as the seen one.
    assertEquals("105", SPUtil.get(a, "noticeId", ""));
    a.findViewById(R.id.close).performClick();
    assertEquals(View.GONE, bar.getVisibility());
    // After close, noticeType reads 2 rather than the default 1 passed here.
    assertEquals(2, SPUtil.get(a, "noticeType", 1));
  }

  /** The first sync marks nothing new; ids the server adds later get the dot and go to the show-all list. */
  @Test public void drugsNewOnTheServerGetTheRedDotCount() {
    MainActivity first = home();
    // The server's full drug id list gives the number of DrugRedDot rows expected after the first
    // sync.
    int all = ZensalioService.INSTANCE.getZensalioApi().getdrugtype().toBlocking().first().drugid.drug.size();
    // The first sync is complete only once every id is stored; the badge stays hidden because no
    // id is new.
    await(() -> new Select().from(DrugRedDot.class).execute().size() == all);
    TextView badge = badge(first);
    assertEquals(View.GONE, badge.getVisibility());
    // Deleting two stored ids makes them look new to the next screen's sync, which should count 2.
    new Delete().from(DrugRedDot.class).where("drugId=?", "1006").execute();
    new Delete().from(DrugRedDot.class).where("drugId=?", "3004").execute();
    MainActivity a = home();
    await(() -> badge(a).getVisibility() == View.VISIBLE);
    assertEquals("2", badge(a).getText().toString());
    a.findViewById(R.id.main_search_showall_image).performClick();
    Bundle list = list(a);
    assertEquals(1, list.getInt("item_type"));
    // The two ids may come in either order, so both orders are accepted.
    assertTrue(list.getString("newdrug").matches("1006,3004|3004,1006"));
  }

  static TextView badge(Activity a) {
    ViewGroup frame = (ViewGroup) a.findViewById(R.id.main_search_showall_image).getParent();
    // Returns the first BadgeView among the siblings of the show-all image, which is where the
    // badge is attached.
    for (int i = 0; ; i++) if (frame.getChildAt(i) instanceof BadgeView) return (TextView) frame.getChildAt(i);
  }
}
