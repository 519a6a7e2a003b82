/*
 * Robolectric tests of the main screen against the test server inherited from ServerTest. They
 * cover language and orientation changes, the back-press quit dialog, the offline dialog, and a
 * connectivity broadcast sent after the screen is destroyed. onlyScreen empties the static
 * ActivityStack and reuses MainSearchFragmentTest.home, so each test that calls it starts from one
 * main screen with filled grids. Grid text is read through texts, and server calls are counted
 * through server.recorded.
 */
package com.zensalio.drug.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.GridView;

import com.pelroza.android.common.util.SPUtil;
import com.zensalio.ServerTest;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.ui.tab1.MainSearchFragmentTest;
import com.zensalio.util.ActivityStack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class MainActivityTest extends ServerTest {

  /** A language change and a turn reach the App; the main screen handles them itself and still draws Home. */
  @Test public void configurationChangesKeepTheMainScreen() {
    ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity a = c.get();
    Application app = a.getApplication();
    GridView nces = (GridView) a.findViewById(R.id.gv_drugTypes2);
    await(() -> texts(nces).contains("Zenvatinib"));
    // Each row holds the stored language value, the Robolectric qualifiers to apply, and the
    // language expected afterwards; the third row keeps English and only turns the screen to
    // landscape.
    String[][] changes = {{"cn", "+zh-rCN", "zh"}, {"EN", "+en-rUS", "en"}, {"EN", "+land", "en"}};
    for (String[] change : changes) {
      // The preference "L" is written before either handler sees the new configuration, so it is
      // already in place when they run.
      SPUtil.put(app, "L", change[0]);
      RuntimeEnvironment.setQualifiers(change[1]);
      // The App and then the activity controller each get a copy of the resource configuration
      // that setQualifiers has just changed.
      app.onConfigurationChanged(new Configuration(app.getResources().getConfiguration()));
      c.configurationChange(new Configuration(app.getResources().getConfiguration()));
      // Idling the main looper runs the work posted by the change before the checks.
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(change[2], app.getResources().getConfiguration().locale.getLanguage());
      // The controller must still hold the same instance, which shows the change did not recreate
      // the activity.
      assertSame(a, c.get());
      assertTrue(texts(a.findViewById(R.id.gv_drugTypes3)).contains("Pembralumab"));
      assertTrue(texts(nces).contains("Zenvatinib"));
    }
  }

  /** Screens of earlier tests stay in the static stack; the main screen is the only one open here. */
  static MainActivity onlyScreen() {
    // Popping the bottom entry until the size reaches zero empties the stack whatever it holds;
    // home() then builds the single new main screen.
    ActivityStack stack = ActivityStack.getInstance();
    while (stack.size() > 0) stack.pop(stack.bottom());
    return MainSearchFragmentTest.home();
  }

  @Test public void backAsksToQuit() {
    MainActivity a = onlyScreen();
    a.onBackPressed();
    // The latest dialog Robolectric saw is the one opened by the back press.
    Dialog quit = ShadowDialog.getLatestDialog();
    assertTrue(texts(quit.getWindow().getDecorView()).contains("Exit the app?"));
    quit.findViewById(R.id.uialertdialog_positive).performClick();
    assertTrue(a.isFinishing());
  }

  @Test public void lostConnectionShowsTheOfflineDialogWithItsSettingsButton() {
    MainActivity a = onlyScreen();
    ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
    // The shadow reports a disconnected Wi-Fi network as the active one, so the broadcast below
    // finds no connection.
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    // The broadcast is sent by hand, because Robolectric does not raise connectivity changes by
    // itself.
    a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    Dialog offline = MainSearchFragmentTest.dialogWith("No network connection. Please check your settings.");
    offline.findViewById(R.id.uialertdialog_positive).performClick();
    // getNextStartedActivity also takes the intent off the queue, so later tests do not see it.
    assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
  }

  /** A closed screen and its fragments no longer hear the connection: Home's refetch stays with open screens. */
  @Test public void aClosedScreenNoLongerFetchesWhenTheConnectionReturns() {
    // Earlier tests have already made banner requests, so only growth beyond this count is
    // compared.
    int first = server.recorded("banner").size();
    ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
    await(() -> server.recorded("banner").size() > first);
    // The screen runs through its whole lifecycle to destroy before the broadcast, so no open
    // screen is left to refetch.
    c.pause().stop().destroy();
    int before = server.recorded("banner").size();
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    // There is no event to wait for, so await is given a one-second deadline; this leaves time for
    // a late refetch to be recorded before the count is compared.
    long until = System.currentTimeMillis() + 1000;
    await(() -> System.currentTimeMillis() > until);
    assertEquals(before, server.recorded("banner").size());
  }
}
