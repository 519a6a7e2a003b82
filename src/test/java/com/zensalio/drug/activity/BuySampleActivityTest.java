/*
 * Tests the sample-purchase screen reached from a drug detail's buy button. It covers the detail
 * fragment's chemistry, prices and spectra, and a recycled list row rebound with empty data. It
 * also covers the spectrum zoom pager pushed on the back stack, the supplier popup's dial and
 * email enquiry, and the policy screen. openSample walks the user's path: it fetches the drug from
 * the stub server, starts DrugDetailsActivity through actionStart and builds each next activity
 * from the Intent Robolectric recorded. Robolectric records started activities instead of
 * launching them, which is why each screen is built by hand.
 */
package com.zensalio.drug.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelroza.android.api.ZensalioService;
import com.pelroza.android.api.requestmodel.DrugModel;
import com.pelroza.android.api.requestmodel.GouMaiModle;
import com.zensalio.ServerTest;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.fragment.GouMaiDetailFragment;
import com.zensalio.drug.fragment.PutuPicLoopFragment;
import com.zensalio.drug.ui.MainActivity;
import com.zensalio.drug.ui.tab3.FeedBackGouMaiActivity;
import com.zensalio.manager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class BuySampleActivityTest extends ServerTest {

  /** Opens the drug's detail as the app does and taps its buy button once the purchase data has come. */
  static BuySampleActivity openSample(String nid) {
    // The drug is asked for without a user id, and the first emitted result's first node is taken.
    DrugModel drug = ZensalioService.INSTANCE.getZensalioApi().drugtobean(nid, null).toBlocking().first().nodes.get(0).node;
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // actionStart only records an Intent on the main activity; getNextStartedActivity hands it to
    // buildActivity on the next line.
    DrugDetailsActivity.actionStart(main, drug, 0, 0);
    DrugDetailsActivity detail = Robolectric.buildActivity(DrugDetailsActivity.class,
        shadowOf(main).getNextStartedActivity()).setup().get();
    View buy = detail.findViewById(R.id.btn_goumai);
    assertEquals(View.VISIBLE, buy.getVisibility());
    // The button is already visible, but its listener is only attached once the purchase data
    // arrives from the io thread. A click before that would do nothing.
    await(buy::hasOnClickListeners);
    buy.performClick();
    return Robolectric.buildActivity(BuySampleActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
  }

  static Object shown(BuySampleActivity a) {
    // Pending fragment transactions run on the main looper, so it is idled first; only then does
    // findFragmentById see the current fragment.
    shadowOf(Looper.getMainLooper()).idle();
    return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
  }

  @Test public void sampleScreenShowsChemistryPricesStorageAndSpectra() {
    BuySampleActivity a = openSample("1001");
    View screen = a.findViewById(R.id.fragment_container);
    // Each price text holds a tab between "$" and the amount, and containsAll needs an exact
    // match.
    assertTrue(texts(screen).containsAll(Arrays.asList("Buy samples", "Zenvatinib", "1421373-65-0", "ZS-1001-RS",
        "HPLC", "1H-NMR", "10 mg", "$\t150", "50 mg", "$\t590")));
    await(() -> ((ImageView) a.findViewById(R.id.image_hhw)).getDrawable() != null);
    // The first click expands the section with formula, weight, form and storage, and the second
    // collapses it again. After each click the looper is idled so the posted change is applied
    // before texts are read.
    a.findViewById(R.id.rela_detail_shrink).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(texts(screen).containsAll(Arrays.asList("C22H24ClFN4O3", "446.9", "Solid", "2-8°C; Protect from light;")));
    a.findViewById(R.id.rela_detail_shrink).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(texts(screen).contains("446.9"));
  }

  @Test public void aRecycledRowWithoutBatchOrPricesShowsNeither() {
    BuySampleActivity a = openSample("1001");
    ListView list = (ListView) a.findViewById(android.R.id.list);
    View row = list.getChildAt(0);
    GouMaiModle.User.Chemistry chemistry = ((GouMaiModle.User) list.getAdapter().getItem(0)).chemistry;
    // The adapter's item is altered in place: an empty batch list and null prices. The existing
    // row is passed back as convertView.
    chemistry.batchInfo = new ArrayList<>();
    chemistry.skuInfo = null;
    // getView must reuse the given row. It must also clear the spectra list and hide the
    // specification block, instead of keeping the previous binding.
    assertSame(row, list.getAdapter().getView(0, row, list));
    assertEquals(0, ((RecyclerView) row.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    assertEquals(View.GONE, row.findViewById(R.id.lin_guige).getVisibility());
  }

  @Test public void spectrumOpensZoomPagerOnBackStackThatCloseOrTapPops() {
    BuySampleActivity a = openSample("1001");
    RecyclerView spectra = (RecyclerView) a.findViewById(R.id.recyclerView);
    // The second spectrum is tapped; the pager still holds both spectra, not only the tapped one.
    spectra.getChildAt(1).performClick();
    assertTrue(shown(a) instanceof PutuPicLoopFragment);
    assertEquals(1, a.getSupportFragmentManager().getBackStackEntryCount());
    assertEquals(2, ((ViewPager) a.findViewById(R.id.drugmake_viewpager)).getAdapter().getCount());
    // Close pops the zoom fragment, so the detail fragment is current again.
    a.findViewById(R.id.close).performClick();
    assertTrue(shown(a) instanceof GouMaiDetailFragment);
    ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
    assertTrue(shown(a) instanceof PutuPicLoopFragment);
    View page = ((ViewPager) a.findViewById(R.id.drugmake_viewpager)).getChildAt(0);
    long t = SystemClock.uptimeMillis();
    page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
    page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    // After a synthetic down and up, the looper is idled past the double-tap timeout. This lets a
    // tap that waits to rule out a second tap be delivered. The pop then leaves an empty back
    // stack.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
    assertTrue(shown(a) instanceof GouMaiDetailFragment);
    assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
  }

  @Test public void supplierPopupDialsAndSendsAnEmailEnquiry() {
    // Logged out, so the enquiry is sent with no username, as checked below.
    UserManager.getInstance().userLogout();
    BuySampleActivity a = openSample("1004");
    a.findViewById(R.id.rela_title_bar2).performClick();
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    View menu = popup.getContentView();
    assertTrue(popup.isShowing());
    assertEquals(Arrays.asList("Zensalio Standards", "+86 21 5550 0100", "standards@zensalio.example", "Shanghai, China"),
        texts(menu).subList(0, 4));
    menu.findViewById(R.id.rela_phone_order).performClick();
    Intent dial = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    // The number goes into the tel: URI with its spaces as shown.
    assertEquals("tel:+86 21 5550 0100", dial.getData().toString());
    menu.findViewById(R.id.rela_email_order).performClick();
    FeedBackGouMaiActivity form = Robolectric.buildActivity(FeedBackGouMaiActivity.class,
        shadowOf(a).getNextStartedActivity()).setup().get();
    ((EditText) form.findViewById(R.id.email_editText)).setText("buyer@lab.example");
    ((EditText) form.findViewById(R.id.phone_edit)).setText("+1 555 0100");
    ((EditText) form.findViewById(R.id.feedContentEditText)).setText("Need 25 mg of Nerapitant");
    // The server is shared by all tests, so the count before the submit locates this request at
    // index before.
    int before = server.recorded("feedsuppliers").size();
    form.findViewById(R.id.right_text).performClick();
    await(() -> ShadowDialog.getLatestDialog() != null
        && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Thank you for your feedback."));
    List<Map<String, String>> sent = server.recorded("feedsuppliers");
    assertEquals(before + 1, sent.size());
    Map<String, String> p = sent.get(before);
    assertEquals("buyer@lab.example", p.get("mail"));
    assertEquals("+1 555 0100", p.get("mobile"));
    assertEquals("Need 25 mg of Nerapitant", p.get("message"));
    assertNull(p.get("username"));
    ShadowDialog.getLatestDialog().findViewById(R.id.uialertdialog_positive).performClick();
    // Confirming the thank-you dialog finishes the form.
    assertTrue(form.isFinishing());
    // The title bar toggles the popup, so a second tap hides it.
    a.findViewById(R.id.rela_title_bar2).performClick();
    assertFalse(popup.isShowing());
  }

  @Test public void navBarIconOpensThePurchasePolicy() {
    BuySampleActivity a = openSample("1001");
    // The nav bar's right icon starts the policy screen, which is built from the recorded Intent.
    a.findViewById(R.id.right_image).performClick();
    GouMaiTishiActivity policy = Robolectric.buildActivity(GouMaiTishiActivity.class,
        shadowOf(a).getNextStartedActivity()).setup().get();
    assertTrue(texts(policy.getWindow().getDecorView()).containsAll(Arrays.asList("Sample policy",
        "Samples are supplied for research use only.")));
  }
}
