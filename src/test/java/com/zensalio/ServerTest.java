package com.zensalio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelroza.android.common.util.SPUtil;
import com.zensalio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the stub server once and points the app at it; waits for io work to reach the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
  protected static StubServer server;

  @BeforeClass public static void startServer() throws Exception {
    if (server == null) {
      server = StubServer.start(0);
    }
    System.setProperty("zensalio.server", server.url());
  }

  /** The first-run guide is past, so the main screen starts no other screen; GuideActivityTest undoes it. */
  @Before public void guideShown() {
    SPUtil.put(RuntimeEnvironment.getApplication(), "guide_shown", "1");
  }

  /** Runs what is still posted, such as ButterKnife's click re-enable, which later tests need. */
  @After public void idleMainLooper() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the step while the app's server setting points at a closed port, so its requests fail. */
  public static void serverDown(Runnable step) {
    System.setProperty("zensalio.server", "http://127.0.0.1:1/");
    try {
      step.run();
    } finally {
      System.setProperty("zensalio.server", server.url());
    }
  }

  /** Runs the main looper until the condition holds, giving io threads time to answer. */
  public static void await(BooleanSupplier condition) {
    for (int i = 0; i < 1500; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return;
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
    assertTrue("timed out", condition.getAsBoolean());
  }

  /** The texts of the shown TextViews under the view, in layout order. */
  public static List<String> texts(View view) {
    List<String> out = new ArrayList<>();
    if (view.getVisibility() != View.VISIBLE) {
      return out;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      out.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        out.addAll(texts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return out;
  }
}
