/*
 * Exercises the drug list screen that each search path starts. home builds the main screen and
 * keeps it in main. open replays the intent main started into a MyFliterListActivity. rows, tab,
 * choose, items and ticked read or drive its list, filter panel and option ticks. The tests check
 * titles per caller, row contents and the new-drug dot, pull-up paging, failure handling, refresh
 * header reset, navigation back to the main screen, the no-data dialog, sorting and the filter
 * choice rules. The counts in titles, such as All drugs (21), come from the fixed data the test
 * server returns.
 */
package com.zensalio.drug.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.activeandroid.query.Select;
import com.pelroza.android.api.requestmodel.DrugModel;
import com.zensalio.ServerTest;
import com.zensalio.drug.adapter.DrugListItemAdapter;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.ui.MainActivity;
import com.zensalio.model.DrugRedDot;
import com.zensalio.util.Utility;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyFliterListActivityTest extends ServerTest {
  /**
   * Set by home and read by open, so home must run before any shortcut click, Utility.search call
   * or open in a test.
   */
  private MainActivity main;

  private MainActivity home() {
    // Assigns and returns in one step, so a test can call home() just for its side effect.
    return main = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /** The list the last caller started, once its first page is shown. */
  private MyFliterListActivity open() {
    // Each call consumes the oldest start recorded on main, so every search or shortcut click must
    // be followed by exactly one open.
    Intent intent = shadowOf(main).getNextStartedActivity();
    assertEquals(MyFliterListActivity.class.getName(), intent.getComponent().getClassName());
    MyFliterListActivity a = Robolectric.buildActivity(MyFliterListActivity.class, intent).setup().get();
    // The count in parentheses, as in All drugs (21), appears in the title once the first page has
    // loaded, and that is the readiness signal used here.
    await(() -> title(a).contains("("));
    return a;
  }

  private static String title(Activity a) {
    return ((TextView) a.findViewById(R.id.center_text_with_center_image)).getText().toString();
  }

  private static ListView list(Activity a) {
    // The lookup is scoped to the holder because the filter panel also holds a list with
    // android.R.id.list.
    return (ListView) a.findViewById(R.id.id_list_holder).findViewById(android.R.id.list);
  }

  private static List<String> rows(Activity a) {
    List<String> out = new ArrayList<>();
    // Titles come from adapter items rather than drawn views, so rows that are off screen are
    // counted too.
    for (Object drug : items(list(a))) out.add(((DrugModel) drug).title);
    return out;
  }

  /** Taps the filter tab and returns the panel's option list once it is shown. */
  private static ListView tab(Activity a, int index) {
    View panel = a.findViewById(R.id.fliter_container);
    // The tab is tapped only after the panel is GONE, so a panel closing from an earlier confirm
    // has finished first.
    await(() -> panel.getVisibility() == View.GONE);
    ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(index).performClick();
    // The confirm button exists only once the panel's content is inflated, which marks that the
    // option list can be read.
    await(() -> panel.findViewById(R.id.bt_confirm) != null);
    return (ListView) panel.findViewById(android.R.id.list);
  }

  private static void choose(ListView lv, String... options) {
    // Each option is clicked by its adapter index with a null view, and indexOf gives -1 for a
    // label the list does not offer.
    for (String option : options) lv.performItemClick(null, items(lv).indexOf(option), 0);
  }

  private static List<Object> items(ListView lv) {
    List<Object> out = new ArrayList<>();
    for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(lv.getAdapter().getItem(i));
    return out;
  }

  /** The options shown ticked. */
  private static List<String> ticked(ListView lv) {
    List<String> out = new ArrayList<>();
    for (int i = 0; i < lv.getAdapter().getCount(); i++) {
      // Each row is built fresh by getView with no convertView, so the tick state comes from the
      // adapter's data and not from whatever happens to be drawn.
      View row = lv.getAdapter().getView(i, null, lv);
      if (row.findViewById(R.id.item_choice_image).getVisibility() == View.VISIBLE) out.add((String) lv.getAdapter().getItem(i));
    }
    return out;
  }

  private static List<String> tabLabels(Activity a) {
    return texts(a.findViewById(R.id.tabs));
  }

  @Test public void eachCallerOpensItsList() {
    home();
    // shortcuts and titles are parallel arrays: the i-th shortcut must open a list titled
    // titles[i], so to_mabs_list gives Approved biologics (5).
    int[] shortcuts = {R.id.main_search_showall_image, R.id.main_search_mabs_image, R.id.main_search_nces_image, R.id.to_mabs_list, R.id.to_nces_list};
    String[] titles = {"All drugs (21)", "All biologics (6)", "All NCEs (15)", "Approved biologics (5)", "Approved NCEs (12)"};
    for (int i = 0; i < shortcuts.length; i++) {
      main.findViewById(shortcuts[i]).performClick();
      assertEquals(titles[i], title(open()));
    }
    // Only the outcome of each Utility.search form is asserted. For example, 6 with an empty name
    // gives Drugs in research (4).
    Utility.search(main, 6, "", 0, -1);
    assertEquals("Drugs in research (4)", title(open()));
    Utility.search(main, 0, "EGFR", 4, -1);
    assertEquals(asList("Zenvatinib", "Brivatinib"), rows(open()));
    Utility.search(main, 3, -1);
    assertEquals("All drugs (21)", title(open()));
    Utility.search(main, "Neoplasms", -1, 4);
    assertEquals("Neoplasms (5)", title(open()));
    // Type 9 with HER2 yields two drugs. Tapping the second row's structure finishes the list and
    // starts the detail screen.
    Utility.search(main, 9, "HER2", 4, -1);
    MyFliterListActivity similar = open();
    assertEquals(asList("Brivatinib", "Trastazumab emtansine"), rows(similar));
    list(similar).getChildAt(1).findViewById(R.id.drug_smiles).performClick();
    await(similar::isFinishing);
    assertEquals(DrugDetailsActivity.class.getName(), shadowOf(similar).getNextStartedActivity().getComponent().getClassName());
  }

  @Test public void rowShowsTheDrugAndOpensItsDetailClearingTheNewDot() {
    // Saves a DrugRedDot record for each of these ids and none for 1001. The test then expects the
    // dot on the 1001 row but not on the second row.
    for (String nid : "1002,1003,1004,1005,1006,1007,1008,1009,1010,1011,1012,2001,2002,2003,2004,2005,3001,3002,3003,3004".split(",")) {
      new DrugRedDot(nid, false, "0", "1").save();
    }
    home();
    // The list is opened only once 1001 is among the adapter's new ids.
    await(() -> DrugListItemAdapter.newDrugIds.contains("1001"));
    main.findViewById(R.id.to_nces_list).performClick();
    MyFliterListActivity a = open();
    View first = list(a).getChildAt(0), second = list(a).getChildAt(1);
    // texts reports year and status as one string joined by a newline.
    assertTrue(texts(first).containsAll(asList("Zenvatinib", "Zenvaqo", "2016\nApproved")));
    assertTrue(texts(second).containsAll(asList("Lorexaban", "Oral direct factor Xa inhibitor.", "Lorexa", "2014\nApproved")));
    assertEquals(View.VISIBLE, first.findViewById(R.id.red_dot_intitle).getVisibility());
    assertEquals(View.VISIBLE, first.findViewById(R.id.img_off_the_shelf).getVisibility());
    assertEquals(View.GONE, second.findViewById(R.id.red_dot_intitle).getVisibility());
    assertEquals(View.GONE, second.findViewById(R.id.img_off_the_shelf).getVisibility());

    first.findViewById(R.id.drug_smiles).performClick();
    Intent[] next = new Intent[1];
    // The one-element array lets the lambda hand back the intent it found, since a captured local
    // must be effectively final.
    await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
    assertEquals(DrugDetailsActivity.class.getName(), next[0].getComponent().getClassName());
    assertEquals("1001", ((DrugModel) next[0].getSerializableExtra("_drugModel")).nid);
    // Opening the detail clears the stored isNew flag as well as the dot drawn in the row.
    assertFalse(new Select().from(DrugRedDot.class).where("drugId = ?", "1001").<DrugRedDot>execute().get(0).isNew);
    await(() -> list(a).getChildAt(0).findViewById(R.id.red_dot_intitle).getVisibility() == View.GONE);
  }

  @Test public void pullUpLoadsTheNextPageUntilTheLast() {
    home();
    Utility.search(main, 3, -1);
    MyFliterListActivity a = open();
    // The first page holds 20 rows, so the 21 results need one more page.
    assertEquals(20, rows(a).size());
    BGARefreshLayout refresh = (BGARefreshLayout) list(a).getParent();
    refresh.beginLoadingMore();
    // The second page is appended, not swapped in: row 0 stays Zenvatinib and row 20 is
    // Migrapitan.
    await(() -> rows(a).size() == 21);
    assertEquals("Zenvatinib", rows(a).get(0));
    assertEquals("Migrapitan", rows(a).get(20));
    // Idling a second lets the load finish settling. A pull-up after the last page then leaves
    // isLoadingMore false.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    refresh.beginLoadingMore();
    assertFalse(refresh.isLoadingMore());
  }

  @Test public void aFailedPageClosesTheDialogTellsTheUserAndIsAskedForAgain() {
    home();
    Utility.search(main, 3, -1);
    MyFliterListActivity a = open();
    BGARefreshLayout refresh = (BGARefreshLayout) list(a).getParent();
    // The page request is made while serverDown runs, and the wait ends when the load_failed toast
    // appears.
    serverDown(() -> {
      refresh.beginLoadingMore();
      await(() -> a.getString(R.string.load_failed).equals(ShadowToast.getTextOfLatestToast()));
    });
    // The progress dialog must be closed after the failure, not left showing.
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // A retry after the server returns still reaches 21 rows, so the failed page is the one asked
    // for again.
    refresh.beginLoadingMore();
    await(() -> rows(a).size() == 21);
  }

  @Test public void refreshHeaderClosesAfterLeavingTheListAndWhenAnotherScreenCloses() {
    home();
    Utility.search(main, 3, -1);
    // Kept as a controller so the test can drive pause, stop, restart and resume itself.
    ActivityController<MyFliterListActivity> c = Robolectric.buildActivity(MyFliterListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    await(() -> title(c.get()).contains("("));
    BGARefreshLayout refresh = (BGARefreshLayout) list(c.get()).getParent();
    refresh.beginRefreshing();
    // Leaving and returning while a refresh runs must bring the header back to IDLE within three
    // seconds of looper time.
    c.pause().stop().restart().start().resume();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertEquals(BGARefreshLayout.RefreshStatus.IDLE, refresh.getCurrentRefreshStatus());
    refresh.beginRefreshing();
    // Creating and destroying a GouMaiTishiActivity must also return a running refresh on this
    // list to IDLE.
    Robolectric.buildActivity(GouMaiTishiActivity.class).setup().destroy();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertEquals(BGARefreshLayout.RefreshStatus.IDLE, refresh.getCurrentRefreshStatus());
  }

  @Test public void closeAndBackWithTagGoToTheMainScreen() {
    home();
    Utility.search(main, 0, "EGFR", 4, -1);
    MyFliterListActivity a = open();
    a.findViewById(R.id.left_text_with_left_image).performClick();
    Intent next = shadowOf(a).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    // The flag is checked by masking, since other flags may be set alongside
    // FLAG_ACTIVITY_CLEAR_TOP.
    assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

    // A list of explicit ids shows its rows in the given order: 1001, 1006, 3001.
    Utility.toList(main, "1001,1006,3001", 1);
    MyFliterListActivity b = open();
    assertEquals(asList("Zenvatinib", "Brivatinib", "Velorasib"), rows(b));
    // The left image both starts MainActivity and finishes this list.
    b.findViewById(R.id.left_image).performClick();
    assertEquals(MainActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    assertTrue(b.isFinishing());

    Utility.search(main, "Neoplasms", -1, 4);
    // A Neoplasms search hides the close text altogether.
    assertEquals(View.GONE, open().findViewById(R.id.left_text_with_left_image).getVisibility());
  }

  @Test public void noResultsShowTheNoDataDialogThatClosesTheList() {
    home();
    Utility.search(main, 0, "Nothingmab", 6, -1);
    // Built without open, because this test waits for the no-data dialog rather than for a count
    // in the title.
    MyFliterListActivity a = Robolectric.buildActivity(MyFliterListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    await(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No drugs found."));
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Confirming the dialog finishes the list screen.
    dialog.findViewById(R.id.uialertdialog_positive).performClick();
    assertTrue(a.isFinishing());
  }

  @Test public void chosenSortRowIsSentAsOrder() {
    home();
    main.findViewById(R.id.to_mabs_list).performClick();
    MyFliterListActivity a = open();
    assertEquals(asList("Pembralumab", "Adalizumab", "Trastazumab emtansine", "Etanerfusept", "Denosamab"), rows(a));
    a.findViewById(R.id.right_image).performClick();
    // The sort menu is a popup window, so it is found through the application's shadow rather than
    // the activity's views.
    ListView sorts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.searchbar_filter_listview);
    assertEquals(asList("Default", "Newest approval", "Most favourited"), items(sorts));
    // Choosing Newest approval reorders the rows, and the wait ends once the second row becomes
    // Trastazumab emtansine.
    sorts.performItemClick(null, 1, 1);
    await(() -> rows(a).get(1).equals("Trastazumab emtansine"));
    assertEquals(asList("Pembralumab", "Trastazumab emtansine", "Denosamab", "Adalizumab", "Etanerfusept"), rows(a));
  }

  @Test public void filterTabNarrowsTheListAndShowsTheChoice() {
    home();
    Utility.search(main, 3, -1);
    MyFliterListActivity a = open();
    assertEquals(asList("Drug type", "Status", "Approval", "Indication"), tabLabels(a));
    ListView options = tab(a, 1);
    // The Roman numeral phase labels are written as Unicode escapes.
    assertEquals(asList("Approved", "Phase \u2162", "Phase \u2161", "Phase \u2160", "NDA Filing"), items(options));
    // Both options stay ticked together and narrow the 21 drugs to 2.
    choose(options, "Phase \u2162", "NDA Filing");
    a.findViewById(R.id.bt_confirm).performClick();
    await(() -> title(a).equals("All drugs (2)"));
    assertEquals(asList("Velorasib", "Obiraxin"), rows(a));
    // The tab label becomes the chosen options joined by a comma with no space.
    assertEquals("Phase \u2162,NDA Filing", tabLabels(a).get(1));
  }

  @Test public void allIsExclusiveAndAChangedChoiceReplacesTheOldOne() {
    home();
    Utility.search(main, 3, -1);
    MyFliterListActivity a = open();
    ListView options = tab(a, 2);
    // The Approval panel has a menu of groups, and Country is picked before its options are
    // touched.
    ListView menu = (ListView) a.findViewById(R.id.lv_menu);
    choose(menu, "Country");
    choose(options, "United States(US)", "European(EU)");
    assertEquals(asList("United States(US)", "European(EU)"), ticked(options));
    // ALL clears every other tick, and ticking any other option afterwards clears ALL.
    choose(options, "ALL");
    assertEquals(asList("ALL"), ticked(options));
    choose(options, "Others");
    assertEquals(asList("Others"), ticked(options));
    a.findViewById(R.id.bt_confirm).performClick();
    await(() -> title(a).equals("All drugs (2)"));
    assertEquals(asList("Dulagliflozin", "Etanerfusept"), rows(a));
    assertEquals("Others", tabLabels(a).get(2));

    options = tab(a, 2);
    choose((ListView) a.findViewById(R.id.lv_menu), "Country");
    // Reopening the panel shows the confirmed choice still ticked.
    assertEquals(asList("Others"), ticked(options));
    choose(options, "Others");
    // Unticking the only chosen option falls back to ALL.
    assertEquals(asList("ALL"), ticked(options));
    choose((ListView) a.findViewById(R.id.lv_menu), "Approval year");
    // Picking a year in another group replaces the country choice, so the result and the label
    // follow 2013 alone.
    choose(options, "2013");
    a.findViewById(R.id.bt_confirm).performClick();
    // Both results have 2 rows, so the title alone cannot tell them apart, and the wait also looks
    // for a row that only the new result has.
    await(() -> title(a).equals("All drugs (2)") && rows(a).contains("Trastazumab emtansine"));
    assertEquals(asList("Dulagliflozin", "Trastazumab emtansine"), rows(a));
    assertEquals("2013", tabLabels(a).get(2));
  }

  @Test public void aSingleGroupTabKeepsAndSendsItsChoice() {
    home();
    Utility.search(main, 6, "", 0, -1);
    MyFliterListActivity research = open();
    // In the research list the third tab is Country, a single group of options instead of the
    // Approval menu.
    assertEquals(asList("Drug type", "Status", "Country", "Indication"), tabLabels(research));
    choose(tab(research, 2), "Others");
    research.findViewById(R.id.bt_confirm).performClick();
    await(() -> tabLabels(research).get(2).equals("Others"));
    // The confirmed single-group choice is still ticked when the panel is opened again.
    assertEquals(asList("Others"), ticked(tab(research, 2)));

    main.findViewById(R.id.to_mabs_list).performClick();
    MyFliterListActivity mabs = open();
    assertEquals(asList("Biologics", "Status", "Approval", "Indication"), tabLabels(mabs));
    // Choosing ADCs in the Biologics tab narrows the approved biologics from 5 to 1.
    choose(tab(mabs, 0), "ADCs");
    mabs.findViewById(R.id.bt_confirm).performClick();
    await(() -> title(mabs).equals("Approved biologics (1)"));
    assertEquals(asList("Trastazumab emtansine"), rows(mabs));
    assertEquals("ADCs", tabLabels(mabs).get(0));
  }
}
