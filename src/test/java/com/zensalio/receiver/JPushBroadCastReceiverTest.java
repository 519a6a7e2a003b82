/*
 * Tests the receiver for JPush broadcasts by sending push intents straight to the application and
 * reading which activity was started. push broadcasts and runs the main looper; next waits for the
 * started intent and checks its class and the new-task flag; follow builds the activity from that
 * intent. An opened push with a pmpid opens the drug page, one with a weburl opens the static page
 * and one with a list opens the filtered list. A received push, an empty or unknown pmpid, and
 * extra that is not a JSON object start nothing.
 */
package com.zensalio.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.pelroza.android.api.requestmodel.DrugModel;
import com.zensalio.ServerTest;
import com.zensalio.drug.activity.DrugDetailsActivity;
import com.zensalio.drug.activity.MyFliterListActivity;
import com.zensalio.drug.activity.StaticHTMLActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.ui.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class JPushBroadCastReceiverTest extends ServerTest {
  /**
   * The application both sends the broadcasts and owns the queue of started activities that next
   * reads.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  /** Broadcasts a push as JPush does: the action, the app's category and the extra JSON. */
  private void push(String action, String extra) {
    app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The Intent the push started, once io work has started it. */
  private Intent next(Class<? extends Activity> cls) {
    // A one-element array lets the await lambda store the intent it found, since a lambda cannot
    // assign a local variable.
    Intent[] next = new Intent[1];
    await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
    assertEquals(cls.getName(), next[0].getComponent().getClassName());
    // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context, so
    // every launch from the receiver must carry it.
    assertTrue((next[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    return next[0];
  }

  private <T extends Activity> T follow(Class<T> cls) {
    return Robolectric.buildActivity(cls, next(cls)).setup().get();
  }

  @Test public void openedPushOpensDrugPageOrList() {
    push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"pmpid\":\"1006\"}");
    DrugDetailsActivity detail = follow(DrugDetailsActivity.class);
    // pmpid 1006 is a drug on the server whose details page shows both names.
    assertTrue(texts(detail.findViewById(R.id.drugdetails_scroll_view)).containsAll(Arrays.asList("Brivatinib", "Brivaq")));

    // The page is served by the same server, so the web view's last loaded URL must equal this
    // URL.
    String url = server.url() + "zensalio-server/page/annual-report.html";
    push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"weburl\":\"" + url + "\"}");
    StaticHTMLActivity page = follow(StaticHTMLActivity.class);
    assertEquals(url, shadowOf((WebView) page.findViewById(R.id.static_webview)).getLastLoadedUrl());
    // Going back from a page opened by a push starts MainActivity.
    page.onBackPressed();
    assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

    push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"list\":\"1001,1006\"}");
    // Only the intent is checked here; the list screen itself is not built.
    Intent list = next(MyFliterListActivity.class); // the list screen itself stops in rxlifecycle's bindToLifecycle
    // The ids reach the list as one comma-separated string under newdrug inside the bundle, with
    // tag 1.
    assertEquals("1001,1006", list.getBundleExtra("bundle").getString("newdrug"));
    assertEquals(1, list.getIntExtra("tag", 0));
  }

  @Test public void otherPushesOpenNothing() throws Exception {
    String web = "\"weburl\":\"" + server.url() + "zensalio-server/page/float.html\"";
    // A received notification, as opposed to an opened one, must start nothing even with a valid
    // weburl.
    push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{" + web + "}");
    // An empty pmpid next to a weburl opens neither the drug page nor the web page.
    push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"pmpid\":\"\"," + web + "}");
    // The weburl pair without braces is not a JSON object and opens nothing.
    push(JPushInterface.ACTION_NOTIFICATION_OPENED, web);
    push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"pmpid\":\"9999\"}");
    // This is the only valid push, so the first launch found must be its drug, which proves the
    // four pushes before it started nothing.
    push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"pmpid\":\"1001\"}");
    DrugDetailsActivity detail = follow(DrugDetailsActivity.class);
    assertEquals("1001", ((DrugModel) detail.getIntent().getSerializableExtra("_drugModel")).nid);
    // The sleep and the extra idle give late asynchronous work time to start an activity, so the
    // null check catches a launch from any ignored push.
    Thread.sleep(200);
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadowOf(app).getNextStartedActivity());
  }
}
