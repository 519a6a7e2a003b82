/*
 * Drives the search screen under Robolectric, starting from the Home search bar. open builds the
 * screen from the intent the main screen started and waits for its hot words. enter and suggestion
 * taps each start a list screen, and searched reads that screen's bundle to check the item_type,
 * name and type it carries. The tests cover hot words, typed suggestions, the Enter key,
 * suggestions after a request made while the server was down, and the saved history with its
 * per-row delete and clear-all footer.
 */
package com.zensalio.drug.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.zensalio.ServerTest;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.ui.MainActivity;
import com.zensalio.model.SearchHistoryModel;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MultiAutoActivityTest extends ServerTest {

  /** The search screen as the Home search bar opens it, once its hot words are shown. */
  private static MultiAutoActivity open() {
    // The search screen is reached only through the main screen's click, so the intent it starts
    // is taken from the main shadow and replayed into a new MultiAutoActivity.
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.search_page_searchbar).performClick();
    MultiAutoActivity a = Robolectric.buildActivity(MultiAutoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    // Hot words come from the test server, so the screen is returned only once a known word has
    // appeared in the pager.
    await(() -> texts(a.findViewById(R.id.viewpager)).contains("Zenvatinib"));
    return a;
  }

  /** The item_type, name and type of the list the screen started. */
  private static List<Object> searched(MultiAutoActivity a) {
    // getNextStartedActivity removes the oldest pending start, so each call consumes one search,
    // and a call with no new search reads nothing useful.
    Intent next = shadowOf(a).getNextStartedActivity();
    assertEquals(MyFliterListActivity.class.getName(), next.getComponent().getClassName());
    Bundle b = next.getBundleExtra("bundle");
    // The three values come back as one list so a test compares them with one assertEquals, for
    // example [0, EGFR, 4] for a hot word.
    return asList(b.getInt("item_type"), b.getString("name"), b.getInt("type"));
  }

  private static void enter(MultiAutoActivity a, String text) {
    EditText et = (EditText) a.findViewById(R.id.et_auto);
    et.setText(text);
    // Only the ACTION_DOWN of Enter is sent, and the assertions show that this alone starts a
    // search.
    et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
  }

  /**
   * Depth-first search for the first TextView whose text equals text exactly. It returns null when
   * nothing matches, so a performClick on the result then throws.
   */
  private static View shown(View root, String text) {
    if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
    // The instanceof check sits in the loop condition, so a leaf view ends the loop at once
    // without a cast.
    for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      View v = shown(((ViewGroup) root).getChildAt(i), text);
      if (v != null) return v;
    }
    return null;
  }

  @Test public void searchesByHotWordSuggestionAndEnter() {
    MultiAutoActivity a = open();
    assertTrue(texts(a.findViewById(R.id.hot_search_tabs)).containsAll(asList("Drug name", "Company", "Target")));
    // A tapped hot word is searched with its tab's type, which is 4 for EGFR here.
    shown(a.findViewById(R.id.viewpager), "EGFR").performClick();
    assertEquals(asList(0, "EGFR", 4), searched(a));

    ((EditText) a.findViewById(R.id.et_auto)).setText("pembr");
    ListView suggestions = (ListView) a.findViewById(R.id.search_list);
    // Typing alone, with no Enter, fetches suggestions. The wait covers both the list becoming
    // visible and the server's two matches arriving.
    await(() -> suggestions.getVisibility() == View.VISIBLE && texts(suggestions).equals(asList("Pembralumab", "Pembryx")));
    suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
    // A picked suggestion is searched by its full name with type 6, the same type a typed Enter
    // search gets.
    assertEquals(asList(0, "Pembralumab", 6), searched(a));

    enter(a, "kestrel");
    assertEquals(asList(0, "kestrel", 6), searched(a));
    // An empty query still starts the list, but with item_type 3 instead of 0, and only that first
    // value is checked.
    enter(a, "");
    assertEquals(3, searched(a).get(0));
  }

  @Test public void suggestionsStillComeAfterAFailedRequest() {
    MultiAutoActivity a = open();
    EditText et = (EditText) a.findViewById(R.id.et_auto);
    ListView suggestions = (ListView) a.findViewById(R.id.search_list);
    // The first text change happens while serverDown is in effect. The wait of about one second
    // gives that request time to fail before the server comes back.
    serverDown(() -> {
      et.setText("pemb");
      long until = System.currentTimeMillis() + 1000;
      await(() -> System.currentTimeMillis() > until);
    });
    // A later change must still bring suggestions, which shows that the failed request does not
    // block later ones.
    et.setText("pembr");
    await(() -> suggestions.getVisibility() == View.VISIBLE && texts(suggestions).equals(asList("Pembralumab", "Pembryx")));
  }

  @Test public void historyKeepsSearchesNewestFirstAndDeletesOneOrAll() {
    MultiAutoActivity a = open();
    ListView history = (ListView) a.findViewById(R.id.list_history);
    // History stays hidden until something has been searched.
    assertEquals(View.GONE, history.getVisibility());
    enter(a, "EGFR");
    enter(a, "Melanoma");
    enter(a, "EGFR");
    // Searching EGFR a second time moves it to the top instead of adding a row, so three searches
    // give two rows plus the Clear history footer, and getCount's 3 includes that footer.
    await(() -> texts(history).equals(asList("EGFR", "Melanoma", "Clear history")));
    assertEquals(3, history.getCount());

    // A fresh screen shows the same entries, so the history is read back from storage rather than
    // held by one activity.
    MultiAutoActivity again = open();
    ListView saved = (ListView) again.findViewById(R.id.list_history);
    await(() -> texts(saved).equals(asList("EGFR", "Melanoma", "Clear history")));
    // Position 1 is Melanoma, and a history tap searches it with type 6.
    saved.performItemClick(saved.getChildAt(1), 1, 1);
    assertEquals(asList(0, "Melanoma", 6), searched(again));

    // The delete icon removes only its own row, from both the list and the SearchHistoryModel
    // table.
    saved.getChildAt(0).findViewById(R.id.delete).performClick();
    await(() -> texts(saved).equals(asList("Melanoma", "Clear history")));
    assertEquals(0, new Select().from(SearchHistoryModel.class).where("searchName = ?", "EGFR").execute().size());
    // The footer clears every entry, which hides the list and empties the table.
    again.findViewById(R.id.item_search_footer).performClick();
    assertEquals(View.GONE, saved.getVisibility());
    assertEquals(0, new Select().from(SearchHistoryModel.class).execute().size());
  }
}
