/*
 * Checks that the language code saved under "L" is applied to the app's locale each time the
 * application receives a configuration change. "cn" gives simplified Chinese, and "EN" gives
 * English, reported back as "en". A value the app does not map, such as "fr", leaves the default
 * en_US locale.
 */
package com.zensalio.appconfig;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Configuration;

import com.pelroza.android.common.util.SPUtil;
import com.zensalio.ServerTest;
import com.zensalio.util.LanguageUtil;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppTest extends ServerTest {
  private final Application app = RuntimeEnvironment.getApplication();

  /** The device turns (a configuration change), which the system reports to the application. */
  private Locale turn(String qualifiers) {
    // A "+" prefix adds the qualifier to the current ones, and a copy of the resulting
    // configuration is handed to the app as the system would. The locale is read after the app's
    // handler has run.
    RuntimeEnvironment.setQualifiers(qualifiers);
    app.onConfigurationChanged(new Configuration(app.getResources().getConfiguration()));
    return app.getResources().getConfiguration().locale;
  }

  @Test public void savedLanguageIsAppliedOnConfigurationChange() {
    SPUtil.put(app, "L", "cn");
    assertEquals(Locale.SIMPLIFIED_CHINESE, turn("+land"));
    assertEquals("cn", LanguageUtil.getCurrentLanguage());
    SPUtil.put(app, "L", "EN");
    assertEquals(Locale.ENGLISH, turn("+port"));
    assertEquals("en", LanguageUtil.getCurrentLanguage());
  }

  @Test public void otherSavedValueLeavesLanguage() {
    SPUtil.put(app, "L", "fr");
    assertEquals(new Locale("en", "US"), turn("+land"));
  }
}
