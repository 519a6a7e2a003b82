/*
 * Tests the Synthesis tab of the drug detail screen through DrugDetailsActivityTest's open and tab
 * helpers. For drug 1001 the pager shows two routes, each followed by its references. A tapped
 * route image starts a zoom screen with the route's image address on the test server, and the
 * rotate button starts a landscape screen at the current page. For drug 1003 the route count is
 * forced to 1 while the server has none, so the empty view shows and both the progress and the
 * rotate button are hidden.
 */
package com.zensalio.drug.fragment;

import static com.zensalio.drug.activity.DrugDetailsActivityTest.next;
import static com.zensalio.drug.activity.DrugDetailsActivityTest.open;
import static com.zensalio.drug.activity.DrugDetailsActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zensalio.ServerTest;
import com.zensalio.drug.activity.DrugDetailsActivity;
import com.zensalio.drug.activity.DrugMakeDetailActivity;
import com.zensalio.drug.activity.DrugMakeLandSpaceActivity;
import com.zensalio.drug.en_pro.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

public class DrugMakeFragmentTest extends ServerTest {

  @Test public void routePagesOpenZoomAndLandscape() {
    DrugDetailsActivity a = open("1001", d -> { });
    tab(a, R.string.Synthesis);
    // Both the pager and its adapter appear only after the tab's content loads, so the wait checks
    // each of them.
    await(() -> a.findViewById(R.id.drugmake_viewpager) != null && ((ViewPager) a.findViewById(R.id.drugmake_viewpager)).getAdapter() != null);
    ViewPager pager = (ViewPager) a.findViewById(R.id.drugmake_viewpager);
    // Four labels over two routes, each route followed by its references.
    assertEquals(Arrays.asList("Route 1", "References", "Route 2", "References"), texts(pager));
    assertEquals(View.GONE, a.findViewById(R.id.loading_progress).getVisibility());

    pager.getChildAt(0).findViewById(R.id.drugmake_image).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    Intent zoomIntent = next(a);
    // The address is the test server's base url plus the route path, which ends in 1001-1 for drug
    // 1001, route 1.
    assertEquals(server.url() + "zensalio-server/img/route-1001-1.png", zoomIntent.getStringExtra("imageUrl"));
    DrugMakeDetailActivity zoom = Robolectric.buildActivity(DrugMakeDetailActivity.class, zoomIntent).setup().get();
    // The zoom screen counts as loaded once its ImageView has a drawable.
    await(() -> ((ImageView) zoom.findViewById(R.id.image)).getDrawable() != null);
    zoom.findViewById(R.id.drugmake_finish).performClick();
    assertTrue(zoom.isFinishing());

    pager.setCurrentItem(1); // the indicator reports the page to the rotate button
    a.findViewById(R.id.changelandspace).performClick();
    Intent landIntent = next(a);
    DrugMakeLandSpaceActivity land = Robolectric.buildActivity(DrugMakeLandSpaceActivity.class, landIntent).setup().get();
    ViewPager landPager = (ViewPager) land.findViewById(R.id.drugmake_viewpager);
    // The landscape pager holds the same 2 route pages and opens at page 1, the item set before
    // the rotate tap.
    assertEquals(2, landPager.getAdapter().getCount());
    assertEquals(1, landPager.getCurrentItem());
    land.findViewById(R.id.changelandspace).performClick();
    await(land::isFinishing); // idles too, so ButterKnife's click debounce is re-enabled for later tests
  }

  @Test public void noRoutesShowsTheEmptyView() {
    DrugDetailsActivity a = open("1003", d -> d.phoneroute = 1); // a stale count: the server has no route for it
    tab(a, R.string.Synthesis);
    await(() -> a.findViewById(R.id.nodrugmake_layout).getVisibility() == View.VISIBLE);
    // The progress view must be hidden once the empty view shows, not left spinning.
    assertEquals(View.GONE, a.findViewById(R.id.loading_progress).getVisibility());
    assertEquals(View.GONE, a.findViewById(R.id.changelandspace).getVisibility());
  }
}
