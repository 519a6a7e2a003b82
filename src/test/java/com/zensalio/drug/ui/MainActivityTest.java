package com.zensalio.drug.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.TextView;

import com.zensalio.ServerTest;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.ui.tab1.MainSearchFragmentTest;
import com.zensalio.util.ActivityStack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class MainActivityTest extends ServerTest {

  @Test public void homeTabShowsTheServersDrugsAndNewestNotice() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    GridView nces = (GridView) activity.findViewById(R.id.gv_drugTypes2);
    TextView notice = (TextView) activity.findViewById(R.id.mainsearch_maqueue_text);
    await(() -> texts(nces).contains("Zenvatinib") && notice.getText().toString().contains("Brivatinib approved in China"));
    assertTrue(texts(activity.findViewById(R.id.gv_drugTypes3)).contains("Pembralumab"));
    assertTrue(texts(activity.findViewById(R.id.gv_drugTypes1)).contains("Velorasib"));
  }

  /** Screens of earlier tests stay in the static stack; the main screen is the only one open here. */
  static MainActivity onlyScreen() {
    ActivityStack stack = ActivityStack.getInstance();
    while (stack.size() > 0) stack.pop(stack.bottom());
    return MainSearchFragmentTest.home();
  }

  @Test public void backAsksToQuit() {
    MainActivity a = onlyScreen();
    a.onBackPressed();
    Dialog quit = ShadowDialog.getLatestDialog();
    assertTrue(texts(quit.getWindow().getDecorView()).contains("Exit the app?"));
    quit.findViewById(R.id.uialertdialog_positive).performClick();
    assertTrue(a.isFinishing());
  }

  @Test public void lostConnectionShowsTheOfflineDialogWithItsSettingsButton() {
    MainActivity a = onlyScreen();
    ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    Dialog offline = MainSearchFragmentTest.dialogWith("No network connection. Please check your settings.");
    offline.findViewById(R.id.uialertdialog_positive).performClick();
    assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
  }
}
