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
import com.zensalio.drug.ui.MainActivity;
import com.zensalio.drug.ui.tab1.MainSearchFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GuideActivityTest extends ServerTest {

  @Test public void firstStartShowsTheGuideOnceAndStartGoesToMain() {
    SPUtil.remove(RuntimeEnvironment.getApplication(), "guide_shown");
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    Intent intent = MainSearchFragmentTest.next(main, GuideActivity.class);
    GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
    ViewPager pages = (ViewPager) guide.findViewById(R.id.picslooper);
    assertEquals(3, pages.getAdapter().getCount());
    pages.setCurrentItem(2, false);
    shadowOf(Looper.getMainLooper()).idle();
    guide.findViewById(R.id.start).performClick();
    assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    assertTrue(guide.isFinishing());
    MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertNull(shadowOf(again).getNextStartedActivity());
  }
}
