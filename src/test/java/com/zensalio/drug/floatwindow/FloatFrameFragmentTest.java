/*
 * Checks the floating popup that the main screen shows under the tag float. Tapping its image
 * starts the detail for drug 1004 and removes the popup. A popup built from the server's floating
 * data with floatingType 2 loads floatingHtmls into a WebView and closes from its icon without
 * starting anything. shown waits until the tagged fragment exists and has a view, and it is public
 * static so other tests can call it.
 */
package com.zensalio.drug.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentManager;
import android.webkit.WebView;

import com.pelroza.android.api.ZensalioService;
import com.pelroza.android.api.requestmodel.DrugModel;
import com.pelroza.android.api.requestmodel.FloatMakMode;
import com.zensalio.ServerTest;
import com.zensalio.drug.activity.DrugDetailsActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.ui.MainActivity;
import com.zensalio.drug.ui.tab1.MainSearchFragmentTest;

import org.junit.Test;

public class FloatFrameFragmentTest extends ServerTest {

  public static FloatFrameFragment shown(FragmentManager fm, String tag) {
    // The fragment is looked up again inside the check because it appears only after its
    // transaction has run.
    await(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
    return (FloatFrameFragment) fm.findFragmentByTag(tag);
  }

  @Test public void imageOpensItsTarget() {
    MainActivity a = MainSearchFragmentTest.home();
    FloatFrameFragment f = shown(a.getSupportFragmentManager(), "float");
    f.getView().findViewById(R.id.rl_float_image).performClick();
    DrugModel drug = (DrugModel) MainSearchFragmentTest.next(a, DrugDetailsActivity.class).getSerializableExtra("_drugModel");
    assertEquals("1004", drug.nid);
    await(() -> !f.isAdded());
  }

  @Test public void webViewShowsThePageAndBothCloseIconsDismiss() {
    MainActivity a = MainSearchFragmentTest.home();
    FragmentManager fm = a.getSupportFragmentManager();
    FloatFrameFragment image = shown(fm, "float");
    image.getView().findViewById(R.id.activity_main_float_image_close).performClick();
    await(() -> !image.isAdded());
    // The floating data is fetched straight from the API and blocks until the first value arrives.
    // Setting floatingType to 2 then makes newInstance show the WebView form.
    FloatMakMode page = ZensalioService.INSTANCE.getZensalioApi().phoneFloating().toBlocking().first();
    page.user.floatingType = 2;
    FloatFrameFragment.newInstance(page).show(fm, "page");
    FloatFrameFragment f = shown(fm, "page");
    WebView web = (WebView) f.getView().findViewById(R.id.activity_main_float_webView);
    // The WebView's last loaded url must be the floatingHtmls string itself.
    assertEquals(page.user.floatingHtmls, shadowOf(web).getLastLoadedUrl());
    f.getView().findViewById(R.id.activity_main_float_webView_close).performClick();
    await(() -> !f.isAdded());
    // Closing the web popup starts no activity.
    assertNull(shadowOf(a).getNextStartedActivity());
  }
}
