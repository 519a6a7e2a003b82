/*
 * Checks the first start. With the guide flag removed, the main screen starts the guide, which
 * covers it, and main is stopped. A float fragment added while main is stopped is only shown when
 * main resumes after the guide's start button. A later main start launches no guide.
 */
package com.zensalio.drug.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.pelroza.android.common.util.SPUtil;
import com.zensalio.ServerTest;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.floatwindow.FloatFrameFragmentTest;
import com.zensalio.drug.ui.MainActivity;
import com.zensalio.drug.ui.tab1.MainSearchFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class GuideActivityTest extends ServerTest {

  /** The guide covers the main screen, which stops; the promotion that comes meanwhile shows after the guide. */
  @Test public void firstStartShowsTheGuideOnceAndStartGoesToMainWithTheFloat() {
    // ServerTest marks the guide as shown before each test; removing the flag makes this a first
    // start.
    SPUtil.remove(RuntimeEnvironment.getApplication(), "guide_shown");
    ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create().start().resume();
    // Pausing and stopping main mimics the guide covering it while the float fragment arrives.
    c.pause().stop();
    MainActivity main = c.get();
    Intent intent = MainSearchFragmentTest.next(main, GuideActivity.class);
    await(() -> main.getSupportFragmentManager().findFragmentByTag("float") != null);
    GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
    ViewPager pages = (ViewPager) guide.findViewById(R.id.picslooper);
    assertEquals(3, pages.getAdapter().getCount());
    // Jumps to the last of the three pages, and the looper is idled so the page change settles
    // before start is tapped.
    pages.setCurrentItem(2, false);
    shadowOf(Looper.getMainLooper()).idle();
    guide.findViewById(R.id.start).performClick();
    assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    assertTrue(guide.isFinishing());
    // Main comes back to the front as when the guide finishes, and only now must the float dialog
    // be showing.
    c.restart().resume();
    assertTrue(FloatFrameFragmentTest.shown(main.getSupportFragmentManager(), "float").getDialog().isShowing());
    MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The flag is stored again during this flow, so a fresh main starts nothing.
    assertNull(shadowOf(again).getNextStartedActivity());
  }
}
