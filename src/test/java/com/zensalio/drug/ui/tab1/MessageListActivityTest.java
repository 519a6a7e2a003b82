/*
 * Tests paging of MessageListActivity's notice list: a pull-up through BGARefreshLayout adds the
 * next page, a pull-down reloads the first, and a page that failed while the server was down is
 * asked for again. Each state is read from the count of the ListView's adapter.
 */
package com.zensalio.drug.ui.tab1;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zensalio.ServerTest;
import com.zensalio.drug.en_pro.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class MessageListActivityTest extends ServerTest {

  /** 22 notices: 20 a page; the second pull-up finds no third page. */
  @Test public void pullUpAppendsTheNextPageAndPullDownReloadsTheFirst() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class);
    MessageListActivity m = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
    ListView list = (ListView) m.findViewById(R.id.list);
    BGARefreshLayout refresh = (BGARefreshLayout) m.findViewById(R.id.rl_listview_refresh);
    await(() -> list.getAdapter().getCount() == 20 && texts(list).contains("Brivatinib approved in China"));
    refresh.beginLoadingMore();
    await(() -> list.getAdapter().getCount() == 22);
    // The main looper is advanced 300 ms before the loading-more state is checked.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    assertFalse(refresh.isLoadingMore());
    // With all 22 shown, a further pull-up starts no load.
    refresh.beginLoadingMore();
    assertFalse(refresh.isLoadingMore());
    // Refreshing replaces the list with the first page, so the count falls back to 20.
    refresh.beginRefreshing();
    await(() -> list.getAdapter().getCount() == 20);
  }

  @Test public void aPageThatFailedToLoadIsAskedForAgain() {
    MessageListActivity m = Robolectric.buildActivity(MessageListActivity.class).setup().get();
    ListView list = (ListView) m.findViewById(R.id.list);
    BGARefreshLayout refresh = (BGARefreshLayout) m.findViewById(R.id.rl_listview_refresh);
    await(() -> list.getAdapter().getCount() == 20);
    // While the server is down, the pull-up fails; each await check advances the looper until the
    // layout stops loading.
    serverDown(() -> {
      refresh.beginLoadingMore();
      await(() -> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the footer closes 300 ms after the end
        return !refresh.isLoadingMore();
      });
    });
    // With the server back, the same pull-up must bring the missing second page, for 22 rows.
    refresh.beginLoadingMore();
    await(() -> list.getAdapter().getCount() == 22);
  }
}
